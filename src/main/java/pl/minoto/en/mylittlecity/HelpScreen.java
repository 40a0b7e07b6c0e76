package pl.minoto.en.mylittlecity;

/**
 * Help page: eight text entries joined by blank lines in one scrollable panel, plus a back button
 * at the bottom right. Scroll and key input go to the panel, and only the back button is
 * hit-tested.
 */
public final class HelpScreen extends Widget {
    // Background
    private Background backdrop;

    // Back button
    private Button backButton;

    // Help text
    private TextListPanel helpText;

    // Unit constructor
    public HelpScreen() {
        // Create background image
        backdrop = new Background();

        // Load button image
        ImageSet images = Game.loadImageSet(Game.BUTTON_IMAGES);

        // Create return button
        backButton = new Button(images, 2);

        // Create text panel
        helpText = new TextListPanel
                ((Text.get(51)).
                        concat("\n\n").concat(Text.get(38))
                        .concat("\n\n").concat(Text.get(22))
                        .concat("\n\n").concat(Text.get(23))
                        .concat("\n\n").concat(Text.get(35))
                        .concat("\n\n").concat(Text.get(37))
                        .concat("\n\n").concat(Text.get(49))
                        .concat("\n\n").concat(Text.get(50)),
                        1, 7);

        // Set select and back messages
        backButton.setSelectMessage(new Message((short) 22));
        // Select and press post different messages, 22 and 8. These are the same codes the city
        // map's menu bar uses for its Back to game and Menu items.
        backButton.setClickMessage(new Message((short) 8));
    }

    // Show unit
    @Override
    final void registerAll() {
        // Add backdrop image
        Game.ui.addWidget(backdrop);

        // Insert text panel
        Game.ui.addWidget(helpText);

        // Insert back button
        Game.ui.addWidget(backButton);

        // Direct scroll events to text panel
        Game.ui.scrollWidget = helpText;

        // Send keys to text panel
        Game.ui.keyWidget = helpText;

        // Only the back button can be pressed
        Game.ui.hitWidget = backButton;
    }

    // Layout unit
    @Override
    final void layout() {
        // Update backdrop dimensions
        backdrop.setWidth(Game.screenWidth);
        // layout() sets nothing on the text panel; only the backdrop and the button are placed
        // here.
        backdrop.setHeight(Game.screenHeight);

        // Position back button at bottom right
        backButton.setPosition(Game.screenWidth - backButton.getWidth(), Game.screenHeight - backButton.getHeight());
    }

    // Unit destructor
    @Override
    final void releaseRefs() {
        // Release all resources
        backdrop = null;
        backButton = null;
        helpText = null;
    }
}
