/*
 * Checks drag selection on the main menu, the row saved in Game.settings under menu.1.index,
 * clamping of that row, and the Exit row. It then checks the scrolling of a standalone MenuPanel
 * and message 19.
 */
package pl.minoto.en.mylittlecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        activity = Play.start().get();
        Play.tap(activity, 10, 10);
    }

    @Test
    public void aDragMovesToHelpAndTheMenuKeepsThatRow() {
        assertTrue(Game.screen instanceof MainMenuScreen);
        // Two button heights down, beside the rows
        Play.touch(activity, MotionEvent.ACTION_DOWN, 250, 300);
        Play.touch(activity, MotionEvent.ACTION_MOVE, 250, 350);
        Play.touch(activity, MotionEvent.ACTION_UP, 250, 350);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Game.screen instanceof HelpScreen);
        Play.key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(Game.screen instanceof MainMenuScreen);
        // Returning from help keeps row 2 saved, as a Byte.
        assertEquals(Byte.valueOf((byte) 2), Game.settings.get("menu.1.index"));
        // The selected row is measured with the bold font it is drawn in
        Vector items = (Vector) Play.get(Play.get(Game.screen, "menu"), "items");
        TextLabel help = (TextLabel) ((Object[]) items.elementAt(2))[1];
        // The help row is selected, so its width must come from the bold font and not the normal
        // one.
        assertEquals(Game.getFont(Game.fontSelected).measure((String) Play.get(help, "text")), help.getWidth());
    }

    @Test
    public void aSavedRowPastTheEndIsClampedToExit() {
        Game.settings.put("menu.1.index", Byte.valueOf((byte) 9));
        // Showing the main menu again reads the saved row. 9 lies past Exit, the fifth and last
        // row, so it becomes 4.
        Play.show(3);
        assertEquals(Byte.valueOf((byte) 4), Game.settings.get("menu.1.index"));
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.isFinishing());
        assertNull(Game.music.player);
    }

    @Test
    public void rowsScrollToKeepTheCursorInsideAndArrowsFollowTheEnds() {
        MenuPanel menu = new MenuPanel((byte) 7);
        Button[] buttons = new Button[5];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(Game.loadImageSet(Game.MENU_BUTTONS), 1);
            menu.addItem(new TextLabel("Row " + i), buttons[i], null);
        }
        menu.setPosition(10, 40);
        menu.setWidth(200);
        // Room for two rows
        menu.setHeight(70);
        menu.layout();
        // nextButton is private, so it is read by reflection.
        Button next = (Button) Play.get(menu, "nextButton");
        assertFalse(menu.prevButton.isActive());
        assertTrue(next.isActive());
        for (int i = 0; i < 4; i++) {
            menu.selectNext();
        }
        // Four steps reach the last row, and the rows scroll up so that it ends inside the panel.
        assertTrue(buttons[4].getBottom() <= menu.getBottom());
        assertTrue(buttons[0].getY() < menu.getY());
        assertTrue(menu.prevButton.isActive());
        assertFalse(next.isActive());
        for (int i = 0; i < 4; i++) {
            menu.selectPrevious();
        }
        // Back at the first row, the rows scroll down again.
        assertTrue(buttons[0].getY() >= menu.getY());
        assertTrue(buttons[4].getY() > menu.getBottom());
    }

    @Test
    public void message19SendsItsMessagesInOrder() {
        Play.show(2);
        Game.sendMessage(new Message((short) 19, new Message[] {
                new Message((short) 21, Byte.valueOf((byte) 4)), new Message((short) 25)}));
        // The inner pair is what Play.show sends. One step is enough for message 19 to send both
        // in order, which opens screen 4, the help screen.
        Play.run(GameView.STEP);
        assertTrue(Game.screen instanceof HelpScreen);
    }
}
