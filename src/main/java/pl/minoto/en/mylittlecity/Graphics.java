package pl.minoto.en.mylittlecity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Drawing surface of the widgets: an android Canvas with one Paint and a clip that can be set
 * anew, not only narrowed.
 */
public final class Graphics {
    // Turn in degrees and mirroring of each image transform (0 none, 2 mirror, 5 a quarter turn
    // clockwise, 7 mirror then a quarter turn)
    private static final short[] ROTATION = {0, 180, 0, 180, 270, 90, 270, 90};
    private static final boolean[] MIRROR = {false, true, true, false, true, false, false, true};

    final Canvas canvas;
    final Paint paint = new Paint();
    final Rect clipRect = new Rect();
    private final android.graphics.Rect source = new android.graphics.Rect();
    private final RectF target = new RectF();

    Graphics(Canvas canvas) {
        this.canvas = canvas;
        // The clip lives in its own save level, so setClip can drop it
        canvas.save();
    }

    // Set an RGB color
    final void setColor(int rgb) {
        paint.setColor(0xFF000000 | rgb);
    }

    final void fillRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    // Replace the clip
    final void setClip(int x, int y, int w, int h) {
        canvas.restore();
        canvas.save();
        clipRect.set(x, y, w, h);
        canvas.clipRect(x, y, x + w, y + h);
    }

    // Narrow the clip
    final void intersectClip(int x, int y, int w, int h) {
        clipRect.clipTo(x, y, w, h);
        canvas.clipRect(x, y, x + w, y + h);
    }

    final int getClipWidth() {
        return clipRect.width;
    }

    final int getClipHeight() {
        return clipRect.height;
    }

    // Draw a w by h part of an image at (dx, dy), turned by transform; a quarter turn swaps the
    // drawn width and height
    final void drawRegion(Bitmap image, int sx, int sy, int w, int h, int transform, int dx, int dy) {
        boolean turned = transform >= 4;
        canvas.save();
        canvas.translate(dx + (turned ? h : w) / 2f, dy + (turned ? w : h) / 2f);
        canvas.rotate(ROTATION[transform]);
        if (MIRROR[transform]) {
            canvas.scale(-1, 1);
        }
        source.set(sx, sy, sx + w, sy + h);
        target.set(-w / 2f, -h / 2f, w / 2f, h / 2f);
        canvas.drawBitmap(image, source, target, null);
        canvas.restore();
    }
}
