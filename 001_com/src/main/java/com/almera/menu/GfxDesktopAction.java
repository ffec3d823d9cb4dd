/*
 * Stores the default-graphics option as true when the selected choice is index 1 and false for
 * index 0.
 */
package com.almera.menu;

import com.almera.Options;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class GfxDesktopAction implements ButtonListener {

   GfxDesktopAction(OptionsMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      Options.setDefaultGraphics(button.getSelectedIndex() == 1);
   }
}
