/*
 * Button listener that turns automatic zoom on when the selected choice is index 1 and off
 * otherwise.
 */
package com.almera.menu;

import com.almera.Options;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class AutozoomAction implements ButtonListener {

   AutozoomAction(OptionsMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      Options.setAutoZoom(button.getSelectedIndex() == 1);
   }
}
