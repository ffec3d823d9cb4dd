/*
 * gives the options menu's back button one fixed label, the translated OK text, so it offers a
 * single choice
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class BackLabel implements ButtonLabelSource {
    BackLabel(final OptionsMenu menu) {}
    @Override public final String[] labels(MenuButton source) { return new String[] { Translations.translate(TranslationKey.BUTTON_OK) }; }
}
