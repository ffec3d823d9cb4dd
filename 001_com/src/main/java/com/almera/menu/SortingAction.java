/*
 * Stores the SortingType whose ordinal equals the selected index; SortingLabels preselects by the
 * same ordinal, so the two agree.
 */
package com.almera.menu;

import com.almera.Options;
import com.almera.SortingType;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class SortingAction implements ButtonListener {

   SortingAction(OptionsMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      Options.setSortingType(SortingType.fromOrdinal(button.getSelectedIndex()));
   }
}
