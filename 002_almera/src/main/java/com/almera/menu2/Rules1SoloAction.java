/*
 * Turns the vocabulary override on for index 1 and off for index 0, then refreshes the solo button
 * to show the stored state.
 */
package com.almera.menu2;

import com.almera.contest.ContestMode;
import com.almera.menu.ButtonAction;
import com.almera.menu.MenuButton;

final class Rules1SoloAction implements ButtonAction {
    private Rules1Menu menu;

    Rules1SoloAction(Rules1Menu menu2) {
        this.menu = menu2;
    }

    @Override
    public final void onSelect(MenuButton button) {
        ContestMode.setVocabOverride(button.getSelectedIndex() == 1);
        this.menu.updateSoloItem();
    }
}
