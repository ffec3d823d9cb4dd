/*
 * Turns the vocab override on for index 1 and off for index 0, then refreshes the row so its
 * enabled state and selection follow contest mode.
 */
package com.almera.menu;

import com.almera.contest.ContestMode;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class SoloOnlyAction implements ButtonListener {

   private NewGameMenu menu;


   SoloOnlyAction(NewGameMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(MenuButton button) {
      ContestMode.setVocabOverride(button.getSelectedIndex() == 1);
      this.menu.refreshVocabOverride();
   }
}
