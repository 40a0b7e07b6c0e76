package pl.minoto.en.mylittlecity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the phone: starts the game under Robolectric and lets a person drive it. Commands
 * come one a line from the file named by -Dscript, or from standard input:
 * key NAME (DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, DPAD_CENTER, BACK), tap X Y,
 * drag X1 Y1 X2 Y2, wait MS (runs the game that long), shot FILE.png (a picture of the screen).
 * Each input is followed by one step of the game, driven through the tests' Play. The normal test
 * run leaves this class out.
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

    @Test
    public void run() throws Exception {
        GameActivity activity = Play.start().get();
        View screen = activity.getWindow().getDecorView();
        Play.run(GameView.STEP);
        System.out.println("started: " + describe() + ", music " + (Game.music.player.isPlaying() ? "playing" : "stopped"));
        String script = System.getProperty("script");
        BufferedReader in = new BufferedReader(script == null ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line = in.readLine(); line != null && !activity.isFinishing(); line = in.readLine()) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("key")) {
                Play.key(activity, KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
            } else if (w[0].equals("tap")) {
                Play.tap(activity, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            } else if (w[0].equals("drag")) {
                int x1 = Integer.parseInt(w[1]), y1 = Integer.parseInt(w[2]);
                int x2 = Integer.parseInt(w[3]), y2 = Integer.parseInt(w[4]);
                Play.touch(activity, MotionEvent.ACTION_DOWN, x1, y1);
                for (int i = 1; i <= 10; i++) {
                    Play.touch(activity, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
                }
                Play.touch(activity, MotionEvent.ACTION_UP, x2, y2);
                Play.run(GameView.STEP);
            } else if (w[0].equals("wait")) {
                Play.run(Integer.parseInt(w[1]));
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

    private String describe() {
        return Game.screen.getClass().getSimpleName() + " " + Game.screenWidth + "x" + Game.screenHeight;
    }
}
