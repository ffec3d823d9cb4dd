/*
 * Works like player one's label but for player index 1. A name matching an account selects
 * Difficulty.count() plus the account's position, otherwise the difficulty ordinal; the button is
 * disabled and labelled with player number 2.
 */
package com.almera.menu2;

import com.almera.stats.AccountManager;
import com.almera.stats.PlayerStats;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.player.Difficulty;
import com.almera.player.Players;

final class Rules1Player2Label implements ButtonLabelSource {
    private Rules1Menu menu;

    Rules1Player2Label(Rules1Menu menu2) {
        this.menu = menu2;
    }

    @Override
    public final String[] labels(MenuButton button) {
        PlayerStats account = AccountManager.findAccount(Players.getPlayer(1).getName());
        button.setSelectedIndex(account == null ? Players.getPlayer(1).getDifficulty().ordinal() : Difficulty.count() + account.indexInAccounts()).setEnabled(false);
        return Rules1Menu.playerLabels(this.menu, 2);
    }
}
