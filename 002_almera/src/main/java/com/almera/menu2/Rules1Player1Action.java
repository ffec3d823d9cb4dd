/*
 * Sets player one from the chosen entry. The one selected index gives both the difficulty and,
 * through Players.getPlayerName(index, true), the name; the solo button is then refreshed.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.player.Difficulty;
import com.almera.player.Players;

final class Rules1Player1Action implements ButtonAction {
    private Rules1Menu menu;

    Rules1Player1Action(Rules1Menu menu2) {
        this.menu = menu2;
    }

    @Override
    public final void onSelect(MenuButton button) {
        Players.getPlayer(0).setDifficulty(Difficulty.fromIndex(button.getSelectedIndex())).setName(Players.getPlayerName(button.getSelectedIndex(), true));
        this.menu.updateSoloItem();
    }
}
