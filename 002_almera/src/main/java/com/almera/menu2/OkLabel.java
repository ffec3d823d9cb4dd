/*
 * gives the new-game menu's OK button one fixed label, the translated OK text
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class OkLabel implements ButtonLabelSource {
    OkLabel(final NewGameMenu owner) {}
    @Override public final String[] labels(MenuButton source) { return new String[] { Translations.translate(TranslationKey.BUTTON_OK) }; }
}
