package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

/**
 * Leaves through the menu's onLeave(), which schedules the players menu.
 */
final class StatsExitAction implements ButtonAction {
    private StatsMenu menu;

    StatsExitAction(StatsMenu instance) {
        menu = instance;
    }

    @Override
    public final void onSelect(MenuButton instance) {
        menu.onLeave();
    }
}
