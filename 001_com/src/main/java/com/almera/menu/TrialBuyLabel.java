/*
 * Supplies the trial screen's buy button caption as one translated string built on each request;
 * it pairs with TrialBuyAction, which leaves the app.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class TrialBuyLabel implements TextProvider {

    TrialBuyLabel(TrialMenu instance) {
    }

    @Override
    public final String[] getLabels(MenuButton instance) {
        return new String[] {
            Translations.format(TextKey.TRIAL_MENU_BUY)
        };
    }
}
