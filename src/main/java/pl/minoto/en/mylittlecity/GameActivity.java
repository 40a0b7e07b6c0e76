package pl.minoto.en.mylittlecity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

/**
 * The launcher activity: starts the game on the screen's size, runs its loop and its tune while
 * resumed, and passes keys on to it.
 */
public final class GameActivity extends Activity {
    private GameView view;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Game.start(this, metrics.widthPixels, metrics.heightPixels);
        view = new GameView(this);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Game.music.play();
        view.post(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.removeCallbacks(view);
        Game.music.stop();
    }

    @Override
    public void finish() {
        Game.music.stop();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return Game.keyPressed(keyCode) || super.onKeyDown(keyCode, event);
    }
}
