/*
 * Exit button handler that calls MainMenu.activate, which counts the exit and closes the app.
 */
package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class MainMenuTrialAction implements ButtonListener {

  private MainMenu mainMenu;

  MainMenuTrialAction(MainMenu mainMenu1) {
    mainMenu = mainMenu1;
  }

  @Override
  public final void onClick(MenuButton button) {
    mainMenu.activate();
  }
}
