/*
 * Provides the stats screen's exit button caption from the translations, as its only label, built
 * again on each request.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class StatsExitLabel implements TextProvider {

    StatsExitLabel(StatsMenu instance) {
    }

    @Override
    public final String[] getLabels(MenuButton instance) {
        return new String[] {
            Translations.format(TextKey.STATS_MENU_EXIT)
        };
    }
}
