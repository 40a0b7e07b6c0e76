/*
 * Keeps an ordered list of widgets and repaints only the screen areas marked dirty. markDirty
 * clips each area to the rectangle given by setClip, then either folds it into an overlapping
 * pending area or queues it. flushDirty merges whatever still overlaps and, for each area, paints
 * every visible widget in list order, so later widgets draw on top. findWidgetAt scans the same
 * list backwards to find the topmost hit. Rect objects cycle between the pending list and a pool,
 * and setClip should run before reset, whose full repaint request is dropped while the clip width
 * or height is 0.
 */
package pl.minoto.en.mylittlecity;

import java.util.Vector;

// ============================================================
// DirtyRectManager - dirty-rectangle tracking for partial screen repaints
// ============================================================
public final class DirtyRectManager
{
    /**
     * Paint order: element 0 is drawn first and the last element is drawn last, on top.
     */
    private Vector widgets = new Vector(50);
    /**
     * Pending areas, merged by markDirty and flushDirty and emptied by each flush.
     */
    private Vector dirtyRects = new Vector(50);
    /**
     * Spare Rect objects reused by markDirty, refilled by merges and by flushDirty after painting.
     */
    private Vector rectPool = new Vector(50, 10);
    Widget focusWidget;
    Widget hoverWidget;
    Widget pressedWidget;
    Widget dragWidget;
    Widget captureWidget;
    Widget scrollWidget;
    Widget keyWidget;
    /**
     * Set by findWidgetAt to the widget hit; left unchanged when nothing is hit.
     */
    Widget hitWidget;
    /**
     * True after a flush that had at least one area to repaint, false after one that had none.
     */
    boolean dirty;
    /**
     * Bounds that every dirty area is clipped to, and the area that reset asks to repaint.
     */
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    private void addToPool(Rect r)
    {
        rectPool.addElement(r);
    }

    final void reset()
    {
        // Each widget drops its child references before the list is cleared.
        for (int i = 0; i < widgets.size(); i++)
        {
            ((Widget)widgets.elementAt(i)).releaseRefs();
        }
        widgets.removeAllElements();
        dirtyRects.removeAllElements();
        // The pool is emptied too, so later markDirty calls allocate fresh Rects until merges
        // refill it.
        rectPool.removeAllElements();
        focusWidget = null;
        hoverWidget = null;
        pressedWidget = null;
        dragWidget = null;
        captureWidget = null;
        scrollWidget = null;
        keyWidget = null;
        hitWidget = null;
        // Asks for a repaint of the whole clip area; markDirty ignores it while the clip width or
        // height is still 0.
        markDirty(clipX, clipY, clipWidth, clipHeight);
    }

    public final void findWidgetAt(int x, int y)
    {
        // Walks backwards so the widget painted last, the topmost one, wins.
        for (int i = this.widgets.size() - 1; i >= 0; i--)
        {
            Widget w = (Widget)this.widgets.elementAt(i);
            // A top-level widget needs only its own bounds; a child must also lie inside its
            // visible parent's bounds, so parts outside the parent are never hit.
            if (w.parent == null)
            {
                if (w.isVisible() && Rect.contains(w.x, w.y, w.width, w.height, x, y))
                {
                    if (w.hitTest(x, y))
                    {
                        this.hitWidget = w;
                        return;
                    }
                }
            }
            else if (w.isVisible())
            {
                if (w.parent.isVisible() && Rect.contains(w.parent.x, w.parent.y, w.parent.width, w.parent.height, x, y))
                {
                    if (Rect.contains(w.x, w.y, w.width, w.height, x, y) && w.hitTest(x, y))
                    {
                        this.hitWidget = w;
                        return;
                    }
                }
            }
        }
    }

    final void setClip(int x, int y, int w, int h)
    {
        clipX = x;
        clipY = y;
        clipWidth = w;
        clipHeight = h;
    }

    final void addWidget(Widget w)
    {
        // Null and already registered widgets are ignored, so registerAll runs once per
        // registration.
        if (w == null || widgets.contains(w))
            return;

        widgets.addElement(w);
        // Children that registerAll adds go after w in the list, so they paint above it.
        w.registerAll();
        markDirty(w.getX(), w.getY(), w.getWidth(), w.getHeight());
    }

    // Inserts w directly before the given widget, if that one is registered and w is not
    final void insertWidget(Widget before, Widget w)
    {
        // If before is not registered, nothing is inserted.
        int idx = widgets.indexOf(before);
        if (idx == -1 || widgets.contains(w))
            return;

        widgets.insertElementAt(w, idx);
        w.registerAll();
        markDirty(w.getX(), w.getY(), w.getWidth(), w.getHeight());
    }

