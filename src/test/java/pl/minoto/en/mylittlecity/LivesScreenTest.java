package pl.minoto.en.mylittlecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivesScreenTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        activity = Play.start().get();
        Play.tap(activity, 10, 10);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @After
    public void unpaid() {
        BillingService.choice = 2;
    }

    private static String text() {
        return (String) Play.get(Play.get(Game.screen, "livesLabel"), "text");
    }

    private static Object state() {
        return Play.get(Game.screen, "state");
    }

    @Test
    public void yesWaitsThenShowsTheRefusalAndFireReturnsToTheMenu() {
        assertTrue(Game.screen instanceof LivesScreen);
        assertEquals("Get 3 more lives?", text());
        // Fire takes the offer, and the label shows a waiting text until the answer arrives.
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Text.get(97), text());
        Play.run(1000);
        // The refusal joins the screen's own text and the billing answer's text with a new line.
        assertEquals(Text.get(96) + "\nPayments are not available here.", text());
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Game.screen instanceof MainMenuScreen);
    }

    @Test
    public void aPaidAnswerAddsThreeLivesThatOutlastARestart() {
        BillingService.choice = 1;
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.run(1000);
        assertEquals(3, Game.lives);
        assertEquals((byte) 2, state());
        Play.start();
        assertEquals(3, Game.lives);
    }

    @Test
    public void anUnknownAnswerLeavesNoButtonAndBackIsIgnoredOnceTheOfferIsTaken() {
        BillingService.choice = 5;
        Play.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Back while waiting is ignored.
        Play.key(activity, KeyEvent.KEYCODE_BACK);
        Play.run(1000);
        // An answer that is neither paid nor refused leaves state 1.
        assertEquals((byte) 1, state());
        // Cleared first so a stale hit can't pass for the button at the bottom-left corner.
        Game.ui.hitWidget = null;
        Game.ui.findWidgetAt(10, Game.screenHeight - 10);
        assertNull(Game.ui.hitWidget);
        Play.key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(Game.screen instanceof LivesScreen);
    }
}
