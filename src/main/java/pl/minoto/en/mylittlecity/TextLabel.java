package pl.minoto.en.mylittlecity;

import java.util.Vector;

/**
 * Text widget that wraps its text to a width, then sizes itself to the widest wrapped line and the
 * total height of all lines. An optional frame icon made by createFrame() follows the label's
 * position, size and visibility, and registerAll() inserts it next to the label.
 */
public final class TextLabel extends Widget {
    // Wrapped text lines vector
    private Vector lines;

    // Text frame icon
    private Icon frame;

    // Original nonwrapped text
    private String text;

    // Width the text is wrapped to
    private int wrapWidth;

    // Gap between lines
    private int lineGap = 5;

    // Text font index
    private int fontId = Game.DEFAULT_FONT;

    // Text alignment
    int alignment = 17;

    // Constructor
    public TextLabel(String text) {
        // Without a width, the text wraps to the full screen width.
        this(text, Game.screenWidth);
    }

    // Constructor
    private TextLabel(String text, int width) {
        // Set wrapped text
        setWrappedText(text, width);
    }

    // Update floating frame bounds
    private void updateFrame() {
        // If frame exists
        if (frame != null) {
            // Layout frame
            frame.setPosition(x - 3, y - 1);
            // The frame extends 3 pixels left, 2 right, 1 above and 1 below the text. A 100 by 15
            // label at (10, 20) gets a frame at (7, 19) that is 105 by 17.
            frame.setWidth(width + 5);
            frame.setHeight(height + 2);
        }
    }

    // Show floating frame
    @Override
    final void registerAll() {
        // If frame exists
        if (frame != null) {
            // Show it
            Game.ui.insertWidget(this, frame);
        }
    }

    // Set label width and wrap text
    @Override
    final void setWidth(int width) {
        // Wrap text; this also lays out the frame
        setWrappedText(text, width);
    }

    // Set widget position and move frame
    @Override
    final void setPosition(int left, int top) {
        // Call parent to change position
        super.setPosition(left, top);

        // Layout frame
        updateFrame();
    }

    // Set text
    final void setText(String text) {
        // Set wrapped text
        setWrappedText(text, Game.screenWidth);
    }

    // Set wrapped text
    final void setWrappedText(String text, int width) {
        // Store raw text and wrap width
        this.text = text;
        wrapWidth = width;

        // Invalidate to erase old text
        invalidate();

        // Get font
        Text font = Game.getFont(fontId);

        // Get wrapped text lines
        lines = font.wrap(text, width);

        // If only one line is needed
        if (lines.size() == 1) {
            // Get width of entire text
            this.width = font.measure(text);

            // Height of a single line
            height = font.getLineHeight();
        } else {
            // Reset widget width
            this.width = 0;

            // Loop through lines
            for (int index = 0; index < lines.size(); ++index) {
                // Get current line width
                int lineSize = font.measure((String) lines.elementAt(index));

                // If line is wider than max size
                // update max size to accomodate it
                if (lineSize > this.width) {
                    // The width passed to setWidth() is only the wrap limit; the label ends up as
                    // wide as its widest line.
                    this.width = lineSize;
                }
            }

            // Height of all lines
            height = font.getLineHeight() * lines.size();
        }

        // Ask to draw new text
        invalidate();

        // Layout frame
        updateFrame();
    }

    // Draw widget
    @Override
    public final void paint(Graphics g) {
        // Get font
        Text font = Game.getFont(fontId);

        // Get line height
        int lineHeight = font.getLineHeight();

        // Init text anchor
        int anchorX = this.x + width / 2;
        // The alignment bits are tested in order: bit 4 anchors at the left edge, then bit 1 at
        // the center, then bit 8 at the right edge, and with none set the center is kept. The
        // default 17 has bit 1 set, so labels are centered. The same value goes to font.draw().
        int anchorY = this.y;

        // Set anchor horizontal position
        anchorX = (alignment & 4) != 0 ? x : ((alignment & 1) != 0 ? this.x + width / 2
                : ((alignment & 8) != 0 ? this.x + width : anchorX));

        // Remember clip rectangle coordinates
        int clipLeft = g.clipRect.x;
        // The caller's clip is saved and restored, so lines wider than the label are cut at its
        // bounds without affecting later drawing. The clip width and height are stored as read and
        // passed back to setClip() unchanged.
        int clipTop = g.clipRect.y;
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        // Set clip rectangle
        g.setClip(this.x, this.y, width, height);

        // Loop through text lines
        for (int index = 0; index < lines.size(); ++index) {
            // Draw current text line
            font.draw((String) lines.elementAt(index), anchorX, anchorY, alignment, g);

            // Advnce y
            anchorY += lineHeight;
        }

        // Restore clip rectangle
        g.setClip(clipLeft, clipTop, clipWidth, clipHeight);
    }

    // Nothing to update
    @Override
    public final void tick() {
    }

    // Set frame visible or hidden
    @Override
    final void setVisible(boolean vis) {
        // The frame only follows calls made after createFrame(); visibility set earlier is not
        // passed on to it.
        super.setVisible(vis);

        // If frame exists
        if (frame != null) {
            // Make it hidden/visible according to label visibility
            frame.setVisible(vis);
        }
    }

    // Unit destructor
    @Override
    final void releaseRefs() {
        // Release parent
        super.releaseRefs();

        // Release all wrapped lines
        lines = null;

        // Release original text
        text = null;
    }

    // Set text font
    final void setFont(int fontId) {
        // Store new font id
        this.fontId = fontId;

        // Wrap and measure the text again with the new font
        setWrappedText(text, wrapWidth);
    }

    // Hide frame
    @Override
    final void unregisterAll() {
        // If a frame exists
        if (frame != null) {
            // Hide it
            Game.ui.removeWidget(frame);
        }
    }

    // Optionally create highlight frame
    final void createFrame() {
        // Build frame icon
        frame = new Icon(Game.loadImageSet(Game.FRAME_IMAGE));

        // Layout frame
        updateFrame();
    }
}
