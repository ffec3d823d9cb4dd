/*
 * Clicking the board-size button rebuilds the layout preview through LayoutMenu.animateBanner with
 * the 0.4 zoom value.
 */
package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class LayoutMenuSelectAction implements ButtonListener {

  private LayoutMenu layoutMenu;

  LayoutMenuSelectAction(LayoutMenu layoutMenu1) {
    layoutMenu = layoutMenu1;
  }

  @Override
  public final void onClick(MenuButton button) {
    layoutMenu.animateBanner(true);
  }
}
