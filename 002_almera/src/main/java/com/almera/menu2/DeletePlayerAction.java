/*
 * Deletes the account behind the pressed button. It clears that name from whichever of the two
 * players is using it, resets the account, and then schedules the delete-players screen again
 * after a fade.
 */
package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.stats.AccountManager;

final class DeletePlayerAction implements ButtonAction
{

    DeletePlayerAction(DeletePlayersMenu m)
    {
    }

    @Override
    public void onSelect(MenuButton source)
    {
        // The button index is used as the account index because the delete menu creates its
        // account buttons in account order and places the exit button last.
        final int pi = source.getButtonIndex();

        final StringBuilder name = AccountManager.getAccount(pi).getName();

        // unassign the account from any player currently using it
        for (int i = 0; i < 2; i++)
        {
            // The name is read before the reset below, so this comparison still sees the account's
            // current name.
            if (GameLogic.equalsText(name, Players.getPlayer(i).getName()))
            {
                Players.getPlayer(i).setName(null);
                ContestMode.resumeContest();
            }
        }

        AccountManager.getAccount(pi).reset();

        // Entering the delete menu again rebuilds its buttons from the accounts as they are now.
        CurrentActivity.scheduleDelayed(Activity.VIEW_DELETE_PLAYERS_MENU, GameLogic.fadeOut());
    }

}
