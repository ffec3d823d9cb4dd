/*
 * Returns the single translated exit label for the players menu; it sets no selection or enabled
 * state on the button.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class ExitLabels implements TextProvider {

   ExitLabels(PlayersMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      return new String[]{Translations.format(TextKey.PLAYERS_MENU_EXIT)};
   }
}
