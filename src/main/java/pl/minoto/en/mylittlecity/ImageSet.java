package pl.minoto.en.mylittlecity;

import android.graphics.Bitmap;

/**
 * One image split into frames of equal width, side by side.
 */
public final class ImageSet {
    final Bitmap bitmap;
    private final int frames;

    ImageSet(Bitmap bitmap, int frames) {
        this.bitmap = bitmap;
        this.frames = frames;
    }

    // Width of one frame
    final int getTileWidth() {
        return bitmap.getWidth() / frames;
    }

    final int frameHeight() {
        return bitmap.getHeight();
    }
}
