/*
 * Opens the help screen from the third row of the main menu and checks its paging. It then checks
 * how TextListPanel splits text into pages and sizes itself.
 */
package pl.minoto.en.mylittlecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        activity = Play.start().get();
    }

    private static String label(Widget panel) {
        return (String) Play.get(Play.get(panel, "pageLabel"), "text");
    }

    @Test
    public void pagesWithKeysAndArrowsAndReturnsToTheMenu() {
        Play.tap(activity, 10, 10);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down twice moves from the first row to the third, the help row.
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The panel of the help screen is the manager's scroll widget, read here to check its
        // label.
        Widget panel = Game.ui.scrollWidget;
        assertEquals("Page 1/2", label(panel));
        Play.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The second right leaves the panel on page 2/2, so paging stops at the last page.
        Play.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Page 2/2", label(panel));
        Widget prev = (Widget) Play.get(panel, "prevButton");
        Play.tap(activity, prev.getX() + prev.getWidth() / 2, prev.getY() + prev.getHeight() / 2);
        assertEquals("Page 1/2", label(panel));
        assertTrue(!prev.isVisible());
        // A tap on the text hits no widget: the back button takes it
        Play.tap(activity, Game.centerX, Game.centerY);
        assertTrue(Game.screen instanceof MainMenuScreen);
    }

    private static String lines(int count) {
        StringBuilder text = new StringBuilder("line");
        for (int i = 1; i < count; i++) {
            text.append("\nline");
        }
        return text.toString();
    }

    @Test
    public void pageCountRoundsUp() {
        TextListPanel panel = new TextListPanel("x", 1, -1);
        // A hundred lines overflow one page, so this panel gives the number of lines a page holds.
        int perPage = (Integer) Play.get(new TextListPanel(lines(100), 1, -1), "linesPerPage");
        assertEquals(2, Play.get(new TextListPanel(lines(perPage * 2), 1, -1), "pageCount"));
        // The count rounds up: with 10 lines a page, 20 lines make 2 pages and 21 make 3.
        assertEquals(3, Play.get(new TextListPanel(lines(perPage * 2 + 1), 1, -1), "pageCount"));
        // Text that fits shrinks the panel to its lines, centred on the screen
        int lineHeight = Game.getFont(Game.fontNormal).getLineHeight();
        assertEquals(1, Play.get(panel, "pageCount"));
        assertEquals(lineHeight, panel.getHeight());
        // The top of a one-line panel sits half a line above the centre: a centre of 240 and a
        // line height of 20 give y 230.
        assertEquals(Game.centerY - lineHeight / 2, panel.getY());
    }
}
