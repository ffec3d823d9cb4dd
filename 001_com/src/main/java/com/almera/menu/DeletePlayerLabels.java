/*
 * Gives the delete button one translated label; the button is enabled only while at least one
 * account exists, and the translated no-players text is appended to it.
 */
package com.almera.menu;

import com.almera.account.Accounts;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class DeletePlayerLabels implements TextProvider {

   DeletePlayerLabels(PlayersMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      button.appendText(Translations.format(TextKey.NO_PLAYERS)).setEnabled(Accounts.count() > 0);
      return new String[]{Translations.format(TextKey.PLAYERS_MENU_DELETE)};
   }
}
