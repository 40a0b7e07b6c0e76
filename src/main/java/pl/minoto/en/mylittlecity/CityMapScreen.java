package pl.minoto.en.mylittlecity;

/**
 * Full-screen city map: four building thumbnails on a 13 by 11 isometric grid. One of them is
 * selected and shows a blinking frame and a status text. The count of four is fixed, since the
 * thumbnails, frames and loops all assume indices 0 to 3. The frame blinks three updates on and
 * three off, and select() restarts that cycle. In tutorial mode the arrow buttons and the bottom
 * right button stay hidden, and scroll and key input go to the hint text. The first activate()
 * then removes the hint and hands these roles to the screen.
 */
public final class CityMapScreen extends Widget {
    // Blink frequency counter
    private int blinkStep;

    // Blink on-off pattern
    private boolean blinkPattern[] = {true, true, true, false, false, false};

    // Background rectangle
    private BorderedRect background;

    // Map image icon
    private Icon mapIcon;

    // Ground icon, below the map image
    private Icon groundIcon;

    // Horizon icon, along the map image bottom
    private Icon horizonIcon;

    // Bottom strip icon
    private Icon stripIcon;

    // Number of isometric grid columns and rows
    private short cellCols, cellRows;

    // Cell edge width
    private int cellSize;

    // Vertical margin between cell top and thumbnail bottom
    private int margin;

    // Horizontal and vertical offset of cell relative to the next one
    private int stepX, stepY;

    // Total isometric map rhombus width and height
    private int gridWidth, gridHeight;

    // X and Y position of upper, left corner of cell 0
    private int originX, originY;

    // Tutorial text frame
    private TextListPanel hintText;

    // Map menu bar
    private MenuPanel menuBar;

    // Bottom left button
    private Button bottomLeft;

    // Bottom right button
    private Button bottomRight;

    // Building thumbnail icons
    private Icon thumbnails[];

    // Selection frames
    private Highlight frames[];

    // Status text
    private TextLabel statusLabel;

    // Selected map cell
    private int selectedIndex;

    // Previous map button
    private Button prevButton;

    // Next map button
    private Button nextButton;

    // Total score text
    private ScorePanel infoPanel;

