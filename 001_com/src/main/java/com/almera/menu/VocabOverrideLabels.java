/*
 * Builds only the two vocab-override labels; NewGameMenu.refreshVocabOverride sets the row's
 * selection and enabled state.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class VocabOverrideLabels implements TextProvider {

   VocabOverrideLabels(NewGameMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      return MenuButton.buildLabels(TextKey.NEW_GAME_MENU_VOCAB_OVERRIDE_X, 2);
   }
}
