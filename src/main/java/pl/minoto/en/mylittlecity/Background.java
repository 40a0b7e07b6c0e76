package pl.minoto.en.mylittlecity;

/**
 * Full-screen backdrop of the menu screens.
 */
public final class Background extends GradientRect {
    public Background() {
        super(0, 0, Game.screenWidth, Game.screenHeight, 0xBFE6F2, 0x7CC4DE, (byte) 0);
    }
}
