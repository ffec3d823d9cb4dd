/*
 * On click, schedules the LOAD_LANGUAGE activity with a fade-out from GameUtils; the new-game menu
 * wires this action to its OK button.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class LoadLanguageAction implements ButtonListener {

   LoadLanguageAction(NewGameMenu menu) {
   }

   @Override
   public final void onClick(MenuButton button) {
      ActivityManager.schedule(ActivityType.LOAD_LANGUAGE, GameUtils.fadeOut());
   }
}
