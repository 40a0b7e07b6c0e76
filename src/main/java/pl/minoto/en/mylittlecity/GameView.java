package pl.minoto.en.mylittlecity;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game's view: shows the back buffer, runs one step of the loop every STEP ms, passes touches
 * on and gives the game its size.
 */
final class GameView extends View implements Runnable {
    // Time between two steps of the loop, in ms
    static final int STEP = 100;

    GameView(Context context) {
        super(context);
    }

    @Override
    public void run() {
        Game.step();
        invalidate();
        postDelayed(this, STEP);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        Game.setScreenSize(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(Game.buffer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Game.pointerPressed((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                Game.pointerDragged((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                Game.pointerReleased();
                break;
            default:
                break;
        }
        return true;
    }
}
