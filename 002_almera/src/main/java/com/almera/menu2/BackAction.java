/*
 * closes the options menu by calling its onLeave, which schedules the return to the main menu
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class BackAction implements ButtonAction {
    private OptionsMenu menu;
    BackAction(final OptionsMenu menu) { this.menu = menu; }
    @Override public final void onSelect(MenuButton source) { menu.onLeave(); }
}
