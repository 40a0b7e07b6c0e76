package pl.minoto.en.mylittlecity;

/**
 * An Icon that can be pressed: its click message is posted when the pointer presses it.
 */
public final class Button extends Icon {
    public Button(ImageSet images, int frame) {
        this(images, frame, 0);
    }

    public Button(ImageSet images, int frame, int transform) {
        super(images, frame, transform);
    }

    // Show the normal frame; no button here is drawn with a pressed look
    final void setFrames(int normal, int pressed) {
        setFrame(normal);
    }

    // Direction the arrow stands for (1 left, 2 right, 3 up, 4 down); its frame and transform
    // already show it, and nothing reads it back
    final void setImageIndex(byte index) {
    }
}
