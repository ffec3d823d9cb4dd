/*
 * Maps the selected step to a volume fraction, so index 7 gives 0.7, applies it through Sound,
 * then plays the click sound.
 */
package com.almera.menu;

import com.almera.Options;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;
import com.almera.sound.Sound;

final class VolumeAction implements ButtonListener {

   VolumeAction(OptionsMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      Options.setVolume(button.getSelectedIndex() / 10.0F);
      Sound.applyVolume();
      Sound.CLICK.play();
   }
}
