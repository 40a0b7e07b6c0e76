package pl.minoto.en.mylittlecity;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Rectangle filled with a gradient from one RGB color to another: top to bottom with direction 0,
 * left to right otherwise.
 */
public class GradientRect extends Widget {
    private final int startColor;
    private final int endColor;
    private final byte direction;

    public GradientRect(int x, int y, int width, int height, int startColor, int endColor, byte direction) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.startColor = startColor;
        this.endColor = endColor;
        this.direction = direction;
    }

    @Override
    void paint(Graphics g) {
        g.paint.setShader(new LinearGradient(x, y, direction == 0 ? x : x + width, direction == 0 ? y + height : y,
                0xFF000000 | startColor, 0xFF000000 | endColor, Shader.TileMode.CLAMP));
        g.fillRect(x, y, width, height);
        g.paint.setShader(null);
    }
}
