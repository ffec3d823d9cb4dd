/*
 * on selection, schedules the help activity, passing the value of GameLogic.fadeOut() as the delay
 * argument; NewGameMenu wires it to its OK button
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;

final class HelpAction implements ButtonAction {
    HelpAction(final NewGameMenu owner) {}
    @Override public final void onSelect(MenuButton source) { CurrentActivity.scheduleDelayed(Activity.VIEW_HELP_MENU, GameLogic.fadeOut()); }
}
