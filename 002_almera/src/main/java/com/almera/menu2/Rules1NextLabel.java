/*
 * Returns the single translated label for the first rules menu's next button; the menu argument is
 * accepted but not kept.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class Rules1NextLabel implements ButtonLabelSource {
    Rules1NextLabel(Rules1Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        return new String[]{Translations.translate(TranslationKey.RULES1_MENU_NEXT)};
    }
}
