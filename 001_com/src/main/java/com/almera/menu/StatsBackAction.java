package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

/**
 * Leaves through the menu's activate(), which schedules the players menu.
 */
final class StatsBackAction implements ButtonListener {
    private StatsMenu menu;

    StatsBackAction(StatsMenu instance) {
        menu = instance;
    }

    @Override
    public final void onClick(MenuButton instance) {
        menu.activate();
    }
}
