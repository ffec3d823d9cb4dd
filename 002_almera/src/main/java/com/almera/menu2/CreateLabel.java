/*
 * labels the players menu's create button, attaches the translated max-reached text through
 * appendProText, and disables the button whenever AccountManager reports the accounts are full
 */
package com.almera.menu2;

import com.almera.stats.AccountManager;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class CreateLabel implements ButtonLabelSource {
    CreateLabel(final PlayersMenu owner) {}
    @Override public final String[] labels(MenuButton source) {
        source.appendProText(Translations.translate(TranslationKey.MAX_REACHED)).setEnabled(!AccountManager.isFull());
        return new String[] { Translations.translate(TranslationKey.PLAYERS_MENU_CREATE) };
    }
}
