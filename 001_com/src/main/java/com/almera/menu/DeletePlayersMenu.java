/*
 * Screen listing one delete button per stored account, followed by a fixed exit button. load()
 * rebuilds the MenuScreen from the current account list, so button order matches the account
 * indices that DeletePlayerAction uses. activate() schedules a faded return to the players menu.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.account.Accounts;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.TextKey;
import com.almera.text.Translations;

public final class DeletePlayersMenu extends Screen {
    /**
     * Built once in the constructor and reused as the last button on every rebuild.
     */
    private final MenuButton exitItem;
    private MenuScreen deleteMenu;

    public DeletePlayersMenu() {
        super(MenuType.DELETE_PLAYERS_MENU);
        exitItem = new MenuButton(new DeletePlayersExitLabel(this), new DeletePlayersExitAction(this));

        reload();
    }

    @Override
    public final void load() {
        int index;
        // One slot per account plus one for exit: with 3 accounts, indices 0–2 are delete rows and
        // index 3 is exit.
        MenuButton[] buttons = new MenuButton[Accounts.count() + 1];
        buttons[buttons.length - 1] = exitItem;
        for(index = 0; index < Accounts.count(); index++) {
            buttons[index] = new MenuButton(new String[] {
                Translations.format(TextKey.DELETE_PLAYERS_MENU_DELETE_X, Accounts.get(index).getName())
            }, new DeletePlayerAction(this));
        }
        deleteMenu = new MenuScreen(TextKey.DELETE_PLAYERS_MENU_TITLE, buttons);
        deleteMenu.layout();
        // With no accounts only the exit button remains, and the title becomes the no-players
        // text.
        if(Accounts.count() == 0)
            deleteMenu.setTitle(Translations.format(TextKey.NO_PLAYERS));
    }

    @Override
    public final void activate() {
        ActivityManager.schedule(ActivityType.VIEW_PLAYERS_MENU, GameUtils.fadeOut());
    }

    @Override
    public final void deactivate() {
        deleteMenu.getFocusedButton();
    }
}
