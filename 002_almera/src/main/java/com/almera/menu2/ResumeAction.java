/*
 * on selection, schedules the resume activity, passing the value of GameLogic.fadeOut() as the
 * delay argument of scheduleDelayed
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;

final class ResumeAction implements ButtonAction {
    ResumeAction(final MainMenuScreen owner) {}
    @Override public final void onSelect(MenuButton source) { CurrentActivity.scheduleDelayed(Activity.VIEW_RESUME_MENU, GameLogic.fadeOut()); }
}
