/*
 * Shows one account's statistics: the player button picks an account, and the menu's rules text
 * lists that account's totals and averages. Selecting a player runs StatsRefreshAction, which
 * calls updateStats again, so the text follows the selection. Leaving returns to the players menu
 * after a fade.
 */
package com.almera.menu2;

import com.almera.stats.AccountManager;
import com.almera.stats.PlayerStats;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.rack.GameLogic;
import com.almera.menu.Menu;
import com.almera.menu.MenuButton;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

public final class StatsMenu extends GameState {
    private final MenuButton playerItem = new MenuButton(new StatsPlayerLabel(this), new StatsRefreshAction(this));
    private final MenuButton exitItem = new MenuButton(new StatsExitLabel(this), new StatsExitAction(this));
    private final Menu menu = new Menu(TranslationKey.STATS_MENU_TITLE, new MenuButton[]{this.playerItem, this.exitItem});

    public StatsMenu() {
        super(ScreenId.STATS_MENU);
        restart();
    }

    @Override
    public final void onEnter() {
        this.menu.layoutAndShow();
        // Runs after layoutAndShow so the text describes the button's selection on entry.
        updateStats();
    }

    @Override
    public final void onLeave() {
        CurrentActivity.scheduleDelayed(Activity.VIEW_PLAYERS_MENU, GameLogic.fadeOut());
    }

    @Override
    public final void onUpdate() {
        this.menu.getFocusedButton();
    }

    final void updateStats() {
        // The selected index doubles as the account index, matching StatsPlayerLabel, which builds
        // one label per active account in AccountManager order.
        PlayerStats stats = AccountManager.getAccount(this.playerItem.getSelectedIndex());
        StringBuilder scoreText = new StringBuilder();
        // Averages pass through MathUtil.roundToTenth before formatting. The translated lines are
        // appended in a fixed order: wins, best game, average score, win margin, points, tiles,
        // words, then bingos.
        scoreText.append(Translations.translate(TranslationKey.STATS_TOTAL_WINS_X_OUT_OF_Y, stats.getTotalWins(), stats.getTotalGames())).append(Translations.translate(TranslationKey.STATS_BEST_GAME_SCORE_X, stats.getBestGameScore())).append(Translations.translate(TranslationKey.STATS_AVERAGE_GAME_SCORE_X, MathUtil.roundToTenth(stats.getAverageScorePerGame()))).append(Translations.translate(TranslationKey.STATS_AVERAGE_WIN_MARGIN_X, MathUtil.roundToTenth(stats.getAverageWinMargin()))).append(Translations.translate(TranslationKey.STATS_AVERAGE_POINTS_PER_TURN_X, MathUtil.roundToTenth(stats.getAverageScorePerTurn()))).append(Translations.translate(TranslationKey.STATS_AVERAGE_TILES_PER_TURN_X, MathUtil.roundToTenth(stats.getAverageTilesPerTurn()))).append(Translations.translate(TranslationKey.STATS_AVERAGE_WORDS_PER_TURN_X, MathUtil.roundToTenth(stats.getAverageWordsPerTurn()))).append(Translations.translate(TranslationKey.STATS_NUMBER_OF_BINGOS_X, stats.getTotalBingos()));
        // A best turn score of zero or less means no best word is recorded, so the none text
        // replaces the word-and-score line.
        if (stats.getBestTurnScore() > 0) {
            scoreText.append(Translations.translate(TranslationKey.STATS_BEST_WORD_X_SCORES_Y, stats.getBestTurnWord(), stats.getBestTurnScore()));
        } else {
            scoreText.append(Translations.translate(TranslationKey.STATS_BEST_WORD_NONE));
        }
        this.menu.setRulesText(scoreText.toString());
    }
}
