/*
 * Builds the style button's labels, one per grid size entry, numbered from 1, with the pro suffix
 * on every entry after the first. Before building them, it sets the button's selection to the
 * board's current level.
 */
package com.almera.menu2;

import com.almera.board.Board;
import com.almera.board.LevelData;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class LayoutMenuBoardLabels implements ButtonLabelSource
{

    LayoutMenuBoardLabels(LayoutMenu m)
    {
    }

    @Override
    public String[] labels(MenuButton source)
    {
        source.setSelectedIndex(Board.getLevel());
        final int count = LevelData.gridSize;

        String[] result = new String[count];
        for (int i = 0; i < count; i++)
        {
            // The label number is i + 1, so index 0 reads as board 1.
            result[i] = Translations.translate(TranslationKey.LAYOUT_MENU_BOARD_X, i + 1);

            if (i > 0)
            {
                result[i] += Translations.translate(TranslationKey.LAYOUT_MENU_PRO);
            }
        }

        return result;
    }

}
