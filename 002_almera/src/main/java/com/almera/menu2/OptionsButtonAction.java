/*
 * Opens the options menu when its button is selected, scheduled to follow the delay that
 * GameLogic.fadeOut() returns.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;

final class OptionsButtonAction implements ButtonAction {

  OptionsButtonAction(MainMenuScreen mainMenuScreen) {
  }

  @Override
  public final void onSelect(MenuButton button) {
    CurrentActivity.scheduleDelayed(Activity.VIEW_OPTIONS_MENU, GameLogic.fadeOut());
  }
}
