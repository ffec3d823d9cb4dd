/*
 * Continues past the trial notice by calling the owning TrialMenu's activate(), which schedules
 * the faded switch to the main menu.
 */
package com.almera.menu;

import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class TrialContinueAction implements ButtonListener {
    private TrialMenu menu;

    TrialContinueAction(TrialMenu instance) {
        menu = instance;
    }

    @Override
    public final void onClick(MenuButton instance) {
        menu.activate();
    }
}
