/*
 * Main menu click handler that schedules the VIEW_TRIAL_MENU activity, passing the fade-out
 * transition from GameUtils.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class ViewTrialMenuAction implements ButtonListener {

   ViewTrialMenuAction(MainMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      ActivityManager.schedule(ActivityType.VIEW_TRIAL_MENU, GameUtils.fadeOut());
   }
}
