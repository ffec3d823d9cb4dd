/*
 * Redraws the stats title for the newly selected player by calling back into the owning StatsMenu,
 * which is the one field kept.
 */
package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class StatsRefreshAction implements ButtonListener {
    private StatsMenu menu;

    StatsRefreshAction(StatsMenu instance) {
        menu = instance;
    }

    @Override
    public final void onClick(MenuButton instance) {
        menu.showStats();
    }
}
