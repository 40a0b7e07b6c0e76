/*
 * Screen that offers the player extra lives, showing a label and yes/no buttons over a background;
 * clicking yes sends code 7 and no sends code 8. state starts at 0 with the offer shown. activate
 * moves it to 1: it shows a waiting text, takes the buttons away and pushes the screen onto
 * Game.screens. A code-53 result moves it to 2 and brings back only the yes button. In state 0
 * back sends code 39, in state 2 activate sends code 39, and in state 1 both do nothing.
 */
package pl.minoto.en.mylittlecity;

public final class LivesScreen extends Widget
{
    private byte state;
    private Background background = new Background();
    private TextLabel livesLabel = new TextLabel(Text.replace(Text.get(93), "_LIFES_", String.valueOf(3)));
    private Button yesButton;
    private Button noButton;
    
    public LivesScreen()
    {
        livesLabel.createFrame();
        yesButton = new Button(Game.loadImageSet(Game.IMG_YES_NO), 0);
        noButton = new Button(Game.loadImageSet(Game.IMG_YES_NO), 2);
        yesButton.setClickMessage(new Message((short)7));
        noButton.setClickMessage(new Message((short)8));
    }
    
    private void showMessage(String text)
    {
        // Wraps to the same width that layout gives the label, then revalidates the label for the
        // new text.
        livesLabel.setWrappedText(text, Game.screenWidth - yesButton.getWidth() / 2);
        livesLabel.validate();
    }
    
    @Override
    final void registerAll()
    {
        Game.ui.addWidget(background);
        Game.ui.addWidget(livesLabel);
        Game.ui.addWidget(yesButton);
        Game.ui.addWidget(noButton);
        // Points the focus, hover and pressed references of Game.ui at this screen itself rather
        // than at one of its children.
        Game.ui.focusWidget = this;
        Game.ui.hoverWidget = this;
        Game.ui.pressedWidget = this;
    }
    
    @Override
    final void handleMessage(Message msg)
    {
        switch (msg.code)
        {
            case 53:
                // data is an Object[] holding {Integer choice, String text}; choice 1 grants 3
                // lives and sends code 54, choices 2 and 3 show text 96 with the supplied text,
                // and any other choice leaves state at 1.
                Object[] result = (Object[])msg.data;
                int choice = ((Integer)result[0]).intValue();
                String resultMsg = (String)result[1];
                if (choice == 1)
                {
                    Game.lives = Game.lives + 3;
                    Game.sendMessage(new Message((short)54));
                    showMessage(Text.get(95) + "\n" + Text.replace(Text.get(94), "_LIFES_", String.valueOf(Game.lives)));
                    // Only the yes button comes back; in state 2 activate sends code 39.
                    Game.ui.addWidget(yesButton);
                    state = 2;
                }
                else if (choice == 2 || choice == 3)
                {
                    showMessage(Text.get(96) + "\n" + resultMsg);
                    Game.ui.addWidget(yesButton);
                    state = 2;
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    final void layout()
    {
        background.setWidth(Game.screenWidth);
        background.setHeight(Game.screenHeight);
        // Yes sits in the bottom-left corner and no in the bottom-right.
        yesButton.setPosition(0, Game.screenHeight - yesButton.getHeight());
        noButton.setPosition(Game.screenWidth - noButton.getWidth(), Game.screenHeight - noButton.getHeight());
        livesLabel.setWidth(Game.screenWidth - yesButton.getWidth() / 2);
        livesLabel.validate();
    }
    
    @Override
    final void releaseRefs()
    {
        // After this the children are null, so layout, showMessage or registerAll must not be
        // called again.
        background = null;
        livesLabel = null;
        yesButton = null;
        noButton = null;
    }
    
    @Override
    final void confirm()
    {
        // Confirming behaves exactly like activate.
        activate();
    }
    
    @Override
    final void activate()
    {
        switch (state)
        {
            case 0:
                showMessage(Text.get(97));
                state = 1;
                Game.ui.removeWidget(yesButton);
                Game.ui.removeWidget(noButton);
                Text.replace(Text.get(93), "_LIFES_", String.valueOf(3));
                Game.screens.push(this);
                break;
            case 2:
                Game.sendMessage(new Message((short)39));
                break;
            default:
                break;
        }
    }
    
    @Override
    final void onBack()
    {
        switch (state)
        {
            case 0:
                Game.sendMessage(new Message((short)39));
                break;
            default:
                break;
        }
    }
}
