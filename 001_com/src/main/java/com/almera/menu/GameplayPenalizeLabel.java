/*
 * Syncs the penalty option to the stored setting, with penalties on selecting index 1, then
 * returns two labels built from the penalize key.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class GameplayPenalizeLabel implements TextProvider {

    GameplayPenalizeLabel(GameplayMenu gameplayMenu) {
    }

    @Override
    public final String[] getLabels(MenuButton menuButton) {
        menuButton.setSelectedIndex(ContestMode.getPenalties() ? 1 : 0);
        return MenuButton.buildLabels(TextKey.GAMEPLAY_MENU_PENALIZE_X, 2);
    }
}
