/*
 * Trial screen with a buy button and a continue button, titled with the trial message followed by
 * the selling-points text. Buy leaves the app. Continue calls activate(), which schedules a faded
 * switch to the main menu.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.TextKey;
import com.almera.text.Translations;

public final class TrialMenu extends Screen {
    private final MenuButton buyItem;
    private final MenuButton continueItem;
    private final MenuScreen menu;

    public TrialMenu() {
        super(MenuType.TRIAL_MENU);
        buyItem = new MenuButton(new TrialBuyLabel(this), new TrialBuyAction(this));
        continueItem = new MenuButton(new TrialContinueLabel(this), new TrialContinueAction(this));
        menu = new MenuScreen(TextKey.TRIAL_MENU_TITLE, new MenuButton[] {
            buyItem, continueItem
        });

        reload();
    }

    @Override
    public final void load() {
        menu.layout();
        // Both translations are joined directly with no separator, so any spacing between them
        // must come from the texts themselves.
        menu.setTitle(new StringBuilder(String.valueOf(Translations.format(TextKey.TRIAL_MENU_MESSAGE))).append(Translations.format(TextKey.SELLING_POINTS)).toString());
    }

    @Override
    public final void activate() {
        ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU, GameUtils.fadeOut());
    }

    @Override
    public final void deactivate() {
        menu.getFocusedButton();
    }
}
