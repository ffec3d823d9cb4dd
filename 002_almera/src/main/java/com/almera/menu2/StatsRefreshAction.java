/*
 * Recomputes the stats text whenever the player button is selected, so the text shows the account
 * now chosen.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class StatsRefreshAction implements ButtonAction {
    private StatsMenu menu;

    StatsRefreshAction(StatsMenu menu2) {
        this.menu = menu2;
    }

    @Override
    public final void onSelect(MenuButton button) {
        this.menu.updateStats();
    }
}
