/*
 * builds one label per board theme, in ordinal order with each theme's displayName, and sets the
 * selection to the current theme; the button is always disabled, and OptionsMenu leaves it out of
 * its menu
 */
package com.almera.menu2;

import com.almera.board.BoardTheme;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class StyleLabel implements ButtonLabelSource {
    StyleLabel(final OptionsMenu menu) {}
    @Override public final String[] labels(MenuButton source) {
        final String[] styleLabels = new String[BoardTheme.values().length];
        for(int index = 0; index < styleLabels.length; ++index) styleLabels[index] = Translations.translate(TranslationKey.OPTIONS_MENU_STYLE_X, BoardTheme.fromOrdinal(index).displayName);
        source.setSelectedIndex(BoardTheme.getCurrent().ordinal()).setEnabled(false);
        return styleLabels;
    }
}
