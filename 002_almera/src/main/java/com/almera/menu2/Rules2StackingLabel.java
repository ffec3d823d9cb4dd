/*
 * Labels the stacking button and disables it each time labels are built, so the current setting is
 * visible but cannot be changed from this menu.
 */
package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

/**
 * Two choices; the selection comes from ContestMode.getStacking().
 */
final class Rules2StackingLabel implements ButtonLabelSource {
    Rules2StackingLabel(Rules2Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        button.setSelectedIndex(ContestMode.getStacking() ? 1 : 0).setEnabled(false);
        return MenuButton.buildLabels(TranslationKey.RULES2_MENU_STACKING_X, 2);
    }
}
