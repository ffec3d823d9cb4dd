/*
 * Lays out a menu: an animated title, a vertical stack of buttons and a background, with the most
 * recently laid out screen held as a static instance that buttons read back. layout must run
 * before buttons are placed or pressed. Each frame, getFocusedButton first restores button labels
 * once a scheduled time has passed, then routes a fresh press to the buttons and returns the one
 * that accepted it.
 */
package com.almera.g;

import com.almera.AlmeRaApp;
import com.almera.graphics.Actor;
import com.almera.graphics.Bounds;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.graphics.TextLabel;
import com.almera.f.TouchInput;
import com.almera.screen.MenuState;
import com.almera.screen.MenuType;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.FrameTimer;

public final class MenuScreen {
    private static MenuScreen instance;

    private final TextKey titleKey;
    private final String titleText;

    private final MenuButton[] buttons;

    private final Bounds panel = new Bounds(),
            buttonPanel = new Bounds();

    private TextLabel titleLabel;
    private float pendingShowTime;

    public static MenuScreen getInstance() {
        return instance;
    }

    private MenuScreen(TextKey titleKey, String titleText, MenuButton[] buttons) {
        this.titleKey = titleKey;
        this.titleText = titleText;
        this.buttons = buttons;
    }

    public MenuScreen(TextKey titleKey, MenuButton[] buttons) {
        this(titleKey, null, buttons);
    }

    public MenuScreen(String titleText, MenuButton[] buttons) {
        this(null, titleText, buttons);
    }

    public void layout() {
        // Set before placing buttons, because MenuButton.place reads the panel through
        // getInstance; -1 means no label restore is pending.
        MenuScreen.instance = this;
        pendingShowTime = -1;

        MenuTitle.show(titleKey == null ? titleText : Translations.format(titleKey));

        // position the panel
        if (this.buttons.length == 1)
            panel.setBottomAt(0, AlmeRaApp.boardViewport.bottom + MenuButton.getButtonWidth(), MenuButton.getButtonHeight(), MenuButton.getButtonWidth());
        else if (buttons.length == 2 && !MenuState.isCurrentMenu(MenuType.DELETE_PLAYERS_MENU) && !MenuState.isCurrentMenu(MenuType.TRANSLATION_MENU))
            panel.setBottomAt(0, AlmeRaApp.boardViewport.bottom + 0.5f * MenuButton.getButtonWidth(), MenuButton.getButtonHeight(), 2.5f * MenuButton.getButtonWidth());
        else {
            panel.setBounds(0, -0.5f * (MenuTitle.letterPanel.top - MenuTitle.shadowPanel.bottom), MenuButton.getButtonHeight(), AlmeRaApp.boardViewport.height - MenuTitle.letterPanel.height - MenuTitle.getTitleWidth() * 2);

            // Keep the spacing between 1.5 and 2 times the getButtonWidth value. Example with 4
            // buttons and w as that value: a spacing below 1.5w resizes the panel height to w * (1
            // + 1.5 * 3) = 5.5w, which makes the spacing exactly 1.5w.
            if (buttonSpacing() < 1.5f * MenuButton.getButtonWidth())
                panel.setBounds(0, panel.y, panel.width, MenuButton.getButtonWidth() * (1 + 1.5f * (buttons.length - 1)));

            if (buttonSpacing() > 2 * MenuButton.getButtonWidth())
                panel.setBounds(0, panel.y, panel.width, MenuButton.getButtonWidth() * (1 + 2 * (buttons.length - 1)));
        }

        // position the buttons
        buttonPanel.setTopAt(0, MenuTitle.shadowPanel.bottom, AlmeRaApp.boardViewport.width, MenuTitle.shadowPanel.bottom - instance.panel.top);

        // Button i is centred half a button below the panel top, then i spacings further down.
        for (int i = 0; i < buttons.length; i++)
            buttons[i].place(i, panel.top - 0.5f * MenuButton.getButtonWidth() - i * buttonSpacing());

        // set up the background
        final Actor bg = Sprites.P.obtain();

        bg.setup(AlmeRaApp.screenViewport.x, AlmeRaApp.screenViewport.top, 50, Sprite.MENU_BACKGROUND.getAnimation());

        // aspect ratio of the screen
        if ((AlmeRaApp.screenViewport.height == 0 ? 1 : AlmeRaApp.screenViewport.width / AlmeRaApp.screenViewport.height) > 1)
            bg.fitWidth(AlmeRaApp.screenViewport.width);
        else
            bg.fitHeight(AlmeRaApp.screenViewport.height);

        bg.addText(2, 500);
        titleLabel = bg.textAt(0).align(1, 0, buttonPanel.y);
    }

    public void setTitle(String title) {
        titleLabel.setCaption(title);
    }

    /**
     * Buttons get their labels back the given seconds of game time from now, in getFocusedButton.
     */
    public void scheduleDismiss(float seconds) {
        pendingShowTime = FrameTimer.getGameTime() + seconds;
    }

    public Bounds getPanel() {
        return panel;
    }

    /**
     * Splits the panel height left after one button among the gaps; zero with one button or none.
     */
    private float buttonSpacing() {
        return buttons.length <= 1 ? 0 : (panel.height - MenuButton.getButtonWidth()) / (buttons.length - 1);
    }

    public MenuButton getFocusedButton() {
        if (pendingShowTime >= 0 && pendingShowTime <= FrameTimer.getGameTime()) {
            for (int i = 0; i < buttons.length; i++)
                buttons[i].refresh();

            pendingShowTime = -1;
        }

        // A disabled button's tryActivate returns false, so the loop goes on to later buttons;
        // only an enabled hit is returned.
        if (TouchInput.isJustPressed())
            for (int i = 0; i < buttons.length; i++)
                if (buttons[i].tryActivate())
                    return buttons[i];

        return null;
    }
}
