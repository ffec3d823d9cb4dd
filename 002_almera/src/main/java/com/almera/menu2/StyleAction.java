/*
 * makes the board theme whose ordinal equals the selected index current, through
 * BoardTheme.fromOrdinal
 */
package com.almera.menu2;

import com.almera.board.BoardTheme;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class StyleAction implements ButtonAction {
    StyleAction(final OptionsMenu menu) {}
    @Override public final void onSelect(MenuButton source) { BoardTheme.setCurrent(BoardTheme.fromOrdinal(source.getSelectedIndex())); }
}
