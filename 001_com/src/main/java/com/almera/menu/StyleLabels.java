/*
 * Builds one label per Theme value, each formatted with that theme's display name, then preselects
 * the current theme and disables the button. Index i always labels Theme.fromOrdinal(i), which
 * StyleAction reads back.
 */
package com.almera.menu;

import com.almera.board.Theme;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class StyleLabels implements TextProvider {

   StyleLabels(OptionsMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      String[] labels = new String[Theme.values().length];

      for(int i = 0; i < labels.length; ++i) {
         labels[i] = Translations.format(TextKey.OPTIONS_MENU_STYLE_X, Theme.fromOrdinal(i).displayName);
      }

      button.setSelectedIndex(Theme.getCurrent().ordinal()).setEnabled(false);
      return labels;
   }
}
