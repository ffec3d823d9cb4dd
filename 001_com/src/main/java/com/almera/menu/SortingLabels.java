/*
 * Builds three sorting labels from the SORTING key and preselects the stored sorting type's
 * ordinal, which SortingAction reads back.
 */
package com.almera.menu;

import com.almera.Options;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class SortingLabels implements TextProvider {

   SortingLabels(OptionsMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      button.setSelectedIndex(Options.getSortingType().ordinal());
      return MenuButton.buildLabels(TextKey.OPTIONS_MENU_SORTING_X, 3);
   }
}
