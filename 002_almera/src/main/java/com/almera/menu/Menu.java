package com.almera.menu;

import com.almera.GameApp;
import com.almera.input.GestureTracker;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

/**
 * Contains data about the current active menu.
 * 
 * Lays out the menu title, the buttons and the menu background on screen.
 */
public final class Menu
{
    /**
     * Only one menu is current at a time. It is null until the first layoutAndShow.
     */
    private static Menu         currentMenu;
    private final TranslationKey titleKey;              // Translation key of the title, or null
    private final String         titleText;             // Title text, used when titleKey is null
    private final MenuButton[]   buttons;               // List of buttons for menu entries this dataset contains
    private final Bounds        buttonArea = new Bounds(),
                                titleArea = new Bounds();
    /**
     * A negative value means no refresh is pending.
     */
    private float               pendingShowAt;          // Time at which the button labels get refreshed, or -1
    
    public static Menu getCurrent() {
        return currentMenu;
    }
    
    /**
     * Exactly one of titleKey and titleText is used; layoutAndShow translates the key when it is
     * present.
     */
    private Menu(final TranslationKey ownText, final String rawText, final MenuButton[] menuEntries)
    {
        titleKey = ownText;
        titleText = rawText;
        buttons = menuEntries;
    }
    public Menu(final TranslationKey ownText, final MenuButton[] menuEntries) {
        this(ownText, null, menuEntries);
    }
    public Menu(final String rawText, final MenuButton[] menuEntries) {
        this(null, rawText, menuEntries);
    }
    
    /**
     * Lays out the menu and instantly shows it, prompting the user to take an action. Menu
     * should be built before hand.
     */
    public final void layoutAndShow()
    {
        // This must be set before the buttons are laid out, because MenuButton.layout reads
        // Menu.getCurrent().getButtonArea().
        currentMenu = this;
        pendingShowAt = -1;
        // The title is built first because the layout below reads MenuTitle.lettersArea and
        // MenuTitle.backgroundArea.
        MenuTitle.buildTitle(titleKey == null ? titleText : Translations.translate(titleKey));

        // Layout the set of buttons        

        if (buttons.length == 1)
        {                                                       // A single button sits just above the bottom
            buttonArea.setAbove(0, GameApp.gameArea.bottom + MenuButton.getButtonWidth(),
                    MenuButton.getButtonHeight(), MenuButton.getButtonWidth());

        } else if (buttons.length == 2 && !GameState.isState(ScreenId.DELETE_PLAYERS_MENU)
                                       && !GameState.isState(ScreenId.TRANSLATION_MENU)) {     // Two buttons are placed low on the screen
            if (GameState.isState(ScreenId.LAYOUT_MENU))
            {
                buttonArea.setAbove(0, GameApp.gameArea.bottom + MenuButton.getButtonWidth() * 0.5f,
                        MenuButton.getButtonHeight(),
                        MenuButton.getButtonWidth() * 2.5f);
            } else {
                buttonArea.setAbove(0, GameApp.gameArea.bottom + MenuButton.getButtonWidth() * 0.7f,
                        MenuButton.getButtonHeight(),
                        MenuButton.getButtonWidth() * 2.7f);
            }
        } else {                                                // Normal case - fill the array of buttons
            
            // boxBottom is the higher limit, just under the title letters. boxTop is the lower
            // one, above the game area bottom.
            float boxBottom = MenuTitle.lettersArea.bottom - MathUtil.scaleX(20),
                  boxTop    = GameApp.gameArea.bottom + MathUtil.scaleX(100);

            if (GameState.isState(ScreenId.RULES1_MENU) || GameState.isState(ScreenId.RULES2_MENU))
                boxBottom -= MathUtil.scaleX(50);
            
            if (GameState.isState(ScreenId.MAIN_MENU))
                boxTop += MathUtil.scaleX(70);

            // The area is centred halfway between the two limits, and its height is their gap.
            buttonArea.set(0, boxTop + 0.5f * (boxBottom - boxTop), MenuButton.getButtonHeight(), boxBottom - boxTop);
            
            // Clamp the spacing between buttons
            if (this.getButtonSpacing() < MenuButton.getButtonWidth() * 1.5f)
                buttonArea.set(0, buttonArea.centreY, buttonArea.width, MenuButton.getButtonWidth() * (1.0f + 1.5f * (buttons.length - 1)));
            // This uses the spacing after the first clamp. A height set to 1.5 widths can never
            // exceed 2.0.
            if (this.getButtonSpacing() > MenuButton.getButtonWidth() * 2.0f)
                buttonArea.set(0, buttonArea.centreY, buttonArea.width, MenuButton.getButtonWidth() * (1.0f + 2.0f * (buttons.length - 1)));
        }
        
        // Position the text area between the title tiles and the buttons
        titleArea.setBelow(0, MenuTitle.backgroundArea.bottom,
                GameApp.gameArea.width, MenuTitle.backgroundArea.bottom - currentMenu.buttonArea.top);

        // Buttons go top down. The first centre sits half a width below the area top, and each
        // next one is one spacing lower.
        for (int i = 0; i < buttons.length; i++)
            buttons[i].layout(i, buttonArea.top - 0.5f * MenuButton.getButtonWidth() - i * getButtonSpacing());

        Actor root = SpriteType.P.first();                  // Lay a singleton sprite out as the menu background
        
        root.spawn(GameApp.windowArea.centreX,              // Spawn the menu sprite
                        GameApp.windowArea.top,
                        50, Sprite.MENU_BACKGROUND.getAnimation());
        
        // A zero height counts as square. Wider windows fit the background to the width, others to
        // the height.
        final float windowAspect = GameApp.windowArea.height == 0 ? 1 : GameApp.windowArea.width / GameApp.windowArea.height;
        if (windowAspect > 1)
            root.fitWidth(GameApp.windowArea.width);
        else
            root.fitHeight(GameApp.windowArea.height);
        
        root.tweenScaleUniform(root.getScale() * 1.1f, 6.0f, Easing.IN_OUT_QUAD, 0, true);
        root.createSockets(2, 500).getSocket(0).placeAt(1, 0.0f, titleArea.centreY);
    }
    
