/*
 * Panel that wraps a text into lines with the normal font and shows them one page at a time inside
 * a frame, with arrow buttons on either side and an optional page label above. layout, called from
 * the constructor, sizes the panel to the screen, splits the lines into pages and returns to page
 * 0. prevPage and nextPage step the page and refresh the arrows and label, and paint draws only
 * the current page's lines. registerAll must run after the panel itself is registered, because the
 * frame is inserted just before it.
 */
package pl.minoto.en.mylittlecity;

import java.util.Vector;

// ============================================================
// TextListPanel - multi-line text display with paging
// ============================================================
public final class TextListPanel extends Widget {

    private Vector lines;
    private int totalHeight;
    private int linesPerPage;
    private int pageCount;
    private int pageIndex = 0;
    /**
     * -1 means there is no page label.
     */
    private short captionId = -1;
    /**
     * paint treats 4, 1 and 8 as left, centered and right; the constructor sets 1.
     */
    private int alignment;
    private Frame frame;
    private Button prevButton;
    private Button nextButton;
    private TextLabel pageLabel;
    private Rect textRect;
    private String text;

    /**
     * A negative captionId means no page label. Otherwise captionId is passed to Text.get as the
     * label's caption. pageCount is still 0 here, so the label reads "… 1/0" until layout updates
     * it.
     */
    public TextListPanel(String text, int reserved, int captionId) {
        this.text = text;
        this.alignment = 1;
        this.textRect = new Rect();
        this.frame = new Frame();
        this.prevButton = new Button(Game.loadImageSet(Game.IMG_ARROWS), 0);
        this.nextButton = new Button(Game.loadImageSet(Game.IMG_ARROWS), 0, 2);
        this.prevButton.setImageIndex((byte) 1);
        this.nextButton.setImageIndex((byte) 2);
        if (captionId >= 0) {
            this.captionId = (short) captionId;
            this.pageLabel = new TextLabel(Text.get(this.captionId) + " " + (this.pageIndex + 1) + "/" + this.pageCount);
            this.pageLabel.createFrame();
        }
        // Click codes are 5 and 6; release codes are 12 and 13.
        this.prevButton.setClickMessage(new Message((short) 5));
        this.nextButton.setClickMessage(new Message((short) 6));
        this.prevButton.setReleaseMessage(new Message((short) 12));
        this.nextButton.setReleaseMessage(new Message((short) 13));
        this.layout();
    }

    private void updatePageLabel() {
        if (this.pageLabel != null) {
            // The label is rewrapped to the panel width and centered above the panel, leaving a
            // gap of frame.content's width plus 2 pixels.
            this.pageLabel.setWrappedText(Text.get(this.captionId) + " " + (this.pageIndex + 1) + "/" + this.pageCount, this.width);
            this.pageLabel.setPosition(this.x + this.width / 2 - this.pageLabel.getWidth() / 2, this.y - this.frame.content.getWidth() - this.pageLabel.getHeight() - 2);
        }
    }

    private void updateArrows() {
        this.prevButton.setActive(this.pageIndex > 0);
        // Each arrow is enabled only if a page exists in its direction.
        this.nextButton.setActive(this.pageIndex < this.pageCount - 1);
    }

    @Override
    final void registerAll() {
        // insertWidget puts the frame just before this panel so it paints underneath the text;
        // nothing is added if the panel is not registered yet.
        Game.ui.insertWidget(this, this.frame);
        Game.ui.addWidget(this.prevButton);
        Game.ui.addWidget(this.nextButton);
        if (this.pageLabel != null) {
            Game.ui.addWidget(this.pageLabel);
        }
    }

    @Override
    final void setPosition(int x, int y) {
        // The frame, arrows and label follow the panel; the 3-pixel edge nudges that layout gives
        // the arrows are not repeated here.
        super.setPosition(x, y);
        this.frame.setPosition(this.x, this.y);
        this.prevButton.setPosition(this.x - this.prevButton.getWidth() - 1, this.y + this.height / 2 - this.prevButton.getHeight() / 2);
        this.nextButton.setPosition(this.x + this.width + 1, this.y + this.height / 2 - this.nextButton.getHeight() / 2);
        if (this.pageLabel != null) {
            this.pageLabel.setPosition(this.x + this.width / 2 - this.pageLabel.getWidth() / 2, this.y - this.frame.content.getWidth() - this.pageLabel.getHeight() - 2);
        }
    }

