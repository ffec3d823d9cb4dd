/*
 * Deletes the account behind a clicked row of the delete-players list, then schedules the
 * delete-players view again with a fade. The button's index is used as the account index because
 * the menu creates one button per account, in account order.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.account.Accounts;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.contest.ContestMode;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;
import com.almera.game.Game;

final class DeletePlayerAction implements ButtonListener {

    DeletePlayerAction(DeletePlayersMenu instance) {
    }

    @Override
    public final void onClick(MenuButton instance) {
        int index;
        // The name is read before delete() so that the seat comparison below uses the name of the
        // account being removed.
        StringBuilder name = Accounts.get(index = instance.getIndex()).getName();
        // Free any game seat still held by the account being deleted
        for(int slot = 0; slot < 2; slot++) {
            if(GameUtils.contentEquals(name, Game.getPlayer(slot).getName())) {
                // The loop checks both seats, so a name held by seats 0 and 1 clears both.
                Game.getPlayer(slot).setName(null);
                ContestMode.resumeGame();
            }
        }
        Accounts.get(index).delete();
        ActivityManager.schedule(ActivityType.VIEW_DELETE_PLAYERS_MENU, GameUtils.fadeOut());
    }
}
