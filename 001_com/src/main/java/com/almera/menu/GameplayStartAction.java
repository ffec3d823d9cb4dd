/*
 * Starts a contest when the gameplay menu's start button is clicked. The game is reset and
 * resumed, then one faded view is scheduled, chosen by the games-started count that ResumeOkAction
 * raises.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.Options;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.contest.ContestMode;
import com.almera.g.ButtonListener;
import com.almera.g.MenuButton;
import com.almera.game.Game;

final class GameplayStartAction implements ButtonListener {

    GameplayStartAction(GameplayMenu gameplayMenu) {
    }

    @Override
    public final void onClick(MenuButton menuButton) {
        Game.resetGame();
        ContestMode.resumeGame();
        // The very first game opens the help screen first
        if(Options.getGamesStarted() == 0)
            ActivityManager.schedule(ActivityType.VIEW_HELP_MENU, GameUtils.fadeOut());
        else
            ActivityManager.schedule(ActivityType.BEGIN_CONTEST, GameUtils.fadeOut());
    }
}
