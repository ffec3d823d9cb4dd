/*
 * stores the sorting type whose ordinal equals the button's selected index, converting it through
 * SortingType.fromOrdinal
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.SortingType;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class SortingAction implements ButtonAction {
    SortingAction(final OptionsMenu menu) {}
    @Override public final void onSelect(MenuButton source) { GameOptions.setSortingType(SortingType.fromOrdinal(source.getSelectedIndex())); }
}
