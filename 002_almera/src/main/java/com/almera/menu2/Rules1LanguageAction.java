package com.almera.menu2;

import com.almera.dictionary.DictionaryLanguage;
import com.almera.dictionary.DictionarySettings;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

/**
 * Stores the chosen dictionary language.
 */
final class Rules1LanguageAction implements ButtonAction {
    Rules1LanguageAction(Rules1Menu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        // The index follows enum order, matching the label list.
        DictionarySettings.setLanguage(DictionaryLanguage.fromIndex(button.getSelectedIndex()));
    }
}
