/*
 * Builds three hint labels and preselects the stored mode's ordinal, so ordinals 0 to 2 map in
 * order to the labels that HintsAction reads back.
 */
package com.almera.menu;

import com.almera.Options;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class HintsLabels implements TextProvider {

   HintsLabels(OptionsMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      button.setSelectedIndex(Options.getHintMode().ordinal());
      return MenuButton.buildLabels(TextKey.OPTIONS_MENU_HINTS_X, 3);
   }
}
