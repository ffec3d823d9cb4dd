/*
 * Builds player one's choices and selects the current one. If player one's name matches an
 * account, the index is Difficulty.count() plus that account's position; otherwise it is the
 * player's difficulty ordinal. The button is then disabled.
 */
package com.almera.menu2;

import com.almera.stats.AccountManager;
import com.almera.stats.PlayerStats;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.player.Difficulty;
import com.almera.player.Players;

final class Rules1Player1Label implements ButtonLabelSource {
    private Rules1Menu menu;

    Rules1Player1Label(Rules1Menu menu2) {
        this.menu = menu2;
    }

    @Override
    public final String[] labels(MenuButton button) {
        PlayerStats account = AccountManager.findAccount(Players.getPlayer(0).getName());
        button.setSelectedIndex(account == null ? Players.getPlayer(0).getDifficulty().ordinal() : Difficulty.count() + account.indexInAccounts()).setEnabled(false);
        return Rules1Menu.playerLabels(this.menu, 1);
    }
}
