/*
 * Supplies the help menu's OK button with a single translated label, given as a one-element array.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class HelpMenuOkLabels implements ButtonLabelSource
{

    HelpMenuOkLabels(HelpMenu m)
    {
    }

    @Override
    public String[] labels(MenuButton source)
    {
        String ok = Translations.translate(TranslationKey.BUTTON_OK);
        return new String[] { ok };
    }

}
