package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.GameOptions;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

/**
 * Twelve choices, indexes 0 to 11, selected by ContestMode.getMaxHints().
 */
final class Rules2HintsLabel implements ButtonLabelSource {
    Rules2HintsLabel(Rules2Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        // getMaxHints must stay within 0..11 to match a label. The button is enabled only while
        // GameOptions.isUnderGameLimit().
        button.setSelectedIndex(ContestMode.getMaxHints()).setEnabled(GameOptions.isUnderGameLimit());
        return MenuButton.buildLabels(TranslationKey.RULES2_MENU_HINTS_X, 12);
    }
}
