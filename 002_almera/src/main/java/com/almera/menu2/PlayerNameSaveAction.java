/*
 * Saves the name typed on the create-player menu into the current account. It then re-sorts the
 * accounts and schedules the players menu, passing GameLogic.fadeOut() as the delay.
 */
package com.almera.menu2;

import com.almera.stats.AccountManager;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class PlayerNameSaveAction implements ButtonAction {
    private CreatePlayerMenu owner;

    PlayerNameSaveAction(CreatePlayerMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void onSelect(MenuButton button) {
        CreatePlayerMenu.normalizeName(this.owner.typedName);
        GameLogic.copyFrom(AccountManager.getCurrentAccount().getName(), this.owner.typedName);
        // The buffer is cleared only after GameLogic.copyFrom has used it, so the next entry on
        // the menu starts empty.
        this.owner.typedName.setLength(0);
        AccountManager.sortAccounts();
        CurrentActivity.scheduleDelayed(Activity.VIEW_PLAYERS_MENU, GameLogic.fadeOut());
    }
}
