/*
 * Main menu click handler that schedules the VIEW_PLAYERS_MENU activity with GameUtils' fade-out;
 * SaveNameAction schedules the same activity after saving.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class ViewPlayersMenuAction implements ButtonListener {

   ViewPlayersMenuAction(MainMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      ActivityManager.schedule(ActivityType.VIEW_PLAYERS_MENU, GameUtils.fadeOut());
   }
}
