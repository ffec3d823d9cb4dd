/*
 * Makes the Theme whose ordinal equals the selected index the current theme, matching the label
 * order StyleLabels builds.
 */
package com.almera.menu;

import com.almera.board.Theme;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class StyleAction implements ButtonListener {

   StyleAction(OptionsMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      Theme.setCurrent(Theme.fromOrdinal(button.getSelectedIndex()));
   }
}
