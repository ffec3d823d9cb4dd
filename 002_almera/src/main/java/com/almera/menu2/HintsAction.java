/*
 * stores the hint mode whose ordinal equals the button's selected index, converting it through
 * HintMode.fromOrdinal
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.HintMode;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class HintsAction implements ButtonAction {
    HintsAction(final OptionsMenu menu) {}
    @Override public final void onSelect(MenuButton source) { GameOptions.setHintMode(HintMode.fromOrdinal(source.getSelectedIndex())); }
}
