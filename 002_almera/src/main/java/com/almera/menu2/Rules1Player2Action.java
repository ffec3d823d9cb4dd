/*
 * Sets player two (index 1) from the chosen entry, using the one selected index for both
 * difficulty and name, then refreshes solo since the human count may change.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.player.Difficulty;
import com.almera.player.Players;

final class Rules1Player2Action implements ButtonAction {
    private Rules1Menu menu;

    Rules1Player2Action(Rules1Menu menu2) {
        this.menu = menu2;
    }

    @Override
    public final void onSelect(MenuButton button) {
        Players.getPlayer(1).setDifficulty(Difficulty.fromIndex(button.getSelectedIndex())).setName(Players.getPlayerName(button.getSelectedIndex(), true));
        this.menu.updateSoloItem();
    }
}
