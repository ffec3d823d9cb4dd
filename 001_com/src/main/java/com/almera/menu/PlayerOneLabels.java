/*
 * Preselects player one's entry. If the player's name matches an account, the index is the
 * difficulty count plus the account index; otherwise it is the difficulty ordinal. For example, 3
 * difficulties and account 1 give index 4.
 */
package com.almera.menu;

import com.almera.account.Account;
import com.almera.account.Accounts;
import com.almera.game.Difficulty;
import com.almera.game.Game;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;

final class PlayerOneLabels implements TextProvider {

   private NewGameMenu menu;


   PlayerOneLabels(NewGameMenu menu) {
      this.menu = menu;
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      Account account = Accounts.find(Game.getPlayer(0).getName());
      button.setSelectedIndex(account == null ? Game.getPlayer(0).getDifficulty().ordinal() : Difficulty.count() + account.getIndex()).setEnabled(false);
      return this.menu.buildPlayerLabels(1);
   }
}