    // Unit constructor
    public CityMapScreen() {
        // Set dimensions
        width = Game.screenWidth;
        // The size is taken from the screen only here; layout() moves children but does not reset
        // this width and height.
        height = Game.screenHeight;

        // Create background
        background = new BorderedRect(0, 0, Game.screenWidth, Game.screenHeight, 0x82DEF4);

        // Load map image
        ImageSet images = Game.loadImageSet(Game.MAP_IMAGE);

        // Create map icon
        mapIcon = new Icon(images);

        // Load ground images
        images = Game.loadImageSet(Game.GROUND_IMAGE);

        // Create ground icon
        groundIcon = new Icon(images);

        // Load horizon images
        images = Game.loadImageSet(Game.HORIZON_IMAGE);

        // Create horizon icon
        horizonIcon = new Icon(images);

        // Load bottom strip images
        images = Game.loadImageSet(Game.STRIP_IMAGE);

        // Create bottom strip icon
        stripIcon = new Icon(images);

        // Set number of isometric grid columns and rows
        cellCols = 13;
        // Columns plus rows, 24, is the number of half-edge steps across the rhombus. The edge
        // width below divides before doubling, so it is always even and rounds down: a 240-pixel
        // map image gives 240 / 24 * 2 = 20. It is computed once from the map icon and is not
        // recomputed in layout(), even after mapIcon.fit().
        cellRows = 11;

        // Compute edge width
        cellSize = mapIcon.getWidth() / (cellCols + cellRows) * 2;

        // Compute vertical margin between cell top and thumbnail bottom
        margin = cellSize / 2;

        // Compute horizontal and vertical offset of cell relative to the next one
        stepX = cellSize / 2;
        // The vertical step is a quarter of the edge and half the horizontal step, which gives a
        // 2:1 isometric slope. With an edge of 20, stepX is 10 and stepY is 5.
        stepY = margin / 2;

        // Compute iso grid width and height
        gridWidth = (cellCols + cellRows) * stepX;
        // With those numbers the rhombus is 24 * 10 = 240 wide and 24 * 5 = 120 high. On a
        // 320-high screen layoutGrid() gives originY = 160 + 60 - 55 - 5 = 160.
        gridHeight = (cellCols + cellRows) * stepY;

        // Set map cell #0 position
        layoutGrid();

        // If tutorial mode
        if (Game.tutorialMode) {
            // Get tutorial text message
            String str = Text.get(25);

            // Create tutorial text
            hintText = new TextListPanel(str, 1, 24);
        }

        // Create new menu bar
        menuBar = new MenuPanel((byte) 4);

        // Add Menu item
        menuBar.addItem(new TextLabel(Text.get(4)), new Button(Game.loadImageSet(Game.MENU_BUTTONS), 1), new Message((short) 8));

        // Add Back to game item
        menuBar.addItem(new TextLabel(Text.get(42)), new Button(Game.loadImageSet(Game.MENU_BUTTONS), 8), new Message((short) 22));

        // Load button images
        images = Game.loadImageSet(Game.BUTTON_IMAGES);

        // Create bottom left button
        bottomLeft = new Button(images, 0);

        // Load button images
        images = Game.loadImageSet(Game.BUTTON_IMAGES);

        // Create bottom right button
        bottomRight = new Button(images, 2);

        // Create building icons
        thumbnails = new Icon[4];

        // Create selection frames
        frames = new Highlight[4];

        // Loop through buildings
        for (int index = 0; index < 4; ++index) {
            // Get current building pointer
            Building building = Game.getBuilding(index);

            // Check pointer
            int thumbId = building != null ? building.thumbId : Game.thumbBase + index;

            // Create building thumbnail icon
            thumbnails[index] = new Icon(Game.loadImageSet(thumbId));

            // Create selection frame
            frames[index] = new Highlight(Game.loadImageSet(thumbId));
        }

        // Create status label
        statusLabel = new TextLabel("");

        // Create status label frame
        statusLabel.createFrame();

        // Restore selected cell
        selectedIndex = Game.lastSelected;

        // Reset pending image
        Game.pendingImage = null;

        // Load arrow icons
        images = Game.loadImageSet(Game.IMG_ARROWS);

        // Create previous map button
        prevButton = new Button(images, 0);

        // Create next map button
        images = Game.loadImageSet(Game.IMG_ARROWS);

        nextButton = new Button(images, 0, 2);

        // Set button indices
        prevButton.setImageIndex((byte) 1);
        nextButton.setImageIndex((byte) 2);

        // Set button commands
        prevButton.setClickMessage(new Message((short) 5));
        // Each arrow has one message for press and another for release (5 and 12, 6 and 13); keep
        // each pair on the same button.
        nextButton.setClickMessage(new Message((short) 6));

        // Set button stop commands
        prevButton.setReleaseMessage(new Message((short) 12));
        nextButton.setReleaseMessage(new Message((short) 13));

        // Set button commands
        bottomLeft.setClickMessage(new Message((short) 7));
        // bottomRight joins the widget tree only outside tutorial mode, in registerAll() or in
        // activate(), so it cannot post its message while the hint is shown.
        bottomRight.setClickMessage(new Message((short) 8));

        // Create info text
        infoPanel = new ScorePanel();
    }

    // Select a map cell
    private void select(int index) {
        // Hide previously selected cell frame
        frames[selectedIndex].setVisible(false);

        // Show newly selected cell frame
        frames[index].setVisible(true);

        // Recompute status label size for given building
        statusLabel.setWrappedText(Text.get(index + 31), (Game.screenWidth - bottomLeft.getWidth() - bottomRight.getWidth()));

        // Layout status label
        statusLabel.setPosition((Game.centerX - statusLabel.getWidth() / 2), (Game.screenHeight - statusLabel.getHeight() - 2));

        // Reset blink
        blinkStep = 0;

        // Store selected cell index
        selectedIndex = index;
    }

    // Layout map cell #0
    private void layoutGrid() {
        // Set grid x position
        originX = Game.centerX - gridWidth / 2;

        // Set grid y position
        originY = (Game.centerY + gridHeight / 2 - (cellRows * stepY) - stepY);
    }

