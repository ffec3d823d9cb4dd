/*
 * New-game button handler that caps the number of games started at 5. At 5 or more it schedules
 * VIEW_EXPIRED_MENU, otherwise VIEW_NEW_GAME_MENU, both behind a fade-out.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.Options;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class StartGameAction implements ButtonListener {

  StartGameAction(MainMenu mainMenu) {
  }

  @Override
  public final void onClick(MenuButton button) {
    if (Options.getGamesStarted() >= 5) {
      ActivityManager.schedule(ActivityType.VIEW_EXPIRED_MENU, GameUtils.fadeOut());
    } else {
      ActivityManager.schedule(ActivityType.VIEW_NEW_GAME_MENU, GameUtils.fadeOut());
    }
  }
}
