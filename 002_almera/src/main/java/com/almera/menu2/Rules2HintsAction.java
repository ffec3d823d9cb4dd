package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

/**
 * The selected index is stored directly as the hint limit.
 */
final class Rules2HintsAction implements ButtonAction {
    Rules2HintsAction(Rules2Menu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        ContestMode.setMaxHints(button.getSelectedIndex());
    }
}
