/*
 * Screen showing one account's statistics in its title, with a player selector and an exit button.
 * The selector lists every account in order, so its selected index is an account index. Picking an
 * entry calls showStats(), which rebuilds the title from that account. load() lays out the menu
 * and shows stats for the current selection. activate() schedules a faded return to the players
 * menu.
 */
package com.almera.menu;

import com.almera.GameUtils;
import com.almera.account.Account;
import com.almera.account.Accounts;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.g.MenuButton;
import com.almera.g.MenuScreen;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

public final class StatsMenu extends Screen {
    /**
     * Player selector; showStats() reads its selected index directly as the account index.
     */
    private final MenuButton playersItem;
    private final MenuButton exitItem;
    private final MenuScreen menu;

    public StatsMenu() {
        super(MenuType.STATS_MENU);
        playersItem = new MenuButton(new StatsPlayerLabels(this), new StatsRefreshAction(this));
        exitItem = new MenuButton(new StatsExitLabel(this), new StatsBackAction(this));
        menu = new MenuScreen(TextKey.STATS_MENU_TITLE, new MenuButton[] {
            playersItem, exitItem
        });

        reload();
    }

    @Override
    public final void load() {
        menu.layout();
        showStats();
    }

    @Override
    public final void activate() {
        ActivityManager.schedule(ActivityType.VIEW_PLAYERS_MENU, GameUtils.fadeOut());
    }

    @Override
    public final void deactivate() {
        menu.getFocusedButton();
    }

    /**
     * Package-private so that StatsRefreshAction can call it when the selection changes. It needs
     * the selected index to name an existing account.
     */
    final void showStats() {
        Account instance = Accounts.get(playersItem.getSelectedIndex());
        // Averages pass through roundToTenth before formatting. The best-word line appears only
        // when that score is above 0; otherwise the "none" text is used. Lines are joined with no
        // separator, so any line breaks must come from the translated texts.
        menu.setTitle(new StringBuilder(String.valueOf(Translations.format(TextKey.STATS_TOTAL_WINS_X_OUT_OF_Y, instance.getWins(), instance.getGames())))
                .append(Translations.format(TextKey.STATS_BEST_GAME_SCORE_X, instance.getBestScore())).append(Translations.format(TextKey.STATS_AVERAGE_GAME_SCORE_X, MathUtil.roundToTenth(instance.getAverageScore())))
                .append(Translations.format(TextKey.STATS_AVERAGE_WIN_MARGIN_X, MathUtil.roundToTenth(instance.getAverageWinMargin())))
                .append(Translations.format(TextKey.STATS_AVERAGE_POINTS_PER_TURN_X, MathUtil.roundToTenth(instance.getAveragePointsPerTurn())))
                .append(Translations.format(TextKey.STATS_AVERAGE_TILES_PER_TURN_X, MathUtil.roundToTenth(instance.getAverageTilesPerTurn())))
                .append(Translations.format(TextKey.STATS_AVERAGE_WORDS_PER_TURN_X, MathUtil.roundToTenth(instance.getAverageWordsPerTurn())))
                .append(instance.getBestWordScore() > 0 ? Translations.format(TextKey.STATS_BEST_WORD_X_SCORES_Y, instance.getBestWord(), instance.getBestWordScore()) : Translations.format(TextKey.STATS_BEST_WORD_NONE)).toString());
    }
}