    final void flushDirty(Graphics g)
    {
        int i, j;

        // Merge overlapping dirty rects
        boolean merged = false;
        // Each merge grows r1, which can make it overlap areas already checked, so after any merge
        // the whole scan restarts; the loop ends after a pass with no merge. Rects absorbed this
        // way go to the pool.
        while (!merged)
        {
            merged = true;
            int count = dirtyRects.size();
            for (i = 0; i < count && merged; i++)
            {
                Rect r1 = (Rect)dirtyRects.elementAt(i);
                for (j = i + 1; j < count; j++)
                {
                    Rect r2 = (Rect)dirtyRects.elementAt(j);
                    if (r1.overlaps(r2))
                    {
                        r1.merge(r2);
                        dirtyRects.removeElement(r2);
                        addToPool(r2);
                        merged = false;
                        break;
                    }
                }
            }
        }

        int dirtyCount = dirtyRects.size();
        dirty = dirtyCount != 0;

        for (i = 0; i < dirtyCount; i++)
        {
            Rect dirtyRect = (Rect)dirtyRects.elementAt(i);
            int widgetCount = widgets.size();
            for (j = 0; j < widgetCount; j++)
            {
                Widget w = (Widget)widgets.elementAt(j);
                if (w.isVisible())
                {
                    // tempRect is copied from the dirty area again for each widget because
                    // setClipRect adjusts it for that widget; the widget paints only if the result
                    // still overlaps the dirty area, and the graphics clip is set to that result.
                    Widget.tempRect.set(dirtyRect.x, dirtyRect.y, dirtyRect.width, dirtyRect.height);
                    w.setClipRect(Widget.tempRect);
                    if (dirtyRect.overlaps(Widget.tempRect))
                    {
                        g.setClip(Widget.tempRect.x, Widget.tempRect.y, Widget.tempRect.width, Widget.tempRect.height);
                        w.paint(g);
                    }
                }
            }
            // The area goes back to the pool only after every widget has had its chance to paint
            // it; the list itself is cleared after the loop.
            addToPool(dirtyRect);
        }
        dirtyRects.removeAllElements();
    }

    final void layoutAll()
    {
        for (int i = 0; i < widgets.size(); i++)
        {
            ((Widget)widgets.elementAt(i)).layout();
        }
    }

    final void markDirty(int x, int y, int width, int height)
    {
        // Empty or negative sizes are dropped before a pool entry is used.
        if (width <= 0 || height <= 0)
            return;

        Rect rect;
        // Takes the last pooled Rect so no elements have to shift.
        if (rectPool.isEmpty())
        {
            rect = new Rect();
        }
        else
        {
            int idx = rectPool.size() - 1;
            rect = (Rect)rectPool.elementAt(idx);
            rectPool.removeElementAt(idx);
        }
        rect.set(x, y, width, height);
        rect.clipTo(clipX, clipY, clipWidth, clipHeight);

        // Merges into the first overlapping pending area found from the end and returns the new
        // Rect to the pool; the grown area may now overlap other pending ones, and flushDirty
        // resolves that.
        for (int i = dirtyRects.size() - 1; i >= 0; i--)
        {
            Rect existing = (Rect)dirtyRects.elementAt(i);
            if (existing.overlaps(rect))
            {
                existing.merge(rect);
                addToPool(rect);
                return;
            }
        }
        dirtyRects.addElement(rect);
    }

    final void removeWidget(Widget w)
    {
        if (w == null || !widgets.contains(w))
            return;

        // Marked before removal so the vacated area is repainted by whatever lies beneath;
        // unregisterAll then removes the children.
        markDirty(w.getX(), w.getY(), w.getWidth(), w.getHeight());
        widgets.removeElement(w);
        w.unregisterAll();
    }

    final void scanWidgets()
    {
        for (int i = 0; i < widgets.size(); i++)
        {
            widgets.elementAt(i);
        }
    }

    final void replaceWidget(Widget w)
    {
        // Removing and adding again moves w to the end of the list, on top, re-registers its
        // children and marks its area dirty; a w not yet registered is simply added.
        removeWidget(w);
        addWidget(w);
    }

    final void showAll()
    {
        for (int i = 0; i < widgets.size(); i++)
        {
            ((Widget)widgets.elementAt(i)).show();
        }
    }

    final void tickAll()
    {
        for (int i = 0; i < widgets.size(); i++)
        {
            ((Widget)widgets.elementAt(i)).tick();
        }
    }
}
