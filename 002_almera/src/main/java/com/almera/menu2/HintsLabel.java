/*
 * supplies three hint labels and, on each request, sets the button's selection to the ordinal of
 * the stored hint mode, keeping it in step with HintsAction
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;

final class HintsLabel implements ButtonLabelSource {
    HintsLabel(final OptionsMenu menu) {}
    @Override public final String[] labels(MenuButton source) { source.setSelectedIndex(GameOptions.getHintMode().ordinal());
    return MenuButton.buildLabels(TranslationKey.OPTIONS_MENU_HINTS_X, 3); }
}
