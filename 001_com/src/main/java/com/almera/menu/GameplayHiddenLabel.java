/*
 * Before returning two labels, selects the option from the stored setting: hidden selects index 1,
 * and not hidden selects index 0.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class GameplayHiddenLabel implements TextProvider {

    GameplayHiddenLabel(GameplayMenu gameplayMenu) {
    }

    @Override
    public final String[] getLabels(MenuButton menuButton) {
        menuButton.setSelectedIndex(ContestMode.getRackHidden() ? 1 : 0);
        return MenuButton.buildLabels(TextKey.GAMEPLAY_MENU_HIDDEN_X, 2);
    }
}
