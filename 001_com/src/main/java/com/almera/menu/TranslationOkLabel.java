/*
 * Gives the language screen's OK button a fixed untranslated caption, matching that screen's
 * untranslated title.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;

final class TranslationOkLabel implements TextProvider {

    TranslationOkLabel(TranslationMenu translationMenu) {
    }

    @Override
    public final String[] getLabels(MenuButton menuButton) {
        return new String[] {
            "OK"
        };
    }
}
