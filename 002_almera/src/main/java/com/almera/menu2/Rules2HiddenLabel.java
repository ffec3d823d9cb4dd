/*
 * Labels the AI rack visibility button. The selection is rebuilt from ContestMode each time labels
 * are built, so it follows changes made by Rules2HiddenAction.
 */
package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

/**
 * Two choices; index 1 when ContestMode.getHideAiRack() is true.
 */
final class Rules2HiddenLabel implements ButtonLabelSource {
    Rules2HiddenLabel(Rules2Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        button.setSelectedIndex(ContestMode.getHideAiRack() ? 1 : 0);
        return MenuButton.buildLabels(TranslationKey.RULES2_MENU_HIDDEN_X, 2);
    }
}
