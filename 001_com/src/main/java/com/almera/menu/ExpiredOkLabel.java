/*
 * Gives the expired screen's single button its one caption, the translated OK text; the screen
 * argument passed in is not kept.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class ExpiredOkLabel implements TextProvider {

    ExpiredOkLabel(ExpiredMenu instance) {
    }

    @Override
    public final String[] getLabels(MenuButton instance) {
        return new String[] {
            Translations.format(TextKey.BUTTON_OK)
        };
    }
}
