/*
 * Screen with a single OK button, titled with the expired message followed by the selling-points
 * text. Clicking OK runs ExpiredBuyAction. activate() schedules a faded switch to the main menu.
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

public final class ExpiredMenu extends Screen {
    private final MenuButton okItem;
    private final MenuScreen menu;

    public ExpiredMenu() {
        super(MenuType.EXPIRED_MENU);
        okItem = new MenuButton(new ExpiredOkLabel(this), new ExpiredBuyAction(this));
        menu = new MenuScreen(TextKey.EXPIRED_MENU_TITLE, new MenuButton[] {
            okItem
        });
        reload();
    }

    @Override
    public final void load() {
        menu.layout();
        // The title is set after layout(); the two translated texts are joined directly, with no
        // separator added between them.
        menu.setTitle(new StringBuilder(String.valueOf(Translations.format(TextKey.EXPIRED_MENU_MESSAGE))).append(Translations.format(TextKey.SELLING_POINTS)).toString());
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
