/*
 * Stores the rack-hidden setting from a two-way option button: index 0 sets the rack hidden, and
 * any other index clears it.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class GameplayHiddenAction implements ButtonListener {

    GameplayHiddenAction(GameplayMenu gameplayMenu) {
    }

    @Override
    public final void onClick(MenuButton menuButton) {
        ContestMode.setRackHidden(menuButton.getSelectedIndex() == 0);
    }
}
