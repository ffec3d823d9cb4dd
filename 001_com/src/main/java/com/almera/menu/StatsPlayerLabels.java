/*
 * Builds the player selector's labels, one per account in account order, so that a label's index
 * equals the account index used by StatsMenu.showStats().
 */
package com.almera.menu;

import com.almera.account.Accounts;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class StatsPlayerLabels implements TextProvider {

    StatsPlayerLabels(StatsMenu instance) {
    }

    @Override
    public final String[] getLabels(MenuButton instance) {
        String[] labels;

        labels = new String[Accounts.count()];
        for(int index = 0; index < labels.length; index++)
            labels[index] = Translations.format(TextKey.STATS_MENU_PLAYER_X, Accounts.get(index).getName());

        // With a single account there is nothing to choose between
        if(labels.length == 1)
            instance.setSelectedIndex(0).appendText(Translations.format(TextKey.NO_OTHERS)).disable();
        // With zero accounts the array is empty, and nothing is selected or disabled here.
        return labels;
    }
}
