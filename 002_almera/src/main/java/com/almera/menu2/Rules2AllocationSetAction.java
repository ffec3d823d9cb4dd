/*
 * Stores the chosen allocation method by converting the selected index back through
 * AllocationMethod.fromOrdinal, the reverse of Rules2AllocationLabel.
 */
package com.almera.menu2;

import com.almera.contest.AllocationMethod;
import com.almera.contest.ContestMode;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class Rules2AllocationSetAction implements ButtonAction {
    Rules2AllocationSetAction(Rules2Menu menu) {
    }

    @Override
    public final void onSelect(MenuButton button) {
        ContestMode.setAllocationMethod(AllocationMethod.fromOrdinal(button.getSelectedIndex()));
    }
}
