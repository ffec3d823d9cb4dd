/*
 * Supplies the trial menu's buy button with a single translated label, given as a one-element
 * array.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class TrialMenuBuyLabels implements ButtonLabelSource
{

    TrialMenuBuyLabels(TrialMenu m)
    {
    }

    @Override
    public String[] labels(MenuButton source)
    {
        String buy = Translations.translate(TranslationKey.TRIAL_MENU_BUY);
        return new String[] { buy };
    }

}
