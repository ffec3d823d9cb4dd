/*
 * Penalties are on when index 1 is chosen and off for index 0, the same mapping
 * Rules2PenalizeLabel uses to select.
 */
package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class Rules2PenalizeAction implements ButtonAction {
    Rules2PenalizeAction(Rules2Menu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        ContestMode.setPenalties(button.getSelectedIndex() == 1);
    }
}
