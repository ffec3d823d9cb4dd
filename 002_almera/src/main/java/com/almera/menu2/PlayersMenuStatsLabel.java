/*
 * Labels the players menu's stats button. Each time labels are built, it attaches the no-players
 * text and enables the button only while AccountManager.countActive() is above zero.
 */
package com.almera.menu2;

import com.almera.stats.AccountManager;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class PlayersMenuStatsLabel implements ButtonLabelSource {
    PlayersMenuStatsLabel(PlayersMenu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        button.appendProText(Translations.translate(TranslationKey.NO_PLAYERS))
                .setEnabled(AccountManager.countActive() > 0);
        return new String[]{Translations.translate(TranslationKey.PLAYERS_MENU_STATS)};
    }
}
