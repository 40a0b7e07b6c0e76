/*
 * Drives the city map through the running activity and checks its selection, blinking, menu and
 * score panel. Each test leaves the splash with a tap and opens the map with fire, so the tutorial
 * hint shows first. Private fields are read by reflection through Play.get.
 */
package pl.minoto.en.mylittlecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityMapTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        activity = Play.start().get();
        Play.tap(activity, 10, 10);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private static int selected() {
        return (Integer) Play.get(Game.screen, "selectedIndex");
    }

    /**
     * Taps the centre of the frame, so a frame at x 100 with width 40 is tapped at x 120.
     */
    private void tapDistrict(int index) {
        Widget frame = ((Widget[]) Play.get(Game.screen, "frames"))[index];
        Play.tap(activity, frame.getX() + frame.getWidth() / 2, frame.getY() + frame.getHeight() / 2);
    }

    @Test
    public void playLeavesTheHintSelectsAndOpensADistrictAndTogglesTheMenu() {
        assertTrue(Game.screen instanceof CityMapScreen);
        assertTrue(Game.tutorialMode);
        // The first fire only dismisses the hint.
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(Game.tutorialMode);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Text.get(32), Play.get(Play.get(Game.screen, "statusLabel"), "text"));
        // The first tap selects district 2. The second, on the district already selected, opens it
        // and sets the selected cell.
        tapDistrict(2);
        assertEquals(2, selected());
        tapDistrict(2);
        assertSame(Game.cells[2][0], Game.selectedCell);
        // The menu button opens the menu bar; left/right reach nothing while it is open; its
        // second row, Back to game, closes it
        MenuPanel menuBar = (MenuPanel) Play.get(Game.screen, "menuBar");
        Play.tap(activity, 10, Game.screenHeight - 10);
        assertTrue(menuBar.isActive());
        Play.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(menuBar.isActive());
        assertTrue(Game.screen instanceof CityMapScreen);
        // The selection made before the menu survives it.
        assertEquals(2, selected());
    }

    @Test
    public void selectionWrapsBothWaysAndTheFrameBlinksThreeOnThreeOff() {
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // Left from district 0 wraps to 3, and right from 3 wraps back to 0.
        assertEquals(3, selected());
        Play.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0, selected());
        Widget frame = ((Widget[]) Play.get(Game.screen, "frames"))[0];
        StringBuilder blink = new StringBuilder();
        // Moving away and back selects frame 0 anew, so the seven ticks below start at a known
        // point of its blink.
        Game.screen.selectNext();
        Game.screen.selectPrevious();
        for (int i = 0; i < 7; i++) {
            Game.screen.tick();
            blink.append(frame.isVisible() ? '+' : '-');
        }
        assertEquals("+++---+", blink.toString());
    }

    @Test
    public void fireWithNothingUnlockedOffersLives() {
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // With no district unlocked, fire opens the lives offer instead.
        Game.unlockedCount = 0;
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Game.screen instanceof LivesScreen);
    }

    @Test
    public void scoreCountsDownToItsFloorAndStops() {
        for (int i = 0; i < 30; i++) {
            // i / 9 and i % 9 fill rows of nine: rows 0 to 2 whole, then cells[3][0] to
            // cells[3][2].
            Game.cells[i / 9][i % 9].state = 2;
        }
        Game.score = 0;
        Game.selectedCell = Game.cells[0][0];
        ScorePanel panel = new ScorePanel();
        // Building the panel raised the score from 0 to at least 10000 above this floor.
        int floor = (Integer) Play.get(panel, "minScore");
        assertTrue(floor >= 120000 && floor < 130000);
        assertTrue(Game.score >= floor + 10000);
        for (int i = 0; i < 60; i++) {
            // Sixty ticks cover the gap, and the score stops at the floor rather than going below
            // it.
            panel.tick();
        }
        assertEquals(floor, Game.score);
    }

    @Test
    public void scoreShowsADotBeforeItsLastThreeDigits() {
        Game.score = 1234567;
        assertEquals("1234.567", Play.get(Play.get(new ScorePanel(), "scoreLabel"), "text"));
        // Below 1000 there is no dot.
        Game.score = 999;
        assertEquals("999", Play.get(Play.get(new ScorePanel(), "scoreLabel"), "text"));
    }
}
