package pl.minoto.en.mylittlecity;

/**
 * Base of everything drawn on the game screen. A widget has bounds, an optional owner, three
 * messages (select, click and release) and the hooks that DirtyRectManager and Game call. It is
 * shown only while it is both visible and active, so a panel's parts hide along with it.
 */
public class Widget {
    // Shared rect that flushDirty clips for each widget
    static Rect tempRect = new Rect();

    // Bounds
    int x, y, width, height;

    // Owner widget
    Widget parent;

    // Active flag
    boolean active = true;

    // Visible flag
    private boolean visible = true;

    // Message posted on activate()
    private Message selectMessage;

    // Message posted when the widget is pressed
    private Message clickMessage;

    // Message posted when the pointer that pressed the widget is released
    Message releaseMessage;

    final int getX() {
        return x;
    }

    final int getY() {
        return y;
    }

    final int getWidth() {
        return width;
    }

    final int getHeight() {
        return height;
    }

    final int getBottom() {
        return y + height;
    }

    // Move the widget, repainting the old and the new area
    void setPosition(int x, int y) {
        invalidate();
        this.x = x;
        this.y = y;
        invalidate();
    }

    final void moveBy(int dx, int dy) {
        setPosition(x + dx, y + dy);
    }

    void setWidth(int width) {
        invalidate();
        this.width = width;
        invalidate();
    }

    void setHeight(int height) {
        invalidate();
        this.height = height;
        invalidate();
    }

    final boolean isVisible() {
        return visible && active;
    }

    // Hiding a widget also deactivates it
    void setVisible(boolean visible) {
        this.visible = visible;
        setActive(visible);
    }

    final boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    // Mark the widget's area for repainting
    final void invalidate() {
        Game.ui.markDirty(x, y, width, height);
    }

    final void validate() {
        invalidate();
    }

    final void setOwner(Widget owner) {
        parent = owner;
    }

    final void setSelectMessage(Message msg) {
        selectMessage = msg;
    }

    final void setClickMessage(Message msg) {
        clickMessage = msg;
    }

    final void setReleaseMessage(Message msg) {
        releaseMessage = msg;
    }

    // Only a widget that posts something when pressed can be hit
    boolean hitTest(int x, int y) {
        return clickMessage != null;
    }

    // Cut the rect to this widget's bounds
    void setClipRect(Rect r) {
        r.clipTo(x, y, width, height);
    }

    void paint(Graphics g) {
    }

    void registerAll() {
    }

    void unregisterAll() {
    }

    void show() {
    }

    void layout() {
    }

    void releaseRefs() {
    }

    void tick() {
    }

    void handleMessage(Message msg) {
    }

    void activate() {
        if (selectMessage != null) {
            Game.sendMessage(selectMessage);
        }
    }

    void confirm() {
        activate();
    }

    // Back key
    void onBack() {
        Game.sendMessage(new Message((short) 2));
    }

    void onLeft() {
        prevPage();
    }

    void onRight() {
        nextPage();
    }

    void selectPrevious() {
    }

    void selectNext() {
    }

    void prevPage() {
        selectPrevious();
    }

    void nextPage() {
        selectNext();
    }

    void toggleMenu() {
        confirm();
    }

    // Post the click message; true when there was one
    boolean onPointerPressed(int x, int y) {
        if (clickMessage == null) {
            return false;
        }
        Game.sendMessage(clickMessage);
        return true;
    }
}
