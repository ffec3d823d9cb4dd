/*
 * Supplies the start button's single caption, the translated OK text, so starting reads as
 * confirming the chosen gameplay settings.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class GameplayStartLabel implements TextProvider {

    GameplayStartLabel(GameplayMenu gameplayMenu) {
    }

    @Override
    public final String[] getLabels(MenuButton menuButton) {
        return new String[] {
            Translations.format(TextKey.BUTTON_OK)
        };
    }
}
