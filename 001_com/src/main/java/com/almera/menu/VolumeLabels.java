/*
 * Offers eleven volume steps labeled 0 to 100 in tens and preselects the step nearest the stored
 * volume; a volume of 0.46, for example, becomes 4.6 and rounds to index 5.
 */
package com.almera.menu;

import com.almera.Options;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class VolumeLabels implements TextProvider {

   VolumeLabels(OptionsMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      button.setSelectedIndex(Math.round(Options.getVolume() * 10.0F));
      String[] labels = new String[11];

      for(int i = 0; i < labels.length; ++i) {
         labels[i] = Translations.format(TextKey.OPTIONS_MENU_VOLUME_X, i * 10);
      }

      return labels;
   }
}
