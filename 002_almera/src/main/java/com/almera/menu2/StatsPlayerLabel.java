/*
 * Builds one label per active account from its name. With exactly one account the choice is fixed:
 * index 0 is selected, the no-others text is attached and the button is disabled, since there is
 * nothing to switch to.
 */
package com.almera.menu2;

import com.almera.stats.AccountManager;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class StatsPlayerLabel implements ButtonLabelSource {
    StatsPlayerLabel(StatsMenu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        String[] labels = new String[AccountManager.countActive()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Translations.translate(TranslationKey.STATS_MENU_PLAYER_X, AccountManager.getAccount(i).getName());
        }
        if (labels.length == 1) {
            button.setSelectedIndex(0).appendProText(Translations.translate(TranslationKey.NO_OTHERS)).disable();
        }
        return labels;
    }
}
