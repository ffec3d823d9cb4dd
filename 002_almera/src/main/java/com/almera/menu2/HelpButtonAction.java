/*
 * Opens the help web page through libGDX's Gdx.net.openURI each time the main-menu help button is
 * selected.
 */
package com.almera.menu2;

import com.badlogic.gdx.Gdx;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class HelpButtonAction implements ButtonAction {

  HelpButtonAction(MainMenuScreen mainMenuScreen) {
  }

  @Override
  public final void onSelect(MenuButton button) {
    String url = "http://www.tilegame.example/almera-help.html?v=3.25&t=Free&p=D";
    Gdx.net.openURI(url);
  }
}
