/*
 * Supplies the trial screen's continue button caption as one translated string; clicking that
 * button runs TrialContinueAction and proceeds to the main menu.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class TrialContinueLabel implements TextProvider {

    TrialContinueLabel(TrialMenu instance) {
    }

    @Override
    public final String[] getLabels(MenuButton instance) {
        return new String[] {
            Translations.format(TextKey.TRIAL_MENU_CONTINUE)
        };
    }
}
