/*
 * Vertical menu of rows, each a button paired with a label, with a cursor over the selected row's
 * button, a frame behind and arrow buttons above and below. layout stacks the rows and then calls
 * selectItem. selectItem highlights the chosen label, moves the cursor, scrolls all rows so the
 * cursor stays inside the panel and stores the index in Game.settings under "menu.<id>.index",
 * where the constructor reads it back. All rows must be added with addItem before layout,
 * resizeToFit or registerAll run, and layout needs at least one row.
 */
package pl.minoto.en.mylittlecity;

import java.util.Vector;

// ============================================================
// MenuPanel - menu with buttons, arrows, and scrolling
// ============================================================
public final class MenuPanel extends Widget
{
    private Vector items; // vector of {Button, TextLabel} pairs
    /**
     * Index into items; a saved value may exceed the current list, and selectItem clamps it.
     */
    private int selectedIndex;
    private byte menuId;
    private Button cursor;
    Frame frame;
    Button prevButton;
    private Button nextButton;
    
    public MenuPanel(byte id)
    {
        Byte saved;
        menuId = id;
        // Starts as the full screen; resizeToFit may shrink the height.
        x = 0;
        y = 0;
        width = Game.screenWidth;
        height = Game.screenHeight;
        saved = (Byte)Game.settings.get("menu." + id + ".index");
        if (saved != null) selectedIndex = saved.byteValue();
        items = new Vector(10);
        cursor = new Button(Game.loadImageSet(Game.IMG_CURSOR), 0);
        frame = new Frame();
        prevButton = new Button(Game.loadImageSet(Game.IMG_ARROWS), 0, 5);
        nextButton = new Button(Game.loadImageSet(Game.IMG_ARROWS), 0, 7);
        // The arrows show frames 3 and 4, send click codes 3 and 4, and send release codes 10 and
        // 11.
        prevButton.setImageIndex((byte)3);
        nextButton.setImageIndex((byte)4);
        prevButton.setClickMessage(new Message((short)3));
        nextButton.setClickMessage(new Message((short)4));
        prevButton.setReleaseMessage(new Message((short)10));
        nextButton.setReleaseMessage(new Message((short)11));
    }
    
    private void selectItem(int newIndex)
    {
        Object[] oldPair;
        Object[] newPair;
        Button newButton;
        int cursorX;
        int cursorTop;
        int cursorBottom;
        int overflow;
        int j;
        Object[] pair;
        Button button;
        TextLabel label;
        
        // Both indices clamp to the last row, so a saved index from a longer menu lands on the
        // last item; with no rows both become -1 and elementAt throws.
        if (selectedIndex > items.size() - 1)
        {
            selectedIndex = items.size() - 1;
        }
        if (newIndex > items.size() - 1)
        {
            newIndex = items.size() - 1;
        }
        
        oldPair = (Object[])items.elementAt(selectedIndex);
        newPair = (Object[])items.elementAt(newIndex);
        ((TextLabel)oldPair[1]).setFont(Game.fontNormal);
        ((TextLabel)newPair[1]).setFont(Game.fontSelected);
        
        // Move cursor
        newButton = (Button)newPair[0];
        // Centers the cursor on the button along both axes. Example: button x 10 and width 20 with
        // cursor width 30 give cursorX 10 + 10 - 15 = 5.
        cursorX = newButton.getX() + newButton.getWidth() / 2 - cursor.getWidth() / 2;
        cursor.setPosition(cursorX, newButton.getHeight() / 2 + newButton.getY() - cursor.getHeight() / 2);
        
        // Scroll the items so that the cursor stays inside the panel
        cursorTop = cursor.getY();
        cursorBottom = cursor.getY() + cursor.getHeight();
        
        // If the cursor sticks out below the panel, every row moves up by the overshoot, and moves
        // down likewise when it sticks out above. Example: panel y 0 and height 100 with the
        // cursor at y 90 and height 20 give a bottom of 110 and an overflow of 10, so the rows
        // move up 10 and the cursor lands at y 80. cursorX stays valid because rows only move
        // vertically.
        if (cursorBottom > this.y + this.height)
        {
            overflow = cursorBottom - (this.y + this.height);
            for (j = 0; j < items.size(); j++)
            {
                pair = (Object[])items.elementAt(j);
                button = (Button)pair[0];
                label = (TextLabel)pair[1];
                button.moveBy(0, -overflow);
                label.moveBy(0, -overflow);
            }
            // Re-move cursor
            cursor.setPosition(cursorX, newButton.getHeight() / 2 + newButton.getY() - cursor.getHeight() / 2);
        }
        else if (cursorTop < this.y)
        {
            overflow = this.y - cursorTop;
            for (j = 0; j < items.size(); j++)
            {
                pair = (Object[])items.elementAt(j);
                button = (Button)pair[0];
                label = (TextLabel)pair[1];
                button.moveBy(0, overflow);
                label.moveBy(0, overflow);
            }
            // The cursor is placed again from the moved button.
            cursor.setPosition(cursorX, newButton.getHeight() / 2 + newButton.getY() - cursor.getHeight() / 2);
        }
        
        selectedIndex = newIndex;
        Game.settings.put("menu." + menuId + ".index", new Byte((byte)selectedIndex));
        // Each arrow is enabled only while the panel is active and a row exists in its direction.
        prevButton.setActive(active && selectedIndex > 0);
        nextButton.setActive(active && selectedIndex < items.size() - 1);
    }
    
