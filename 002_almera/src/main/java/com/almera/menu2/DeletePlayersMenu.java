/*
 * Screen that lists one delete button per active account, followed by an exit button, and rebuilds
 * that list from the account manager each time it is entered. An account button runs the delete
 * action, which schedules this screen again. Leaving the screen schedules the players menu after a
 * fade.
 */
package com.almera.menu2;

import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.stats.AccountManager;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

public final class DeletePlayersMenu extends GameState
{

    private final MenuButton exitButton = new MenuButton(new DeletePlayersExitLabels(this), new DeletePlayersExitAction(this));
    private Menu deleteMenu;

    public DeletePlayersMenu()
    {
        super(ScreenId.DELETE_PLAYERS_MENU);
        restart();
    }

    @Override
    public void onEnter()
    {
        // One slot per active account plus a final slot for exit. For example, three accounts give
        // four buttons with exit at index 3, and zero accounts give just the exit button.
        MenuButton[] buttons = new MenuButton[AccountManager.countActive() + 1];
        buttons[buttons.length - 1] = exitButton;

        for (int i = 0; i < AccountManager.countActive(); i++)
        {
            buttons[i] = new MenuButton(new String[] { Translations.translate(TranslationKey.DELETE_PLAYERS_MENU_DELETE_X, AccountManager.getAccount(i).getName()) }, new DeletePlayerAction(this));
        }

        deleteMenu = new Menu(TranslationKey.DELETE_PLAYERS_MENU_TITLE, buttons);
        deleteMenu.layoutAndShow();

        // The title is set after layout so the no-players text replaces the menu's normal title.
        if (AccountManager.countActive() == 0)
        {
            Menu.setTitle(Translations.translate(TranslationKey.NO_PLAYERS));
        }
    }

    @Override
    public void onLeave()
    {
        CurrentActivity.scheduleDelayed(Activity.VIEW_PLAYERS_MENU, GameLogic.fadeOut());
    }

    @Override
    public void onUpdate()
    {
        deleteMenu.getFocusedButton();
    }

}