    @Override
    final void paint(Graphics g) {
        int endIndex;

        Text font = Game.getFont(Game.fontNormal);
        int startIndex = this.pageIndex * this.linesPerPage;
        endIndex = startIndex + this.linesPerPage;
        int lastLine = endIndex > this.lines.size() ? this.lines.size() : endIndex;
        int clipLeft = g.clipRect.x;
        int clipTop = g.clipRect.y;
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int drawX = this.x;
        int drawY = this.y;
        int alignFlags = 0;
        int lineHeight = font.getLineHeight();
        // Any other alignment value draws from the left edge with flags 0.
        if (this.alignment == 4) {
            drawX = this.x;
            alignFlags = 20;
        } else if (this.alignment == 1) {
            drawX = this.x + this.width / 2;
            alignFlags = 17;
        } else if (this.alignment == 8) {
            drawX = this.x + this.width;
            alignFlags = 24;
        }
        this.textRect.x = this.x;
        this.textRect.width = this.width;
        this.textRect.height = lineHeight;
        for (; startIndex < lastLine; startIndex++) {
            this.textRect.y = drawY;
            // Lines outside the current clip are skipped; each drawn line is clipped to its own
            // row, and the saved clip is restored afterwards so the next line starts from it.
            if (this.textRect.intersects(clipLeft, clipTop, clipW, clipH)) {
                g.intersectClip(this.textRect.x, this.textRect.y, this.textRect.width, this.textRect.height);
                font.draw((String) this.lines.elementAt(startIndex), drawX, drawY, alignFlags, g);
                g.setClip(clipLeft, clipTop, clipW, clipH);
            }
            drawY += lineHeight;
        }
        g.setClip(clipLeft, clipTop, clipW, clipH);
    }

    @Override
    final void layout() {
        // Leaves room for an arrow on each side plus frame.content's width.
        this.x = this.prevButton.getWidth() + this.frame.content.getWidth() / 2;
        this.width = Game.screenWidth - this.prevButton.getWidth() * 2 - this.frame.content.getWidth();
        // This first call gives the label its wrapped height, which the height and y below depend
        // on; the last call places it again for the final y.
        this.updatePageLabel();
        int heightBelow = this.pageLabel != null ? this.pageLabel.getHeight() : 0;
        this.height = Game.screenHeight - this.prevButton.getWidth() * 2 - this.frame.content.getWidth() * 3 - heightBelow;
        this.y = heightBelow + (this.prevButton.getHeight() + this.frame.content.getWidth());
        Text font = Game.getFont(Game.fontNormal);
        this.lines = font.wrap(this.text, this.width);
        this.totalHeight = this.lines.size() * font.getLineHeight();
        // Text shorter than the available space shrinks the panel to fit it, as one page centered
        // on Game.centerY; empty text gives height 0.
        if (this.totalHeight < this.height) {
            this.height = this.totalHeight;
            this.linesPerPage = this.lines.size();
            this.pageCount = 1;
            this.y = Game.centerY - this.height / 2;
        } else {
            // Otherwise each page holds as many full lines as fit, and the page count rounds up.
            // Example: height 100 and line height 12 give 8 lines per page, and 23 lines give 23 /
            // 8 = 2 remainder 7, so 3 pages.
            this.linesPerPage = this.height / font.getLineHeight();
            this.pageCount = this.lines.size() / this.linesPerPage;
            if (this.lines.size() % this.linesPerPage != 0) {
                this.pageCount++;
            }
        }
        // Any relayout goes back to the first page.
        this.pageIndex = 0;
        this.prevButton.setPosition(this.x - this.prevButton.getWidth() - 1, this.y + this.height / 2 - this.prevButton.getHeight() / 2);
        this.nextButton.setPosition(this.x + this.width + 1, this.y + this.height / 2 - this.nextButton.getHeight() / 2);
        // Arrows closer than 3 pixels to a screen edge move 3 pixels inward.
        if (this.prevButton.getX() - 3 < 0) {
            this.prevButton.moveBy(3, 0);
        }
        if (this.nextButton.getX() + this.nextButton.getWidth() + 3 > Game.screenWidth) {
            this.nextButton.moveBy(-3, 0);
        }
        this.frame.setPosition(this.x, this.y);
        this.frame.setWidth(this.width);
        this.frame.setHeight(this.height);
        this.updatePageLabel();
        this.updateArrows();
    }

    @Override
    final void releaseRefs() {
        this.lines = null;
        this.prevButton = null;
        this.nextButton = null;
        this.frame = null;
    }

    @Override
    final void unregisterAll() {
        Game.ui.removeWidget(this.frame);
        Game.ui.removeWidget(this.prevButton);
        Game.ui.removeWidget(this.nextButton);
        if (this.pageLabel != null) {
            Game.ui.removeWidget(this.pageLabel);
        }
    }

    @Override
    final void prevPage() {
        // The index stays in range; invalidate, arrows and label still refresh even when the page
        // did not change.
        if (this.pageIndex > 0) {
            this.pageIndex--;
        }
        this.invalidate();
        this.updateArrows();
        this.updatePageLabel();
    }

    @Override
    final void nextPage() {
        if (this.pageIndex < this.pageCount - 1) {
            this.pageIndex++;
        }
        this.invalidate();
        this.updateArrows();
        this.updatePageLabel();
    }
}
