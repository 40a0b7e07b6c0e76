package pl.minoto.en.mylittlecity;

import android.media.MediaPlayer;

// ============================================================
// SoundPlayer - sound playback wrapper
// ============================================================
public final class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    MediaPlayer player;
    byte state = 0;
    int resId;
    short volume;

    /**
     * The name must contain a '.', otherwise substring throws. For example, "/music.mid" becomes
     * "music". getIdentifier returns 0 when no raw resource has that name.
     */
    public SoundPlayer(String resourceName, int volume)
    {
        // Strip leading '/' from resource name and remap.
        String name;
        if (resourceName.startsWith("/"))
        {
            name = resourceName.substring(1);
        }
        else
        {
            name = resourceName;
        }
        // Resource names lack extensions in Android raw/ dir; strip at '.'
        String baseName = name.substring(0, name.lastIndexOf("."));
        this.resId = Game.resources.getIdentifier(baseName, "raw", "pl.minoto.en.mylittlecity");
        this.volume = (short)volume;
    }

    /**
     * Starts the tune from the beginning, with this player's volume (0 to 100). state is 1 while
     * it plays.
     */
    final void play()
    {
        stop();
        player = MediaPlayer.create(Game.activity, resId);
        player.setVolume(volume / 100f, volume / 100f);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.start();
        state = 1;
    }

    final void stop()
    {
        if (player != null)
        {
            // player is nulled after release so that a second stop does nothing.
            player.release();
            player = null;
            state = 0;
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        state = 5;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
