/*
 * Labels the OK button of the create-player menu and enables it only when the owner reports the
 * typed name as available; the translated invalid-name text is appended to the button.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class InvalidNameLabels implements TextProvider {

   private CreatePlayerMenu owner;


   InvalidNameLabels(CreatePlayerMenu owner) {
      this.owner = owner;
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      button.appendText(Translations.format(TextKey.INVALID_NAME)).setEnabled(this.owner.isNameAvailable());
      return new String[]{Translations.format(TextKey.BUTTON_OK)};
   }
}
