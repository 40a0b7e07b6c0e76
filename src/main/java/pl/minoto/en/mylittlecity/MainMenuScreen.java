package pl.minoto.en.mylittlecity;

/**
 * Main menu with a backdrop, logo image, five menu items and a bottom bar that posts message 2.
 * Each item posts message 19 carrying two follow-up messages: 21 with a byte argument, then 25.
 * With Game.layoutSide 0 the logo is centered on top and the menu spans the width below it;
 * otherwise the logo sits at the top right and the menu fills the area to its left.
 */
public final class MainMenuScreen extends Widget {
    // Backdrop image
    private Background backdrop;

    // Menu panel
    private MenuPanel menu;

    // Bottom panel
    private Button bottomBar;

    // Title image
    private Icon titleImage;

    // Unit constructor
    public MainMenuScreen() {
        // Create background
        backdrop = new Background();

        // Create menu panel
        menu = new MenuPanel((byte) 1);

        // Load menu button images
        ImageSet images = Game.loadImageSet(Game.MENU_BUTTONS);

        // Create menu items
        menu.addItem(new TextLabel(Text.get(12)), new Button(images, 1),
                new Message((short) 19, new Message[]
                        {
                                new Message((short) 21, new Byte((byte) 0)),
                                new Message((short) 25)
                        }));

        // The items differ only in their text and the byte sent with message 21 (0, 2, 4, 5, 6 in
        // order). All five buttons share one loaded image set.
        menu.addItem(new TextLabel(Text.get(14)), new Button(images, 1),
                new Message((short) 19, new Message[]
                        {
                                new Message((short) 21, new Byte((byte) 2)),
                                new Message((short) 25)
                        }));

        menu.addItem(new TextLabel(Text.get(16)), new Button(images, 1),
                new Message((short) 19, new Message[]
                        {
                                new Message((short) 21, new Byte((byte) 4)),
                                new Message((short) 25)
                        }));

        menu.addItem(new TextLabel(Text.get(17)), new Button(images, 1),
                new Message((short) 19, new Message[]
                        {
                                new Message((short) 21, new Byte((byte) 5)),
                                new Message((short) 25)
                        }));

        menu.addItem(new TextLabel(Text.get(18)), new Button(images, 1),
                new Message((short) 19, new Message[]
                        {
                                new Message((short) 21, new Byte((byte) 6)),
                                new Message((short) 25)
                        }));

        // Create bottom bar
        bottomBar = new Button(Game.loadImageSet(Game.BUTTON_IMAGES), 0);

        // Set back message
        bottomBar.setClickMessage(new Message((short) 2));

        // Create title image
        titleImage = new Icon(Game.loadImageSet(Game.LOGO));
    }

    // Show unit
    @Override
    final void registerAll() {
        // Add backdrop image
        Game.ui.addWidget(backdrop);

        // Add title image
        Game.ui.addWidget(titleImage);

        // Add menu panel
        Game.ui.addWidget(menu);

        // Insert bottom bar
        Game.ui.addWidget(bottomBar);

        // Menu panel gains focus
        Game.ui.focusWidget = menu;

        // Menu panel gains hover events
        Game.ui.hoverWidget = menu;

        // Menu panel can be scrolled
        Game.ui.dragWidget = menu;

        // Menu panel captures events
        Game.ui.captureWidget = menu;
    }

    // Layout unit
    @Override
    final void layout() {
        // Set width
        backdrop.setWidth(Game.screenWidth);

        // Set height
        backdrop.setHeight(Game.screenHeight);

        // Title on top, menu below
        if (Game.layoutSide == 0) {
            // Position title image at top center
            titleImage.setPosition(Game.centerX - titleImage.getWidth() / 2, 0);

            // Position menu below the title
            menu.setPosition(menu.frame.content.getWidth() * 2, titleImage.getHeight() + menu.prevButton.getHeight());

            // Set width
            menu.setWidth(Game.screenWidth - menu.frame.content.getWidth() * 4);

            // Set height
            menu.setHeight(Game.screenHeight - titleImage.getHeight() - menu.prevButton.getHeight() - bottomBar
                    .getHeight() - menu.frame.content.getWidth() * 2);
        } else {
            // Position title image at top right
            titleImage.setPosition(Game.screenWidth - titleImage.getWidth(), 0);

            // Position menu at top left
            menu.setPosition(menu.frame.content.getWidth() * 2, menu.prevButton.getHeight() + menu.frame.content
                    .getWidth() / 2);

            // Set width
            menu.setWidth(Game.screenWidth - titleImage.getWidth() - menu.frame.content.getWidth() * 2 - menu.frame.content
                    .getWidth() / 2);

            // Set height
            menu.setHeight(Game.screenHeight - menu.prevButton.getHeight() - menu.frame.content.getWidth() * 2 - bottomBar
                    .getHeight());
        }

        // Position bottom bar
        bottomBar.setPosition(0, Game.screenHeight - bottomBar.getHeight());
    }

    // Unit destructor
    @Override
    final void releaseRefs() {
        // Release backdrop image
        backdrop = null;

        // Release menu panel
        menu = null;

        // Release bottom bar
        bottomBar = null;
    }
}
