/*
 * Applies the chosen language by treating the button's selected index as a Language ordinal and
 * passing it to LanguageFilter.
 */
package com.almera.menu2;

import com.almera.language.Language;
import com.almera.language.LanguageFilter;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class Rules1LanguageAction implements ButtonAction {
    Rules1LanguageAction(Rules1Menu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        LanguageFilter.setLanguage(Language.fromOrdinal(button.getSelectedIndex()));
    }
}
