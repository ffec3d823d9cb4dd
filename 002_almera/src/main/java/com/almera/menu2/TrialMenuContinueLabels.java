/*
 * Supplies the trial menu's continue button with a single translated label, given as a one-element
 * array.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class TrialMenuContinueLabels implements ButtonLabelSource
{

    TrialMenuContinueLabels(TrialMenu m)
    {
    }

    @Override
    public String[] labels(MenuButton source)
    {
        String cont = Translations.translate(TranslationKey.TRIAL_MENU_CONTINUE);
        return new String[] { cont };
    }

}
