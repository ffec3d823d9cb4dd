/*
 * Routes the new-game button: once ten or more games have been started it shows the expired menu,
 * and otherwise the new-game menu, each after the fade-out delay.
 */
package com.almera.menu2;

import com.almera.GameOptions;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;

final class NewGameButtonAction implements ButtonAction {

  NewGameButtonAction(MainMenuScreen mainMenuScreen) {
  }

  @Override
  public final void onSelect(MenuButton button) {
    // Example: a started count of 9 opens the new-game menu, while 10 or 11 open the expired menu.
    if (GameOptions.getGamesStarted() >= 10) {
      CurrentActivity.scheduleDelayed(Activity.VIEW_EXPIRED_MENU, GameLogic.fadeOut());
    } else {
      CurrentActivity.scheduleDelayed(Activity.VIEW_NEW_GAME_MENU, GameLogic.fadeOut());
    }
  }
}
