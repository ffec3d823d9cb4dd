/*
 * Supplies the one caption of the delete-players exit button, translated again on each request;
 * the menu argument is ignored.
 */
package com.almera.menu;

import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class DeletePlayersExitLabel implements TextProvider {

    DeletePlayersExitLabel(DeletePlayersMenu instance) {
    }

    @Override
    public final String[] getLabels(MenuButton instance) {
        return new String[] {
            Translations.format(TextKey.DELETE_PLAYERS_MENU_EXIT)
        };
    }
}
