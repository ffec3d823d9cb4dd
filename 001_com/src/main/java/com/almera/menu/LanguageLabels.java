/*
 * Builds one label per Language value and preselects the language currently set in LexiconManager,
 * so the button index and the enum ordinal line up for SetLanguageAction.
 */
package com.almera.menu;

import com.almera.filter.Language;
import com.almera.filter.LexiconManager;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class LanguageLabels implements TextProvider {

   LanguageLabels(NewGameMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      button.setSelectedIndex(LexiconManager.getLanguage().ordinal());
      return MenuButton.buildLabels(TextKey.NEW_GAME_MENU_LANGUAGE_X, Language.values().length);
   }
}
