/*
 * Handles the help button by asking libGDX's Gdx.net to open a fixed help page through the
 * platform's URI handler.
 */
package com.almera.menu;

import com.badlogic.gdx.Gdx;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class HelpAction implements ButtonListener {

  HelpAction(MainMenu mainMenu) {
  }

  @Override
  public final void onClick(MenuButton button) {
    Gdx.net.openURI("http://www.tilegames.example/help.html?v=3.20&p=D");
  }
}
