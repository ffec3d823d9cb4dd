/*
 * Options button handler that schedules the VIEW_OPTIONS_MENU activity behind GameUtils.fadeOut,
 * keeping no reference to the MainMenu passed in.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class OptionsAction implements ButtonListener {

  OptionsAction(MainMenu mainMenu) {
  }

  @Override
  public final void onClick(MenuButton button) {
    ActivityManager.schedule(ActivityType.VIEW_OPTIONS_MENU, GameUtils.fadeOut());
  }
}
