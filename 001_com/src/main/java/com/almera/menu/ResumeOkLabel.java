/*
 * Supplies the resume screen's single button caption, the translated OK text, built again on each
 * request; the screen argument is ignored.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class ResumeOkLabel implements TextProvider {

    ResumeOkLabel(ResumeMenu instance) {
    }

    @Override
    public final String[] getLabels(MenuButton instance) {
        return new String[] {
            Translations.format(TextKey.BUTTON_OK)
        };
    }
}
