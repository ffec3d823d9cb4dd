package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

/**
 * Leaving reuses the menu's activate(), which schedules the players menu.
 */
final class DeletePlayersExitAction implements ButtonListener {
    private DeletePlayersMenu menu;

    DeletePlayersExitAction(DeletePlayersMenu instance) {
        menu = instance;
    }

    @Override
    public final void onClick(MenuButton instance) {
        menu.activate();
    }
}
