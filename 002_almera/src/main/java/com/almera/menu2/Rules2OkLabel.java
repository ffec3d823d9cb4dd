/*
 * Returns the single translated OK label for the second rules page's last button, whose action
 * opens the help menu.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class Rules2OkLabel implements ButtonLabelSource {
    Rules2OkLabel(Rules2Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        return new String[]{Translations.translate(TranslationKey.BUTTON_OK)};
    }
}
