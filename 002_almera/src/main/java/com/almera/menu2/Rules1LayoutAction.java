/*
 * Board button action of the first rules menu: schedules the layout menu with GameLogic.fadeOut()
 * as the delay.
 */
package com.almera.menu2;

import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class Rules1LayoutAction implements ButtonAction {
    Rules1LayoutAction(Rules1Menu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        CurrentActivity.scheduleDelayed(Activity.VIEW_LAYOUT_MENU, GameLogic.fadeOut());
    }
}
