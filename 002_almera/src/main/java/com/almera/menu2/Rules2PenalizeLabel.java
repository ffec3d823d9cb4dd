/*
 * Selects index 1 when ContestMode penalties are on and 0 when off, among two labels built from
 * the penalize key, so the display and the stored setting stay in step.
 */
package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

final class Rules2PenalizeLabel implements ButtonLabelSource {
    Rules2PenalizeLabel(Rules2Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        button.setSelectedIndex(ContestMode.getPenalties() ? 1 : 0);
        return MenuButton.buildLabels(TranslationKey.RULES2_MENU_PENALIZE_X, 2);
    }
}
