/*
 * Continue button action for the trial menu. It calls the menu's leave step directly, which
 * schedules the main menu after a fade.
 */
package com.almera.menu2;

import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class TrialMenuBackAction implements ButtonAction
{

    private TrialMenu menu;

    TrialMenuBackAction(TrialMenu m)
    {
        this.menu = m;
    }

    @Override
    public void onSelect(MenuButton source)
    {
        menu.onLeave();
    }

}
