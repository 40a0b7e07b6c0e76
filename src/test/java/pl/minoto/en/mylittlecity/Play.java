package pl.minoto.en.mylittlecity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the game as the launcher does, and drives it as a person would. */
final class Play {
    static ActivityController<GameActivity> start() {
        // The device's media decoder: every sound lasts a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    // Run the game loop for ms
    static void run(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(GameView.STEP);
    }

    static void touch(Activity activity, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(Activity activity, int x, int y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        run(GameView.STEP);
    }

    // Show a screen as a menu item does
    static void show(int screen) {
        Game.sendMessage(new Message((short) 21, Byte.valueOf((byte) screen)));
        Game.sendMessage(new Message((short) 25));
        run(GameView.STEP);
    }

    // A private field's value
    static Object get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
