/*
 * Selects the entry matching ContestMode's allocation method ordinal among three labels, so the
 * method order and these labels must stay aligned.
 */
package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

final class Rules2AllocationLabel implements ButtonLabelSource {
    Rules2AllocationLabel(Rules2Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        button.setSelectedIndex(ContestMode.getAllocationMethod().ordinal());
        return MenuButton.buildLabels(TranslationKey.RULES2_MENU_ALLOCATION_X, 3);
    }
}
