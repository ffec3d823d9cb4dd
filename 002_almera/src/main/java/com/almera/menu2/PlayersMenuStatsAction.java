/*
 * Opens the stats menu from the players menu by scheduling Activity.VIEW_STATS_MENU with
 * GameLogic.fadeOut() as the delay argument.
 */
package com.almera.menu2;

import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class PlayersMenuStatsAction implements ButtonAction {
    PlayersMenuStatsAction(PlayersMenu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        CurrentActivity.scheduleDelayed(Activity.VIEW_STATS_MENU, GameLogic.fadeOut());
    }
}
