/*
 * supplies the two auto-zoom labels and, each time labels are requested, moves the button's
 * selection to match the stored option, 1 for on and 0 for off
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

final class AutozoomLabel implements ButtonLabelSource {
    AutozoomLabel(final OptionsMenu menu) {}
    @Override public final String[] labels(MenuButton source) { source.setSelectedIndex(GameOptions.isAutoZoom() ? 1 : 0);
    return MenuButton.buildLabels(TranslationKey.OPTIONS_MENU_AUTOZOOM_X, 2); }
}
