/*
 * Supplies the two choices of the solo vocabulary override; index 0 is off and index 1 is on, as
 * Rules1SoloAction reads them.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

final class Rules1VocabLabel implements ButtonLabelSource {
    Rules1VocabLabel(Rules1Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        return MenuButton.buildLabels(TranslationKey.RULES1_MENU_VOCAB_OVERRIDE_X, 2);
    }
}
