/*
 * Uses the available language names directly as labels and selects the one equal to the current
 * menu language name. If none matches, the selection is left unchanged; if several match, the last
 * one wins.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.Translations;

final class TranslationLanguageLabel implements ButtonLabelSource {
    TranslationLanguageLabel(TranslationMenu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        String[] availableLanguages = Translations.getAvailableLanguages();
        String currentLanguage = Translations.getMenuLanguageName();
        for (int i = 0; i < availableLanguages.length; i++) {
            if (currentLanguage.equals(availableLanguages[i])) {
                button.setSelectedIndex(i);
            }
        }
        return availableLanguages;
    }
}
