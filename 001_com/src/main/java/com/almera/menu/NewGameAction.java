/*
 * OK button handler on the layout menu that calls LayoutMenu.activate, which schedules
 * VIEW_NEW_GAME_MENU after a fade-out.
 */
package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class NewGameAction implements ButtonListener {

  private LayoutMenu layoutMenu;

  NewGameAction(LayoutMenu layoutMenu1) {
    layoutMenu = layoutMenu1;
  }

  @Override
  public final void onClick(MenuButton button) {
    layoutMenu.activate();
  }
}
