/*
 * On click from the new-game menu's board row, schedules the VIEW_LAYOUT_MENU activity using the
 * fade-out transition from GameUtils.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class ViewLayoutMenuAction implements ButtonListener {

   ViewLayoutMenuAction(NewGameMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      ActivityManager.schedule(ActivityType.VIEW_LAYOUT_MENU, GameUtils.fadeOut());
   }
}
