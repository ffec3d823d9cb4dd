/*
 * Supplies the single translated OK label for the new-game menu's last button, whose click
 * schedules language loading.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class NewGameOkLabel implements TextProvider {

   NewGameOkLabel(NewGameMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      return new String[]{Translations.format(TextKey.BUTTON_OK)};
   }
}
