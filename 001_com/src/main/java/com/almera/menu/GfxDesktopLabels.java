/*
 * Builds the two graphics labels from the GFX_DESKTOP key and preselects index 1 when default
 * graphics are on and index 0 otherwise, matching what GfxDesktopAction reads.
 */
package com.almera.menu;

import com.almera.Options;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;

final class GfxDesktopLabels implements TextProvider {

   GfxDesktopLabels(OptionsMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      button.setSelectedIndex(Options.isDefaultGraphics()?1:0);
      return MenuButton.buildLabels(TextKey.OPTIONS_MENU_GFX_DESKTOP_X, 2);
   }
}
