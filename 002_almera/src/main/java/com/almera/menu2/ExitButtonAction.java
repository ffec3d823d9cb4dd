/*
 * Exit button handler for the main menu: selecting the button passes control to the screen's
 * onLeave, which requests the app to exit.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class ExitButtonAction implements ButtonAction {

  private MainMenuScreen screen;

  ExitButtonAction(MainMenuScreen mainMenuScreen) {
    this.screen = mainMenuScreen;
  }

  @Override
  public final void onSelect(MenuButton button) {
    this.screen.onLeave();
  }
}
