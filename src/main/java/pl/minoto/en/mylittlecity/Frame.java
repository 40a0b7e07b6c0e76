package pl.minoto.en.mylittlecity;

/**
 * Border and backing of a panel. It is placed and sized like the panel; its border lies outside
 * the panel's area.
 */
public final class Frame extends Widget {
    private static final int BORDER_COLOR = 0x1E5A8C;

    // Border strip; its width is the border width
    final BorderedRect content = new BorderedRect(0, 0, 4, 4, BORDER_COLOR);

    @Override
    void setPosition(int x, int y) {
        super.setPosition(x - content.getWidth(), y - content.getWidth());
    }

    @Override
    void setWidth(int width) {
        super.setWidth(width + content.getWidth() * 2);
    }

    @Override
    void setHeight(int height) {
        super.setHeight(height + content.getWidth() * 2);
    }

    @Override
    void paint(Graphics g) {
        int border = content.getWidth();
        g.setColor(BORDER_COLOR);
        g.fillRect(x, y, width, height);
        g.setColor(0xF4F8FC);
        g.fillRect(x + border, y + border, width - border * 2, height - border * 2);
    }
}
