/*
 * Supplies the exit button of the delete-players menu with a single translated label, given as a
 * one-element array.
 */
package com.almera.menu2;

import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class DeletePlayersExitLabels implements ButtonLabelSource
{

    DeletePlayersExitLabels(DeletePlayersMenu m)
    {
    }

    @Override
    public String[] labels(MenuButton source)
    {
        String exit = Translations.translate(TranslationKey.DELETE_PLAYERS_MENU_EXIT);
        return new String[] { exit };
    }

}
