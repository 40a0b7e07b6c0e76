package pl.minoto.en.mylittlecity;

/**
 * An Icon that can be pressed: its click message is posted when the pointer presses it.
 */
public final class Button extends Icon {
    // Frame meant for the pressed look
    private int pressedFrame;

    // Direction the arrow stands for (1 left, 2 right, 3 up, 4 down)
    private byte imageIndex;

    public Button(ImageSet images, int frame) {
        this(images, frame, 0);
    }

    public Button(ImageSet images, int frame, int transform) {
        super(images, frame, transform);
        pressedFrame = frame;
    }

    // Show the normal frame and keep the pressed one
    final void setFrames(int normal, int pressed) {
        setFrame(normal);
        pressedFrame = pressed;
    }

    final void setImageIndex(byte index) {
        imageIndex = index;
    }
}
