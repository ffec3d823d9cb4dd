/*
 * Applies player two's choice: the selected index sets both the difficulty and, through
 * Game.getPlayerLabel, the player name; then the new-game menu refreshes the vocab-override row.
 */
package com.almera.menu;

import com.almera.game.Difficulty;
import com.almera.game.Game;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class PlayerTwoAction implements ButtonListener {

   private NewGameMenu menu;


   PlayerTwoAction(NewGameMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(MenuButton button) {
      Game.getPlayer(1).setDifficulty(Difficulty.fromIndex(button.getSelectedIndex())).setName(Game.getPlayerLabel(button.getSelectedIndex(), true));
      this.menu.refreshVocabOverride();
   }
}
