/*
 * Selects the option whose index equals the stored hint limit, then returns twelve labels,
 * covering limits 0 through 11.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class GameplayHintsLabel implements TextProvider {

    GameplayHintsLabel(GameplayMenu gameplayMenu) {
    }

    @Override
    public final String[] getLabels(MenuButton menuButton) {
        menuButton.setSelectedIndex(ContestMode.getMaxHints());
        return MenuButton.buildLabels(TextKey.GAMEPLAY_MENU_HINTS_X, 12);
    }
}
