/*
 * builds eleven labels for 0, 10, ... 100 and sets the selection to the volume times 10 rounded,
 * e.g. 0.66 gives 6.6, rounded to 7, matching VolumeAction's division by 10
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class VolumeLabel implements ButtonLabelSource {
    VolumeLabel(final OptionsMenu menu) {}
    @Override public final String[] labels(MenuButton source) {
        source.setSelectedIndex(Math.round(GameOptions.getVolume() * 10.0F));
        final String[] volumeLabels = new String[11];
        for(int index = 0; index < volumeLabels.length; ++index) volumeLabels[index] = Translations.translate(TranslationKey.OPTIONS_MENU_VOLUME_X, index * 10);
        return volumeLabels;
    }
}
