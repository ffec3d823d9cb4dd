/*
 * Lists every available menu language as the selector's labels and preselects the entry equal to
 * the current language name. If no entry matches, the selection is left unchanged; if several
 * match, the last one wins.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.Translations;

final class TranslationLanguageLabels implements TextProvider {

    TranslationLanguageLabels(TranslationMenu instance) {
    }

    @Override
    public final String[] getLabels(MenuButton instance) {
        int index;
        String[] languages = Translations.getAvailableLanguages();
        String current = Translations.getMenuLanguageName();
        for(index = 0; index < languages.length; index++) {
            if(current.equals(languages[index]))
                instance.setSelectedIndex(index);
        }
        return languages;
    }
}
