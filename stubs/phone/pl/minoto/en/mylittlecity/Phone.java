package pl.minoto.en.mylittlecity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the phone: starts the game under Robolectric and lets a person drive it. Commands
 * come one a line from the file named by -Dscript, or from standard input:
 * key NAME (DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, DPAD_CENTER, BACK), tap X Y,
 * drag X1 Y1 X2 Y2, wait MS (runs the game that long), shot FILE.png (a picture of the screen).
 * Each input is followed by one step of the game. The normal test run leaves this class out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's main thread would keep the JVM alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private View screen;

    @Test
    public void run() throws Exception {
        // The phone's media decoder: every sound lasts one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        screen = activity.getWindow().getDecorView();
        wait(GameView.STEP);
        System.out.println("started: " + describe() + ", music " + (Game.music.player.isPlaying() ? "playing" : "stopped"));
        String script = System.getProperty("script");
        BufferedReader in = new BufferedReader(script == null ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line = in.readLine(); line != null && !activity.isFinishing(); line = in.readLine()) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("key")) {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1]);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                wait(GameView.STEP);
            } else if (w[0].equals("tap")) {
                touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
                touch(MotionEvent.ACTION_UP, w[1], w[2]);
                wait(GameView.STEP);
            } else if (w[0].equals("drag")) {
                int x1 = Integer.parseInt(w[1]), y1 = Integer.parseInt(w[2]);
                int x2 = Integer.parseInt(w[3]), y2 = Integer.parseInt(w[4]);
                touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
                for (int i = 1; i <= 10; i++) {
                    touch(MotionEvent.ACTION_MOVE, "" + (x1 + (x2 - x1) * i / 10), "" + (y1 + (y2 - y1) * i / 10));
                }
                touch(MotionEvent.ACTION_UP, w[3], w[4]);
                wait(GameView.STEP);
            } else if (w[0].equals("wait")) {
                wait(Integer.parseInt(w[1]));
            } else if (w[0].equals("shot")) {
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else if (w[0].length() > 0) {
                System.out.println("? " + line);
                continue;
            }
            System.out.println("> " + line + ": " + describe());
        }
        if (activity.isFinishing()) {
            System.out.println("the activity has finished, music " + (Game.music.player == null ? "released" : "playing"));
        }
    }

    private void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, String x, String y) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Integer.parseInt(x), Integer.parseInt(y), 0));
    }

    private String describe() {
        return Game.screen.getClass().getSimpleName() + " " + Game.screenWidth + "x" + Game.screenHeight;
    }
}
