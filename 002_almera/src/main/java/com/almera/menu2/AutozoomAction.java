/*
 * writes the auto-zoom option from a two-choice button: index 1 turns it on, any other index turns
 * it off
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class AutozoomAction implements ButtonAction {
    AutozoomAction(final OptionsMenu menu) {}
    @Override public final void onSelect(MenuButton source) { GameOptions.setAutoZoom(source.getSelectedIndex() == 1); }
}
