/*
 * Labels the board button with the current board level shown one-based, so a Board.getLevel() of 0
 * displays as board 1.
 */
package com.almera.menu2;

import com.almera.board.Board;
import com.almera.menu.ButtonLabelSource;
import com.almera.menu.MenuButton;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

final class Rules1BoardLabel implements ButtonLabelSource {
    Rules1BoardLabel(Rules1Menu menu) {
    }

    @Override
    public final String[] labels(MenuButton button) {
        return new String[]{Translations.translate(TranslationKey.LAYOUT_MENU_BOARD_X, Board.getLevel() + 1)};
    }
}
