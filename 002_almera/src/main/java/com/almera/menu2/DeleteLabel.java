/*
 * labels the players menu's delete button, attaches the translated no-players text through
 * appendProText, and enables the button only while AccountManager counts at least one active
 * account
 */
package com.almera.menu2;

import com.almera.stats.AccountManager;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class DeleteLabel implements ButtonLabelSource {
    DeleteLabel(final PlayersMenu owner) {}
    @Override public final String[] labels(MenuButton source) {
        source.appendProText(Translations.translate(TranslationKey.NO_PLAYERS)).setEnabled(AccountManager.countActive() > 0);
        return new String[] { Translations.translate(TranslationKey.PLAYERS_MENU_DELETE) };
    }
}
