package pl.minoto.en.mylittlecity;

/**
 * Splash screen with a gradient background, logo, title, subtitle and footer. The message passed
 * to the constructor is posted on both select and press, so either input skips ahead. Otherwise
 * tick() posts message 2 on every call once 4500 ms have passed since registerAll() stamped the start
 * time.
 */
public final class SplashScreen extends Widget {
    // Start time
    private long startTime;

    // Background
    private GradientRect background;

    // Logo
    private Icon logo;

    // Title text
    private Icon titleImage;

    // Footer icon
    private Icon footerImage;

    // Subtitle image
    private Icon subtitleImage;

    // Unit constructor
    public SplashScreen(Message delay) {
        // Set unit dimensions
        width = Game.screenWidth;
        height = Game.screenHeight;

        // Create background
        background = new GradientRect(0, 0, Game.screenWidth, Game.screenHeight, 0x2699C4, 0xE3F5F7, (byte) 0);

        // Load logo images
        ImageSet images = Game.loadImageSet(Game.LOGO);

        // Create logo
        logo = new Icon(images);

        // Load title image
        images = Game.loadImageSet(Game.TITLE_IMAGE);

        // Create title icon
        titleImage = new Icon(images);

        // Load footer images
        images = Game.loadImageSet(Game.FOOTER_IMAGE);

        // Create footer icon
        footerImage = new Icon(images);

        // Load subtitle images
        images = Game.loadImageSet(Game.SUBTITLE_IMAGE);

        // Create subtitle icon
        subtitleImage = new Icon(images);

        // Setup select message
        setSelectMessage(delay);

        // Setup press message
        setClickMessage(delay);
    }

    // Show splash screen
    @Override
    final void registerAll() {
        // Insert background
        Game.ui.addWidget(background);

        // Insert title image
        Game.ui.addWidget(titleImage);

        // Insert subtitle icon
        Game.ui.addWidget(subtitleImage);

        // Insert footer icon
        Game.ui.addWidget(footerImage);

        // Insert logo
        Game.ui.addWidget(logo);

        // Splash screen gains focus
        Game.ui.focusWidget = this;

        // All hover events go to the splash screen
        Game.ui.hoverWidget = this;

        // Splash screen gets hits
        Game.ui.hitWidget = this;

        // Mark start time
        startTime = System.currentTimeMillis();
    }

    // Layout splash screen
    @Override
    final void layout() {
        // Update dimensions
        width = Game.screenWidth;
        // The size is read again because the screen may have changed since construction; every
        // position below derives from it.
        height = Game.screenHeight;

        // Set background position
        background.setPosition(0, 0);

        // Set background width
        background.setWidth(Game.screenWidth);

        // Set background height
        background.setHeight(Game.screenHeight);

        // Compute number of tiles required to fill the screen
        int num = titleImage.images.getTileWidth();
        // This uses the same tiling rule as the city map's bottom strip. A 320-pixel screen with
        // 48-pixel tiles gives 320 / 48 + 1 = 7, already odd, so the title is 336 wide and
        // overhangs 8 pixels per side. The tile width must not be zero.
        int maxVisible = Game.screenWidth / num + 1;

        // Ensure that number of visible tiles is always odd
        // to allow centering
        if (maxVisible % 2 == 0)
            maxVisible++;

        // Update image width
        titleImage.setWidth(maxVisible * num);

        // Update image position
        titleImage.setPosition(Game.centerX - titleImage.getWidth() / 2, Game.screenHeight - titleImage.getHeight());

        // Compute number of tiles required to fill the screen
        num = subtitleImage.images.getTileWidth();
        // The subtitle shares the logo's vertical center, a quarter of the screen height.
        maxVisible = Game.screenWidth / num + 1;

        // Ensure that number of visible tiles is always odd
        // to allow centering
        if (maxVisible % 2 == 0)
            maxVisible++;

        // Update image width
        subtitleImage.setWidth(maxVisible * num);

        // Update image position
        subtitleImage.setPosition(Game.centerX - subtitleImage.getWidth() / 2, Game.screenHeight / 4 - subtitleImage
                .getHeight() / 2);

        // Center logo
        logo.setPosition(Game.centerX - logo.getWidth() / 2, Game.screenHeight / 4 - logo.getHeight() / 2);

        // Center footer image
        footerImage.setPosition(Game.centerX - footerImage.getWidth() / 2, Game.screenHeight - footerImage.getHeight());
    }

    // Splash screen destructor
    @Override
    final void releaseRefs() {
        // Release logo
        logo = null;

        // Release title bitmap
        titleImage = null;

        // Release subtitle bitmap
        subtitleImage = null;

        // Release footer image
        footerImage = null;

        // Release background
        background = null;
    }

    // Finish splash screen after lapse of time
    @Override
    final void tick() {
        // If splash display time has elapsed
        if (System.currentTimeMillis() - startTime > 4500) {
            // Skip to menu
            Game.sendMessage(new Message((short) 2));
        }
    }
}
