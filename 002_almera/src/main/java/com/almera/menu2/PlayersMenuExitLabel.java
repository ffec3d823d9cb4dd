/*
 * Supplies the single translated exit label for the players menu; the menu passed to the
 * constructor is not kept.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class PlayersMenuExitLabel implements ButtonLabelSource {
    PlayersMenuExitLabel(PlayersMenu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        return new String[]{Translations.translate(TranslationKey.PLAYERS_MENU_EXIT)};
    }
}
