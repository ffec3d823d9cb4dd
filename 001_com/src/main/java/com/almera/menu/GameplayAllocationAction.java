/*
 * Stores the allocation choice from a two-way option button: index 0 turns balanced allocation on,
 * and index 1 turns it off.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class GameplayAllocationAction implements ButtonListener {

    GameplayAllocationAction(GameplayMenu gameplayMenu) {
    }

    @Override
    public final void onClick(MenuButton menuButton) {
        ContestMode.setBalancedAllocation(menuButton.getSelectedIndex() == 0);
    }
}
