/*
 * Checks Game.music, the tune player made at start. It plays the R.raw.music resource with state
 * 1, releases its player on pause with state 0, and plays again on resume. Errors and repeated
 * stops leave it released without throwing.
 */
package pl.minoto.en.mylittlecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    @Test
    public void theTunePlaysFromTheStartAndStopsOnPause() {
        ActivityController<GameActivity> controller = Play.start();
        SoundPlayer music = Game.music;
        assertEquals(R.raw.music, music.resId);
        assertTrue(music.player.isPlaying());
        assertEquals(1, music.state);
        controller.pause();
        assertNull(music.player);
        assertEquals(0, music.state);
        controller.resume();
        assertTrue(music.player.isPlaying());
    }

    @Test
    public void stopAndErrorsReleaseThePlayerOnce() {
        Play.start();
        SoundPlayer music = Game.music;
        // onError reports the error as handled and releases the player.
        assertTrue(music.onError(music.player, 1, 0));
        assertNull(music.player);
        music.stop();
        music.play();
        music.stop();
        music.stop();
        assertNull(music.player);
        // A player named music.mid maps to the same resource.
        assertEquals(music.resId, new SoundPlayer("music.mid", 50).resId);
    }
}
