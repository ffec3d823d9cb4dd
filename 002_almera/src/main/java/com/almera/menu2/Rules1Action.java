/*
 * on selection, schedules the first rules activity, passing the value of GameLogic.fadeOut() as
 * the delay argument of scheduleDelayed
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;

final class Rules1Action implements ButtonAction {
    Rules1Action(final NewGameMenu owner) {}
    @Override public final void onSelect(MenuButton source) { CurrentActivity.scheduleDelayed(Activity.VIEW_RULES1_MENU, GameLogic.fadeOut()); }
}
