/*
 * The back button for the players menu runs the menu's own onLeave, so leaving by button and by
 * back share one path.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class PlayersMenuBackAction implements ButtonAction {
    private PlayersMenu menu;

    PlayersMenuBackAction(PlayersMenu menu2) {
        this.menu = menu2;
    }

    @Override
    public final void onSelect(MenuButton button) {
        this.menu.onLeave();
    }
}
