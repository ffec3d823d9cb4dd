/*
 * writes the graphics option from a two-choice button: index 1 selects default graphics, any other
 * index does not
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class GfxAction implements ButtonAction {
    GfxAction(final OptionsMenu menu) {}
    @Override public final void onSelect(MenuButton source) { GameOptions.setDefaultGraphics(source.getSelectedIndex() == 1); }
}
