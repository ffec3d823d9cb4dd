/*
 * Returns the single translated OK label for the resume menu's only button; the menu argument is
 * accepted but not stored.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class ResumeMenuOkLabel implements ButtonLabelSource {
    ResumeMenuOkLabel(ResumeMenu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        return new String[]{Translations.translate(TranslationKey.BUTTON_OK)};
    }
}
