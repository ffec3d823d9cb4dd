package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

/**
 * Leaving reuses the menu's onLeave(), which schedules the players menu.
 */
final class DeletePlayersExitAction implements ButtonAction {
    private DeletePlayersMenu menu;

    DeletePlayersExitAction(DeletePlayersMenu instance) {
        menu = instance;
    }

    @Override
    public final void onSelect(MenuButton instance) {
        menu.onLeave();
    }
}