    // Show unit
    @Override
    final void registerAll() {
        // Insert background
        Game.ui.addWidget(background);

        // Insert ground icon
        Game.ui.addWidget(groundIcon);

        // Insert horizon icon
        Game.ui.addWidget(horizonIcon);

        // Insert map icon
        Game.ui.addWidget(mapIcon);

        // Loop through map cells
        for (int index = 0; index < 4; ++index) {
            // Insert highlight frame into widget tree
            Game.ui.addWidget(frames[index]);

            // Hide frame
            frames[index].setVisible(false);

            // Insert thumbnail icon into widget tree
            Game.ui.addWidget(thumbnails[index]);
        }

        // Insert bottom strip icon
        Game.ui.addWidget(stripIcon);

        // Insert status label
        Game.ui.addWidget(statusLabel);

        // Insert previous button
        Game.ui.addWidget(prevButton);

        // Insert next button
        Game.ui.addWidget(nextButton);

        // Insert total score panel
        Game.ui.addWidget(infoPanel);

        // If in tutorial mode show hint text
        if (Game.tutorialMode) {
            // Insert tutorial text panel
            Game.ui.addWidget(hintText);

            // Scrolling goes to the hint message
            Game.ui.scrollWidget = hintText;

            // Keyboard events goes there as well
            Game.ui.keyWidget = hintText;

            // Hide previous button
            prevButton.setVisible(false);

            // Hide next button
            nextButton.setVisible(false);
        } else {
            // Insert bottom right button
            Game.ui.addWidget(bottomRight);

            // Make the entire screen scrollable
            Game.ui.scrollWidget = this;

            // Make the entire screen respond to keyboard events
            Game.ui.keyWidget = this;

            // Enable editable screen features
            Game.ui.hitWidget = this;
            // activate() assigns the same input roles when tutorial mode ends; keep both lists in
            // step, or the screen will behave differently depending on whether it started in
            // tutorial mode.
            Game.ui.dragWidget = this;
            Game.ui.captureWidget = this;
        }

        // Insert menu button
        Game.ui.addWidget(bottomLeft);

        // Hide menu bar
        menuBar.setVisible(false);

        // Add menu bar to widget tree
        Game.ui.addWidget(menuBar);

        // Screen gains focus
        Game.ui.focusWidget = this;

        // Screen gets all mouse move events
        Game.ui.hoverWidget = this;

        // Select last selected cell
        select(selectedIndex);
    }

