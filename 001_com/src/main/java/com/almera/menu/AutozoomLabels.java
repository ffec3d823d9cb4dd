/*
 * Supplies the two autozoom labels and first sets the button's selection from the stored option,
 * so index 1 means on and index 0 means off.
 */
package com.almera.menu;

import com.almera.Options;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class AutozoomLabels implements TextProvider {

   AutozoomLabels(OptionsMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      button.setSelectedIndex(Options.isAutoZoom()?1:0);
      return MenuButton.buildLabels(TextKey.OPTIONS_MENU_AUTOZOOM_X, 2);
   }
}
