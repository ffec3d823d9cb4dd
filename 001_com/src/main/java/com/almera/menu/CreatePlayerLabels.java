/*
 * Gives the create button its single translated label and disables the button once the account
 * store reports full, appending the translated max-reached text to the button.
 */
package com.almera.menu;

import com.almera.account.Accounts;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class CreatePlayerLabels implements TextProvider {

   CreatePlayerLabels(PlayersMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      button.appendText(Translations.format(TextKey.MAX_REACHED)).setEnabled(!Accounts.isFull());
      return new String[]{Translations.format(TextKey.PLAYERS_MENU_CREATE)};
   }
}