    // Layout unit
    @Override
    final void layout() {
        // Update map cell #0 position
        layoutGrid();

        // Fit map image
        mapIcon.fit();

        // Layout ground icon below the map image
        groundIcon.setWidth(Game.screenWidth);
        // groundIcon fills the strip from the map image bottom to the screen bottom, so
        // mapIcon.fit() must run before this.
        groundIcon.setHeight(Game.screenHeight - mapIcon.getBottom());
        groundIcon.setPosition(0, mapIcon.getBottom());

        // Layout horizon icon along the map image bottom
        horizonIcon.setWidth(Game.screenWidth);
        // horizonIcon ends exactly at the map image bottom, so it overlaps the map image, not the
        // strip below it.
        horizonIcon.setPosition(0, mapIcon.getBottom() - horizonIcon.getHeight());

        // Set background width
        background.setWidth(Game.screenWidth);

        // Set background height
        background.setHeight(mapIcon.getBottom());

        // Loop through map cells
        for (int index = 0; index < 4; ++index) {
            // Get building in cell
            Building building = Game.cells[index][0];

            // Get column and row of current building
            short col = building.col;
            // Game.cells[index][0] is used without a null check, so every cell must hold a
            // building when layout() runs. The constructor, by contrast, falls back to thumbBase +
            // index. Each column step moves right by stepX and up by stepY; each row step moves
            // right and down. Example: row 2, col 3, size 2, stepX 10, stepY 5, margin 10,
            // 30-pixel thumbnail gives x = originX + 50 and y = originY + (2 + 2 - 1 - 3) * 5 + 10
            // - 30 = originY - 20.
            short row = building.row;

            // Get thumbnail size
            short size = building.size;

            // Get thumbnail
            Icon thumbnail = thumbnails[index];

            // Compute thumbnail y position
            int y = originY + ((size + row - 1) * stepY) - (col * stepY) + margin - thumbnail.getHeight();

            // Compute thumbnail x position
            int x = originX + (row * stepX) + (col * stepX);

            // Set thumbnail position
            thumbnail.setPosition(x, y);

            // Snap thumbnail frame to its thumbnail
            frames[index].alignTo(thumbnails[index]);
        }

        // Compute number of tiles required to fill the screen
        int num = stripIcon.images.getTileWidth();
        // The tile width must not be zero. Example: a 240-pixel screen with 32-pixel tiles gives
        // 240 / 32 + 1 = 8, raised to 9 below. The strip is then 288 wide and overhangs 24 pixels
        // on each side when centered.
        int maxVisible = Game.screenWidth / num + 1;

        // Ensure that number of visible tiles is always odd to allow centering
        if (maxVisible % 2 == 0) maxVisible++;

        // Update image width
        stripIcon.setWidth(maxVisible * num);

        // Update image position
        stripIcon.setPosition(Game.centerX - stripIcon.getWidth() / 2, Game.screenHeight - stripIcon.getHeight());

        // Position status label
        statusLabel.setWidth(Game.screenWidth - bottomLeft.getWidth() - bottomRight.getWidth());
        // setWidth() rewraps the status text to the gap between the two bottom buttons and shrinks
        // the label to its widest line, so centering uses the wrapped width. The label bottom sits
        // 2 pixels above the screen bottom.
        statusLabel.setPosition((Game.centerX - statusLabel.getWidth() / 2), (Game.screenHeight - statusLabel.getHeight() - 2));

        // Update menu bar position and size
        menuBar.setPosition(menuBar.frame.content.getWidth() * 2, menuBar.prevButton.getHeight() * 2);
        // The bar is inset by two frame-content widths on each side and two arrow-button heights
        // at top and bottom. On a 240 by 320 screen with values 8 and 16, it starts at (16, 32)
        // and measures 208 by 256 before resizeToFit().
        menuBar.setWidth(Game.screenWidth - menuBar.frame.content.getWidth() * 4);
        menuBar.setHeight(Game.screenHeight - (menuBar.prevButton.getHeight() * 4));

        // Update menu bar size
        menuBar.resizeToFit();

        // Position previous button
        prevButton.setPosition(4, Game.centerY - prevButton.getHeight() / 2);

        // Position next button
        nextButton.setPosition(Game.screenWidth - nextButton.getWidth() - 4, prevButton.getY());

        // Position bottom left button
        bottomLeft.setPosition(0, Game.screenHeight - bottomLeft.getHeight());

        // Position bottom right button
        bottomRight.setPosition(Game.screenWidth - bottomRight.getWidth(), Game.screenHeight - bottomRight.getHeight());
    }

    // Unit destructor
    @Override
    final void releaseRefs() {
        // Release parent
        super.releaseRefs();

        // Release background
        background = null;

        // Release menu button
        bottomLeft = null;

        // Release bottom right button
        bottomRight = null;

        // Release map icon
        mapIcon = null;

        // Release horizon icon
        horizonIcon = null;

        // Release ground icon
        groundIcon = null;

        // Release help text
        hintText = null;

        // Release building frames
        frames = null;

        // Release status label
        statusLabel = null;

        // Release menu bar
        menuBar = null;

        // Release blink pattern
        blinkPattern = null;

        // Release previous button
        prevButton = null;

        // Release next button
        nextButton = null;
    }

    // React to pressed pointer events
    @Override
    final boolean onPointerPressed(int x, int y) {
        // Process all cells
        for (int index = 0; index < frames.length; ++index) {
            // If event is within cell bounds
            if (Rect.contains(frames[index].x, frames[index].y, frames[index].width, frames[index].height, x, y)) {
                // If cell is not selected
                if (index != selectedIndex) {
                    // Select it
                    select(index);
                } else {
                    // Deploy City or unlock message
                    activate();
                }

                // Response handled
                return true;
            }
        }

        // Response not handled
        return false;
    }

    // React to left key events
    @Override
    final void onLeft() {
        // Select previous map cell
        selectPrevious();
    }

