/*
 * Click handler that calls the owning options menu's activate, which schedules the fade back to
 * the main menu.
 */
package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class BackToMainAction implements ButtonListener {

   private OptionsMenu menu;


   BackToMainAction(OptionsMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(MenuButton button) {
      this.menu.activate();
   }
}