    @Override
    final void registerAll()
    {
        Object[] pair;
        Button button;
        TextLabel label;
        
        // Registration order sets paint order: the frame at the bottom, then the cursor, then the
        // rows, with the arrows on top.
        Game.ui.addWidget(frame);
        Game.ui.addWidget(cursor);
        cursor.setOwner(this);
        for (int i = 0; i < items.size(); i++)
        {
            pair = (Object[])items.elementAt(i);
            button = (Button)pair[0];
            label = (TextLabel)pair[1];
            Game.ui.addWidget(button);
            Game.ui.addWidget(label);
            button.setOwner(this);
            label.setOwner(this);
        }
        Game.ui.addWidget(prevButton);
        Game.ui.addWidget(nextButton);
    }
    
    @Override
    final void handleMessage(Message msg)
    {
        Object[] pair;
        Button button;
        TextLabel label;
        
        switch (msg.code)
        {
            case 16:
                // data is the clicked button or label; the matching row is selected and its button
                // activated, and a widget belonging to no row is ignored.
                Widget selectedWidget = (Widget)msg.data;
                for (int i = 0; i < items.size(); i++)
                {
                    pair = (Object[])items.elementAt(i);
                    button = (Button)pair[0];
                    label = (TextLabel)pair[1];
                    if (selectedWidget != button && selectedWidget != label) continue;
                    this.selectItem(i);
                    button.activate();
                    break;
                }
                break;
            default:
                break;
        }
    }
    
    final void addItem(TextLabel label, Button button, Message msg)
    {
        Object[] pair = new Object[2];
        
        // A null msg leaves the row's select messages untouched.
        if (msg != null)
        {
            label.setSelectMessage(msg);
            button.setSelectMessage(msg);
        }
        pair[0] = button;
        pair[1] = label;
        items.addElement(pair);
        label.alignment = 20;
        // Each click message pairs this panel with a code-16 message carrying the clicked widget,
        // which is what case 16 of handleMessage looks for.
        button.setClickMessage(new Message((short)43, new Object[]{this, new Message((short)16, button)}));
        label.setClickMessage(new Message((short)43, new Object[]{this, new Message((short)16, label)}));
    }
    
    @Override
    final void setActive(boolean active)
    {
        Object[] pair;
        Button button;
        TextLabel label;
        
        super.setActive(active);
        cursor.setActive(active);
        for (int i = 0; i < items.size(); i++)
        {
            pair = (Object[])items.elementAt(i);
            button = (Button)pair[0];
            label = (TextLabel)pair[1];
            button.setActive(active);
            label.setActive(active);
        }
        frame.setActive(active);
        // When active, the arrows follow the selection as in selectItem; when inactive, both are
        // turned off.
        if (active)
        {
            prevButton.setActive(this.selectedIndex > 0);
            nextButton.setActive(this.selectedIndex < items.size() - 1);
            return;
        }
        prevButton.setActive(active);
        nextButton.setActive(active);
    }
    
