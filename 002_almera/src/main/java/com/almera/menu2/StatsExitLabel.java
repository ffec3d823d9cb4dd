/*
 * Returns the single translated exit label for the stats menu's second button; the menu argument
 * is not kept.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class StatsExitLabel implements ButtonLabelSource {
    StatsExitLabel(StatsMenu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        return new String[]{Translations.translate(TranslationKey.STATS_MENU_EXIT)};
    }
}
