/*
 * on selection, schedules the delete-players activity, passing the value of GameLogic.fadeOut() as
 * the delay argument of scheduleDelayed
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;

final class DeleteAction implements ButtonAction {
    DeleteAction(final PlayersMenu owner) {}
    @Override public final void onSelect(MenuButton source) { CurrentActivity.scheduleDelayed(Activity.VIEW_DELETE_PLAYERS_MENU, GameLogic.fadeOut()); }
}