    final void resizeToFit()
    {
        Object[] firstPair;
        Object[] lastPair;
        Button firstButton;
        TextLabel firstLabel;
        Button lastButton;
        TextLabel lastLabel;
        int totalHeight;
        
        // layout runs first so the row positions measured below are current.
        layout();
        firstPair = (Object[])items.elementAt(0);
        lastPair = (Object[])items.elementAt(items.size() - 1);
        firstButton = (Button)firstPair[0];
        firstLabel = (TextLabel)firstPair[1];
        lastButton = (Button)lastPair[0];
        lastLabel = (TextLabel)lastPair[1];
        // Height from the top of the first row to the bottom of the last, plus cursor width minus
        // first button height, which is twice layout's padding. Example: rows spanning 100 pixels,
        // cursor width 24 and button height 16 give 108.
        totalHeight = Math.max(lastButton.getY() + lastButton.getHeight(), lastLabel.getY() + lastLabel.getHeight())
            - Math.min(firstButton.getY(), firstLabel.getY()) + cursor.getWidth() - firstButton.getHeight();
        // The panel only shrinks; invalidate runs with the old height and validate with the new
        // one, then layout places the frame and arrows again for the new size.
        if (totalHeight < this.height)
        {
            invalidate();
            this.height = totalHeight;
            validate();
            layout();
        }
    }
    
    @Override
    final void layout()
    {
        Object[] pair;
        Button button;
        TextLabel label;
        int j;
        int rowHeight;
        
        button = (Button)((Object[])items.elementAt(0))[0];
        
        // Padding is half the difference between cursor width and the first button's height, and
        // it is used for every row. Example: cursor width 24 and button height 16 give 4.
        int padding = (cursor.getWidth() - button.getHeight()) / 2;
        int currentX = this.x + padding;
        int currentY = this.y + padding;
        // Labels start 2 pixels right of the cursor's width and all share the width that is left.
        int labelX = this.x + cursor.getWidth() + 2;
        int labelWidth = this.width - (cursor.getWidth() + 2);
        
        for (j = 0; j < items.size(); j++)
        {
            ((TextLabel)((Object[])items.elementAt(j))[1]).setWidth(labelWidth);
        }
        
        for (j = 0; j < items.size(); j++)
        {
            pair = (Object[])items.elementAt(j);
            button = (Button)pair[0];
            label = (TextLabel)pair[1];
            // The taller of button and label sets the row height, and the other is centered in it.
            // Example: button height 16 and label height 20 put the button at currentY + 10 - 8 =
            // currentY + 2, with a row height of 20.
            if (button.getHeight() >= label.getHeight())
            {
                button.setPosition(currentX, currentY);
                label.setPosition(labelX, button.getHeight() / 2 + currentY - label.getHeight() / 2);
                rowHeight = button.getHeight();
            }
            else
            {
                button.setPosition(currentX, label.getHeight() / 2 + currentY - button.getHeight() / 2);
                label.setPosition(labelX, currentY);
                rowHeight = label.getHeight();
            }
            currentY += rowHeight + padding;
        }
        
        frame.setPosition(this.x, this.y);
        frame.setWidth(this.width);
        frame.setHeight(this.height);
        // The prev arrow is centered just above the panel and the next arrow sits at the same x
        // just below it.
        prevButton.setPosition(this.x + this.width / 2 - prevButton.getWidth() / 2, this.y - prevButton.getHeight());
        nextButton.setPosition(prevButton.getX(), this.y + this.height);
        // Reapplies the selection so fonts, cursor and scroll match the new row positions.
        selectItem(selectedIndex);
    }
    
    @Override
    final void releaseRefs()
    {
        // After this, any method that walks items fails.
        items = null;
    }
    
    @Override
    final void unregisterAll()
    {
        Object[] pair;
        Button button;
        TextLabel label;
        
        Game.ui.removeWidget(frame);
        Game.ui.removeWidget(cursor);
        for (int i = 0; i < items.size(); i++)
        {
            pair = (Object[])items.elementAt(i);
            button = (Button)pair[0];
            label = (TextLabel)pair[1];
            Game.ui.removeWidget(button);
            Game.ui.removeWidget(label);
        }
        Game.ui.removeWidget(prevButton);
        Game.ui.removeWidget(nextButton);
    }
    
    @Override
    final void selectPrevious()
    {
        if (selectedIndex > 0)
        {
            selectItem(selectedIndex - 1);
        }
    }
    
    @Override
    final void selectNext()
    {
        if (selectedIndex < items.size() - 1)
        {
            selectItem(selectedIndex + 1);
        }
    }
    
    @Override
    final void confirm()
    {
        activate();
    }
    
    @Override
    final void activate()
    {
        // Activates the selected row's button; no clamping happens here, so this relies on
        // selectItem having already clamped selectedIndex.
        Object[] pair = (Object[])items.elementAt(selectedIndex);
        ((Button)pair[0]).activate();
    }
}
