/*
 * Returns a one-element array holding the translated options label for a main menu button,
 * formatted anew on each call.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class MainMenuOptionsLabels implements TextProvider {

   MainMenuOptionsLabels(MainMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      return new String[]{Translations.format(TextKey.MAIN_MENU_OPTIONS)};
   }
}
