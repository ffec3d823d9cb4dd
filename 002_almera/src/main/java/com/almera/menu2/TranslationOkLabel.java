/*
 * Returns a fixed, untranslated OK label for the language menu's confirm button.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;

final class TranslationOkLabel implements ButtonLabelSource {
    TranslationOkLabel(TranslationMenu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        return new String[]{"OK"};
    }
}