    /**
     * Shows the given text in the first text socket of the menu background.
     * 
     * @param menuTitle         Text to display
     */
    public static void setTitle(final String menuTitle) {
        SpriteType.P.first().getSocket(0).append(menuTitle);
    }
    
    /**
     * Splits each line of the supplied text at its last colon into a left and a right column
     * and shows both side by side. Falls back to plain text if the columns don't fit.
     */
    public final void setRulesText(final String rulesText)
    {
        String left = "", right = "";
        
        // Lines whose last colon is at index 0 of the whole text, or that have no colon, add only
        // line breaks, so the columns stay aligned.
        for (int i = 0; i < rulesText.length();)            // Split the text into two columns, line by line
        {
            int start = i, colonPos = -1;                   // Find length of this line
            for (; i < rulesText.length() && rulesText.charAt(i) != '\n'; i++)
                if (rulesText.charAt(i) == ':') colonPos = i;   // Remember the last colon
            
            if (colonPos > 0) {                             // If the line has a colon, split it there
                // The colon stays in the left column, and the right column gets the rest of the
                // line.
                left  += rulesText.substring(start, colonPos + 1);
                right += rulesText.substring(colonPos + 1, i);
            }
            
            // No break is added after the final line.
            if (i < rulesText.length())                     // Keep text aligned up and down the columns
            {
                left  += '\n';
                right += '\n';
            }

            // Skips the newline that ended this line.
            i++;                                            // Jump to the next line of text
        }

        TextLabel left2l = SpriteType.P.first().getSocket(0),
                  left2r = SpriteType.P.first().getSocket(1);
        
        // Both widths are measured through socket 0 so they use the same label styling. The label
        // is filled again below.
        final float leftWidth = left2l.append(left).getWidth(), rightWidth = left2l.append(right).getWidth(), safeWidth = 0.95f * GameApp.gameArea.width;
        
        if (leftWidth + rightWidth > safeWidth)
        {
            setTitle(rulesText);                            // Fall back to the unsplit text
        }
        else
        {
            float colOffset = MathUtil.scaleX(10);          // Shift the columns so both fit
            
            // Example: safeWidth 1000 with a left width of 600 gives an offset of 10 + 100 = 110.
            // A right width of 600 gives 10 − 100 = −90.
            if (leftWidth > 0.5f * safeWidth) colOffset += leftWidth - 0.5f * safeWidth;
            else if (rightWidth > 0.5f * safeWidth) colOffset += 0.5f * safeWidth - rightWidth;

            left2l.placeAt(16, colOffset, titleArea.centreY).append(left);
            left2r.placeAt(8, colOffset, titleArea.centreY).append(right);
        }
    }

    /**
     * Schedules a refresh of all button labels the given seconds from the start of this frame.
     */
    public final void scheduleHide(final float fadeDelay) {
        // The refresh runs in getFocusedButton once the frame start reaches this time, which
        // restores labels replaced by the PRO message.
        pendingShowAt = FrameTimer.getFrameStart() + fadeDelay;
    }
    
    /**
     * Get the bounds of the current layout
     */
    public final Bounds getButtonArea() {
        return buttonArea;
    }
    
    /**
     * Find the distance between button centres for this menu.
     */
    private float getButtonSpacing()
    {
        // Example: height 5.5W with 4 buttons gives 1.5W. One or no button gives 0.
        return buttons.length <= 1 ? 0 : (buttonArea.height - MenuButton.getButtonWidth()) / (buttons.length - 1);
    }
    
    /**
     * Determines actions to take based on current touch data.
     * Call once per frame to apply new touch data to buttons.
     */
    public final MenuButton getFocusedButton()
    {
        // The pending refresh happens before hit testing, so a tap in the same frame sees the
        // restored labels.
        if (pendingShowAt >= 0 && pendingShowAt <= FrameTimer.getFrameStart())
        {
            for (int i = 0; i < buttons.length; i++)        // Refresh all the buttons to show their updated content
                buttons[i].refresh();

            pendingShowAt = -1;
        }

        if (GestureTracker.isJustPressed())
        {
            // The first button hit in array order wins.
            for (int i = 0; i < buttons.length; i++)
                if (buttons[i].tryActivate()) return buttons[i];
        }

        return null;                                        // No button selected
    }
}
