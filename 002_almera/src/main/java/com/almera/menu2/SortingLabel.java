/*
 * supplies three sorting labels and sets the selection to the stored sorting type's ordinal,
 * matching SortingAction's index mapping
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

final class SortingLabel implements ButtonLabelSource {
    SortingLabel(final OptionsMenu menu) {}
    @Override public final String[] labels(MenuButton source) { source.setSelectedIndex(GameOptions.getSortingType().ordinal()); return MenuButton.buildLabels(TranslationKey.OPTIONS_MENU_SORTING_X, 3); }
}
