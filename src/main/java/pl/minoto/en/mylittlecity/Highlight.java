/*
 * Draws a yellow frame, LINE pixels thick, around a thumbnail: the constructor sizes it from the
 * thumbnail's frame, and alignTo moves and resizes it around an Icon.
 */
package pl.minoto.en.mylittlecity;

import android.graphics.Paint;

/**
 * Selection frame drawn around a thumbnail.
 */
public final class Highlight extends Widget {
    // Width of the frame's line
    private static final int LINE = 3;

    public Highlight(ImageSet thumbnail) {
        width = thumbnail.getTileWidth() + LINE * 2;
        height = thumbnail.frameHeight() + LINE * 2;
    }

    // Surround the icon
    final void alignTo(Icon icon) {
        setPosition(icon.getX() - LINE, icon.getY() - LINE);
        setWidth(icon.getWidth() + LINE * 2);
        setHeight(icon.getHeight() + LINE * 2);
    }

    @Override
    void paint(Graphics g) {
        g.setColor(0xFFE000);
        g.paint.setStyle(Paint.Style.STROKE);
        g.paint.setStrokeWidth(LINE);
        g.canvas.drawRect(x + LINE / 2f, y + LINE / 2f, x + width - LINE / 2f, y + height - LINE / 2f, g.paint);
        // g.paint is shared, so the stroke width goes back to 0 for later drawing.
        g.paint.setStrokeWidth(0);
    }
}
