/*
 * maps selected index 0-10 to a volume of 0.0-1.0, e.g. 7 gives 0.7, then stops all sound effects
 * and plays a click
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.audio.SoundEffect;

final class VolumeAction implements ButtonAction {
    VolumeAction(final OptionsMenu menu) {}
    @Override public final void onSelect(MenuButton source) { GameOptions.setVolume(source.getSelectedIndex() / 10.0F); SoundEffect.stopAll(); SoundEffect.CLICK.play(); }
}
