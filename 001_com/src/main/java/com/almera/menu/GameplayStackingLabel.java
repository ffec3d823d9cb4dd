/*
 * Syncs the stacking option to the stored setting, with stacking on selecting index 1. It also
 * calls setEnabled(false) on the button each time labels are built.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class GameplayStackingLabel implements TextProvider {

    GameplayStackingLabel(GameplayMenu gameplayMenu) {
    }

    @Override
    public final String[] getLabels(MenuButton menuButton) {
        menuButton.setSelectedIndex(ContestMode.getStacking() ? 1 : 0).setEnabled(false);
        return MenuButton.buildLabels(TextKey.GAMEPLAY_MENU_STACKING_X, 2);
    }
}
