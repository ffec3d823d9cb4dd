/*
 * Sets the LexiconManager language to the Language whose ordinal equals the selected index,
 * matching the order LanguageLabels uses.
 */
package com.almera.menu;

import com.almera.filter.Language;
import com.almera.filter.LexiconManager;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class SetLanguageAction implements ButtonListener {

   SetLanguageAction(NewGameMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      LexiconManager.setLanguage(Language.fromOrdinal(button.getSelectedIndex()));
   }
}
