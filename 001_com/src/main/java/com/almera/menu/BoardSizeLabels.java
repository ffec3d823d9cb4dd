/*
 * Supplies the board-size button's option labels, one per RowTable.RowIndexColumnCount entry, and
 * moves the button's selection to Board.currentSize() on every call.
 */
package com.almera.menu;

import com.almera.board.Board;
import com.almera.board.RowTable;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.g.MenuButton;
import com.almera.g.TextProvider;

final class BoardSizeLabels implements TextProvider {

  BoardSizeLabels(LayoutMenu layoutMenu) {
  }

  @Override
  public final String[] getLabels(MenuButton button) {
    button.setSelectedIndex(Board.currentSize());
    String[] labels = new String[RowTable.RowIndexColumnCount];
    for (int i = 0; i < RowTable.RowIndexColumnCount; i++) {
      labels[i] = Translations.format(TextKey.LAYOUT_MENU_BOARD_X, i + 1);
      // Labels are numbered from 1, so index 0 reads as size 1; every entry after the first also
      // gets the LAYOUT_MENU_PRO suffix.
      if (i > 0) {
        labels[i] += Translations.format(TextKey.LAYOUT_MENU_PRO);
      }
    }
    return labels;
  }
}
