/*
 * Stores the stacking setting from a two-way option button: index 1 turns stacking on, and index 0
 * turns it off.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class GameplayStackingAction implements ButtonListener {

    GameplayStackingAction(GameplayMenu gameplayMenu) {
    }

    @Override
    public final void onClick(MenuButton menuButton) {
        ContestMode.setStacking(menuButton.getSelectedIndex() == 1);
    }
}
