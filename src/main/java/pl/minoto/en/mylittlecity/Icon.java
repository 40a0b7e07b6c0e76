package pl.minoto.en.mylittlecity;

/**
 * Widget that draws one frame of an ImageSet, repeated across its width and height. The frame can
 * be turned by a transform (see Graphics.drawRegion).
 */
public class Icon extends Widget {
    final ImageSet images;
    private int frame;
    private final int transform;

    public Icon(ImageSet images) {
        this(images, 0, 0);
    }

    public Icon(ImageSet images, int frame, int transform) {
        // A quarter turn swaps the frame's width and height
        this(images, frame, transform, transform >= 4 ? images.frameHeight() : images.getTileWidth(),
                transform >= 4 ? images.getTileWidth() : images.frameHeight());
    }

    public Icon(ImageSet images, int frame, int transform, int width, int height) {
        this.images = images;
        this.frame = frame;
        this.transform = transform;
        this.width = width;
        this.height = height;
    }

    final void setFrame(int frame) {
        this.frame = frame;
        invalidate();
    }

    // Centre the icon on the screen
    final void fit() {
        setPosition(Game.centerX - width / 2, Game.centerY - height / 2);
    }

    // Centre the icon behind a label
    final void attachTo(TextLabel label) {
        setPosition(label.x + label.width / 2 - width / 2, label.y + label.height / 2 - height / 2);
    }

    @Override
    void paint(Graphics g) {
        int tileWidth = images.getTileWidth();
        int tileHeight = images.frameHeight();
        int stepX = transform >= 4 ? tileHeight : tileWidth;
        int stepY = transform >= 4 ? tileWidth : tileHeight;
        for (int top = y; top < y + height; top += stepY) {
            for (int left = x; left < x + width; left += stepX) {
                g.drawRegion(images.bitmap, frame * tileWidth, 0, tileWidth, tileHeight, transform, left, top);
            }
        }
    }
}
