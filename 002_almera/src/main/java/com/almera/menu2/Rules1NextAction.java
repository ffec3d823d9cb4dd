/*
 * Next button of the first rules menu: schedules Activity.VIEW_RULES2_MENU with
 * GameLogic.fadeOut() as the delay to move to the second rules page.
 */
package com.almera.menu2;

import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class Rules1NextAction implements ButtonAction {
    Rules1NextAction(Rules1Menu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        CurrentActivity.scheduleDelayed(Activity.VIEW_RULES2_MENU, GameLogic.fadeOut());
    }
}
