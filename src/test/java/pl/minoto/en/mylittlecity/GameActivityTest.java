/*
 * Checks the first screens shown, DirtyRectManager's repainting and hit testing, and text
 * wrapping. The widget helper records the clip of each paint as x,y,w,h in a Vector, so the
 * Vector's toString shows which areas were painted, and in what order.
 */
package pl.minoto.en.mylittlecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        activity = Play.start().get();
    }

    @Test
    public void opensOnTheSplashScreenThenTheMainMenu() {
        assertTrue(Game.screen instanceof SplashScreen);
        View view = activity.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The top of the splash gradient
        int top = shown.getPixel(2, 0);
        assertTrue(Math.abs(Color.red(top) - 0x26) < 3 && Math.abs(Color.blue(top) - 0xC4) < 3);
        // 4.7 seconds of the game loop take the splash to the main menu.
        Play.run(4700);
        assertTrue(Game.screen instanceof MainMenuScreen);
    }

    // A widget that records the clip of each paint
    private static Widget widget(int x, int y, int w, int h, Vector clips) {
        Widget widget = new Widget() {
            @Override
            void paint(Graphics g) {
                clips.addElement(g.clipRect.x + "," + g.clipRect.y + "," + g.getClipWidth() + "," + g.getClipHeight());
            }
        };
        widget.x = x;
        widget.y = y;
        widget.width = w;
        widget.height = h;
        return widget;
    }

    private static Graphics graphics() {
        return new Graphics(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void dirtyRectsMergeAndEachWidgetPaintsClippedToItself() {
        DirtyRectManager ui = new DirtyRectManager();
        ui.setClip(0, 0, 100, 100);
        Vector big = new Vector();
        Vector small = new Vector();
        Vector hidden = new Vector();
        ui.addWidget(widget(0, 0, 100, 100, big));
        ui.addWidget(widget(50, 50, 10, 10, small));
        Widget off = widget(0, 0, 100, 100, hidden);
        off.setVisible(false);
        ui.addWidget(off);
        // Records from the first flush are cleared so the checks below see only the marked areas.
        ui.flushDirty(graphics());
        big.clear();
        small.clear();
        // Two rects that meet only once the third has grown one of them, and one cut by the clip
        ui.markDirty(0, 0, 10, 10);
        ui.markDirty(20, 0, 10, 10);
        ui.markDirty(5, 0, 20, 10);
        ui.markDirty(90, 90, 20, 20);
        ui.flushDirty(graphics());
        // The third rect, x 5 to 25, overlaps both of the others and joins them into 0,0,30,10.
        // The 100 by 100 clip cuts the fourth rect to 10 by 10.
        assertEquals("[0,0,30,10, 90,90,10,10]", big.toString());
        assertEquals("[]", small.toString());
        ui.markDirty(40, 40, 60, 60);
        ui.flushDirty(graphics());
        // 40,40,60,60 covers the small widget, yet it paints only within its own bounds. The
        // hidden widget is never painted.
        assertEquals("[50,50,10,10]", small.toString());
        assertEquals("[]", hidden.toString());
        // A clip area away from the corner
        big.clear();
        ui.setClip(50, 50, 50, 50);
        ui.markDirty(0, 0, 60, 60);
        ui.flushDirty(graphics());
        // The dirty rect, 0 to 60, meets the clip, 50 to 100, only from 50 to 60.
        assertEquals("[50,50,10,10]", big.toString());
    }

    @Test
    public void theTopmostVisibleWidgetInsideItsParentIsHit() {
        DirtyRectManager ui = new DirtyRectManager();
        Widget lower = widget(0, 0, 50, 50, new Vector());
        Widget upper = widget(0, 0, 20, 20, new Vector());
        Widget child = widget(40, 40, 30, 30, new Vector());
        for (Widget w : new Widget[] {lower, upper, child}) {
            w.setClickMessage(new Message((short) 8));
            ui.addWidget(w);
        }
        child.setOwner(lower);
        ui.findWidgetAt(10, 10);
        // Widgets added later lie on top, so upper wins over lower at 10,10 until it is hidden.
        assertSame(upper, ui.hitWidget);
        upper.setVisible(false);
        ui.findWidgetAt(10, 10);
        assertSame(lower, ui.hitWidget);
        ui.findWidgetAt(45, 45);
        // The child spans 40 to 70 and is hit only where it lies inside its owner, which spans 0
        // to 50.
        assertSame(child, ui.hitWidget);
        // Outside its parent the child is not hit, and with nothing hit the last hit stays
        ui.findWidgetAt(60, 60);
        assertSame(child, ui.hitWidget);
        // Cleared so the next check shows that nothing was hit, rather than the stale child.
        ui.hitWidget = null;
        ui.findWidgetAt(60, 60);
        assertEquals(null, ui.hitWidget);
    }

    @Test
    public void textWrapsAtSpacesAndBreaksAtNewLines() {
        Text font = Game.getFont(Game.fontNormal);
        // The width is that of one two three, so exactly those words fill the first line. The
        // blank line between the two new lines is kept as an empty entry.
        Vector lines = font.wrap("one two three four five six\n\nseven", font.measure("one two three"));
        assertEquals("[one two three, four five six, , seven]", lines.toString());
        // A word wider than the limit stays whole on its own line, and empty text still gives one
        // line.
        assertEquals("[unbreakable]", font.wrap("unbreakable", 5).toString());
        assertEquals(1, font.wrap("", 100).size());
    }
}
