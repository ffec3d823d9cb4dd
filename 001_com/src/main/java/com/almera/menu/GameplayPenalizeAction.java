/*
 * Stores the penalty setting from a two-way option button: index 1 turns penalties on, and index 0
 * turns them off.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class GameplayPenalizeAction implements ButtonListener {

    GameplayPenalizeAction(GameplayMenu gameplayMenu) {
    }

    @Override
    public final void onClick(MenuButton menuButton) {
        ContestMode.setPenalties(menuButton.getSelectedIndex() == 1);
    }
}
