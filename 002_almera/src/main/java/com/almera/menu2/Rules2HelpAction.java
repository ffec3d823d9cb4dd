/*
 * Last button of the second rules page: schedules Activity.VIEW_HELP_MENU with GameLogic.fadeOut()
 * as the delay, so OK here leads to the help menu.
 */
package com.almera.menu2;

import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class Rules2HelpAction implements ButtonAction {
    Rules2HelpAction(Rules2Menu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        CurrentActivity.scheduleDelayed(Activity.VIEW_HELP_MENU, GameLogic.fadeOut());
    }
}
