/*
 * Confirms resuming. When fewer than two turns have been played, the games-started count rises by
 * one, which is the count GameplayStartAction checks for the help screen. Language loading is then
 * scheduled with a fade.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.contest.ContestMode;
import com.almera.Options;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;

final class ResumeOkAction implements ButtonListener {

    ResumeOkAction(ResumeMenu instance) {
    }

    @Override
    public final void onClick(MenuButton instance) {
        if(ContestMode.getTurnCount() < 2)
            Options.incrementGamesStarted();
        ActivityManager.schedule(ActivityType.LOAD_LANGUAGE, GameUtils.fadeOut());
    }
}
