/*
 * supplies two graphics labels and, whenever labels are requested, sets the selection from the
 * stored option: 1 for default graphics, 0 otherwise
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

final class GfxLabel implements ButtonLabelSource {
    GfxLabel(final OptionsMenu menu) {}
    @Override public final String[] labels(MenuButton source) { source.setSelectedIndex(GameOptions.usesDefaultGraphics() ? 1 : 0);
    return MenuButton.buildLabels(TranslationKey.OPTIONS_MENU_GFX_DESKTOP_X, 2); }
}
