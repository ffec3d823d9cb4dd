/*
 * Click handler that calls the players menu's activate, which schedules a switch to the main menu
 * with a fade-out.
 */
package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class BackToMainFromPlayersAction implements ButtonListener {

   private PlayersMenu menu;


   BackToMainFromPlayersAction(PlayersMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(MenuButton button) {
      this.menu.activate();
   }
}
