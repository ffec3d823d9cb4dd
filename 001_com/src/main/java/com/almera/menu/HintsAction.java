/*
 * Converts the selected index directly into a HintMode by ordinal and stores it, so the label
 * order must follow the enum's order.
 */
package com.almera.menu;

import com.almera.HintMode;
import com.almera.Options;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class HintsAction implements ButtonListener {

   HintsAction(OptionsMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      Options.setHintMode(HintMode.fromOrdinal(button.getSelectedIndex()));
   }
}
