package com.almera.menu2;

import com.almera.language.Language;
import com.almera.language.LanguageFilter;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

/**
 * One label per dictionary language, in enum order.
 */
final class Rules1LanguageLabel implements ButtonLabelSource {
    Rules1LanguageLabel(Rules1Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        // The selected index is the language ordinal, so label order must match
        // Language.values().
        button.setSelectedIndex(LanguageFilter.getLanguage().ordinal());
        return MenuButton.buildLabels(TranslationKey.RULES1_MENU_LANGUAGE_X, Language.values().length);
    }
}
