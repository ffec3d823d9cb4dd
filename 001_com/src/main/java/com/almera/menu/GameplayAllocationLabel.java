/*
 * Syncs the allocation option to the stored setting before returning its two labels; balanced maps
 * to index 0, which matches GameplayAllocationAction's reading of index 0.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class GameplayAllocationLabel implements TextProvider {

    GameplayAllocationLabel(GameplayMenu gameplayMenu) {
    }

    @Override
    public final String[] getLabels(MenuButton menuButton) {
        menuButton.setSelectedIndex(ContestMode.getBalancedAllocation() ? 0 : 1);
        return MenuButton.buildLabels(TextKey.GAMEPLAY_MENU_ALLOCATION_X, 2);
    }
}
