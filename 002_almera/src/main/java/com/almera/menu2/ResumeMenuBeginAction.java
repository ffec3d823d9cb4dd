/*
 * OK action of the resume menu: schedules Activity.BEGIN_CONTEST with GameLogic.fadeOut() as the
 * delay, so the contest starts from this screen.
 */
package com.almera.menu2;

import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class ResumeMenuBeginAction implements ButtonAction {
    ResumeMenuBeginAction(ResumeMenu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        CurrentActivity.scheduleDelayed(Activity.BEGIN_CONTEST, GameLogic.fadeOut());
    }
}
