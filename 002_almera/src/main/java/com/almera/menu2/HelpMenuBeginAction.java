/*
 * OK button action for the help menu: it schedules the contest to begin after the fade-out.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;

final class HelpMenuBeginAction implements ButtonAction
{

    HelpMenuBeginAction(HelpMenu m)
    {
    }

    @Override
    public void onSelect(MenuButton source)
    {
        CurrentActivity.scheduleDelayed(Activity.BEGIN_CONTEST, GameLogic.fadeOut());
    }

}
