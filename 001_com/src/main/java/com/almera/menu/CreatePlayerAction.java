/*
 * On click, schedules the activity that shows the create-player menu, passing GameUtils.fadeOut()
 * as the transition; the menu given to the constructor is not used.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class CreatePlayerAction implements ButtonListener {

   CreatePlayerAction(PlayersMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      ActivityManager.schedule(ActivityType.VIEW_CREATE_PLAYER_MENU, GameUtils.fadeOut());
   }
}
