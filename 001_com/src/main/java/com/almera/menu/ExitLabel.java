/*
 * Returns the exit button's single label, the translated MAIN_MENU_EXIT text, building a new array
 * on each call.
 */
package com.almera.menu;

import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;

final class ExitLabel implements TextProvider {

  ExitLabel(MainMenu mainMenu) {
  }

  @Override
  public final String[] getLabels(MenuButton button) {
    return new String[]{Translations.format(TextKey.MAIN_MENU_EXIT)};
  }
}