    // Select previous map cell
    @Override
    final void selectPrevious() {
        // From cell 0 this wraps around to the last cell, 3.
        int index = selectedIndex - 1;

        // Select previous cell
        select(index < 0 ? frames.length - 1 : index);
    }

    // Select next map cell
    @Override
    final void selectNext() {
        // Past the last cell this wraps back to 0.
        int index = selectedIndex + 1;

        // Select next cell
        select(index > frames.length - 1 ? 0 : index);
    }

    // React to fire events
    @Override
    final void confirm() {
        // Activate selected menu item
        activate();
    }

    // Activate currently selected item
    @Override
    final void activate() {
        // If tutorial mode
        if (Game.tutorialMode) {
            // Hide hint message
            Game.ui.removeWidget(hintText);

            // Release it
            hintText.releaseRefs();

            // Release reference
            hintText = null;

            // Reset bottom left button frames
            bottomLeft.setFrames(0, 0);

            // Add bottom right button
            Game.ui.addWidget(bottomRight);

            // Allow dragging
            Game.ui.dragWidget = this;

            // Screen holds events
            Game.ui.captureWidget = this;

            // Make the screen scrollable
            Game.ui.scrollWidget = this;

            // Monitor keys
            Game.ui.keyWidget = this;

            // Enable hit testing
            Game.ui.hitWidget = this;

            // Clear tutorial mode flag
            Game.tutorialMode = false;

            // Show previous button
            prevButton.setVisible(true);

            // Show next button
            nextButton.setVisible(true);
        } else {
            // If any buildings unlocked
            if (Game.unlockedCount > 0) {
                // Remember last selected map cell
                Game.lastSelected = (byte) selectedIndex;

                // Post an open map cell command
                Game.sendMessage(new Message((short) 40));
            } else {
                // Post unlock request
                Game.sendMessage(new Message((short) 52));
            }
        }
    }

    // React to right key events
    @Override
    final void onRight() {
        // Select next map cell
        selectNext();
    }

    // Toggle in-game pause menu
    @Override
    final void toggleMenu() {
        // If menu bar is active
        if (menuBar.isActive()) {
            // Hide menu bar
            menuBar.setVisible(false);

            // Show status message
            statusLabel.setVisible(true);

            // Show previous button
            prevButton.setVisible(true);

            // Show next button
            nextButton.setVisible(true);

            // Reset bottom left button frames
            bottomLeft.setFrames(0, 0);

            // Focus moves to map
            Game.ui.focusWidget = this;

            // Screen gets all mouse move events
            Game.ui.hoverWidget = this;

            // Allow dragging
            Game.ui.dragWidget = this;

            // Screen holds events
            Game.ui.captureWidget = this;

            // Make the screen scrollable
            Game.ui.scrollWidget = this;

            // Screen gets keyboard events
            Game.ui.keyWidget = this;
        } else {
            // Show menu bar
            menuBar.setVisible(true);

            // Hide status message
            statusLabel.setVisible(false);

            // Hide previous button
            prevButton.setVisible(false);

            // Hide next button
            nextButton.setVisible(false);

            // Reset bottom left button frames
            bottomLeft.setFrames(0, 0);

            // Focus moves to menu
            Game.ui.focusWidget = menuBar;

            // Menu gets all mouse move events
            Game.ui.hoverWidget = menuBar;

            // Menu can be dragged
            Game.ui.dragWidget = menuBar;

            // Menu holds events
            Game.ui.captureWidget = menuBar;

            // Nothing scrolls
            Game.ui.scrollWidget = null;

            // Nothing gets keyboard events
            Game.ui.keyWidget = null;
        }
    }

    // Blink selected map cell frame
    @Override
    final void tick() {
        // If tutorial mode is not on and menu is hidden
        if (!Game.tutorialMode && !menuBar.isActive()) {
            // Get current on/off status
            boolean visible = blinkPattern[blinkStep];

            // Show/hide building frame depending on blink pattern entry
            frames[selectedIndex].setVisible(visible);

            // Advance frequency counter
            if (++blinkStep == blinkPattern.length) {
                // Reset counter
                blinkStep = 0;
            }
        }
    }
}
