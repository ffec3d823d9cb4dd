/*
 * Stores the hint limit straight from the option index, so index 0 means zero hints and index 11
 * means eleven.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class GameplayHintsAction implements ButtonListener {

    GameplayHintsAction(GameplayMenu gameplayMenu) {
    }

    @Override
    public final void onClick(MenuButton menuButton) {
        ContestMode.setMaxHints(menuButton.getSelectedIndex());
    }
}
