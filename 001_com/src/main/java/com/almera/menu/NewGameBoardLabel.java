/*
 * Shows the current board layout as a one-based number, so layout index 0 is formatted into the
 * board label as 1 and index 2 as 3.
 */
package com.almera.menu;

import com.almera.board.Board;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;
import com.almera.text.TextKey;
import com.almera.text.Translations;

final class NewGameBoardLabel implements TextProvider {

   NewGameBoardLabel(NewGameMenu menu) {
   }

   @Override
   public final String[] getLabels(MenuButton button) {
      return new String[]{Translations.format(TextKey.LAYOUT_MENU_BOARD_X, Board.getLayoutIndex() + 1)};
   }
}
