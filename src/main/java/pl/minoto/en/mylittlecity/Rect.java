package pl.minoto.en.mylittlecity;

/**
 * Plain rectangle used for dirty areas and clips. An empty rect (no width or no height) overlaps
 * nothing.
 */
public final class Rect {
    int x, y, width, height;

    final void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // Cut this rect to the given area; with no common part it becomes empty
    final void clipTo(int cx, int cy, int cw, int ch) {
        int right = Math.min(x + width, cx + cw);
        int bottom = Math.min(y + height, cy + ch);
        x = Math.max(x, cx);
        y = Math.max(y, cy);
        width = Math.max(0, right - x);
        height = Math.max(0, bottom - y);
    }

    final boolean overlaps(Rect r) {
        return intersects(r.x, r.y, r.width, r.height);
    }

    final boolean intersects(int rx, int ry, int rw, int rh) {
        return width > 0 && height > 0 && rw > 0 && rh > 0
                && x < rx + rw && rx < x + width && y < ry + rh && ry < y + height;
    }

    // Grow this rect to cover r too
    final void merge(Rect r) {
        int right = Math.max(x + width, r.x + r.width);
        int bottom = Math.max(y + height, r.y + r.height);
        x = Math.min(x, r.x);
        y = Math.min(y, r.y);
        width = right - x;
        height = bottom - y;
    }

    static boolean contains(int x, int y, int width, int height, int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
