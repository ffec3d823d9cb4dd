/*
 * Index 0 shows the AI rack and index 1 hides it, matching Rules2HiddenLabel, which selects 1 when
 * the rack is hidden.
 */
package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class Rules2HiddenAction implements ButtonAction {
    Rules2HiddenAction(Rules2Menu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        ContestMode.setAiRackShown(button.getSelectedIndex() == 0);
    }
}
