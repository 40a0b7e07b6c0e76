package pl.minoto.en.mylittlecity;

import android.graphics.Paint;

/**
 * Rectangle widget with an optional fill and an optional one-pixel outline. A negative color means
 * none, so colors are plain RGB values; an ARGB value with the top bit set counts as negative and
 * is not drawn. setWidth() and setHeight() invalidate both before and after the change, so the old
 * and new areas are both repainted.
 */
public final class BorderedRect extends Widget {
    // Fill color
    private int fillColor;

    // Border color
    int borderColor;

    // Pressed widget flag
    private int pressed;

    // Constructor
    public BorderedRect(int x, int y, int width, int height, int fill) {
        // Set position and size
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        // Remember fill color
        this.fillColor = fill;

        // Set border color to none
        borderColor = -1;

        // Reset pressed flag
        pressed = 0;
    }

    // Constructor
    public BorderedRect(int x, int y, int width, int height,
                        int fill, int border) {
        // Call other constructor with the fill
        this(x, y, width, height, fill);

        // Store border color
        borderColor = border;
    }

    // Change width
    @Override
    final void setWidth(int width) {
        // Invalidate to erase old area
        invalidate();

        // Store new width
        this.width = width;

        // Invalidate to draw new area
        invalidate();
    }

    // Draw widget
    @Override
    public final void paint(Graphics g) {
        // Check if filled rectangle is required
        if (fillColor >= 0) {
            // Set fill color
            g.setColor(fillColor);

            // Fill an area as large as the rect
            g.fillRect(x, y, width, height);
        }

        // Check if border rectangle is required
        if (borderColor >= 0) {
            // Set border color
            g.setColor(borderColor);

            // Draw an empty rect
            int x = this.x;
            // The outline runs from (x, y) to (x + width - 1, y + height - 1) so it stays inside
            // the widget's area. A 100 by 50 rect at (0, 0) is outlined from (0, 0) to (99, 49).
            // The paint is left in stroke style afterwards.
            int y = this.y;
            int w = width - 1;
            int h = height - 1;
            g.paint.setStyle(Paint.Style.STROKE);
            g.canvas.drawRect(x, y, x + w, y + h, g.paint);
        }
    }

    // Change height
    @Override
    final void setHeight(int height) {
        // Invalidate to erase old area
        invalidate();

        // Store new height
        this.height = height;

        // Invalidate to draw new rectangle
        invalidate();
    }
}
