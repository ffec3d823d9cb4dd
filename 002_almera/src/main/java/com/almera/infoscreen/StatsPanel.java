/*
 * Shows the saved account statistics of the players on the veil, with the same two-socket
 * name/stats layout as RulesPanel. show() walks the two player slots, skips any without an
 * account, and stops after the first account when only one human is active. Whether the bingo line
 * is included also sets how many padding lines separate the names.
 */
package com.almera.infoscreen;

import com.badlogic.gdx.utils.Align;
import com.almera.contest.message.VeilEffects;
import com.almera.player.Players;
import com.almera.render.Colors;
import com.almera.render.SpriteType;
import com.almera.stats.PlayerStats;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;
import com.almera.rack.GameLogic;

public final class StatsPanel {

  private static final StringBuilder nameText = new StringBuilder(500);
  private static final StringBuilder statsText = new StringBuilder(500);


  public static void show() {
    VeilEffects.showVeil(true);
    nameText.setLength(0);
    statsText.setLength(0);

    // The bingo line only fits when a single player is listed or the veil is tall enough
    boolean showBingos = (Players.countActiveHumans() == 1) ||
        (((int)(VeilEffects.veilBounds.height / MathUtil.scaleX(55.0f))) - 1 >= 21);

    for (int i = 0; i < 2; i++) {
      PlayerStats stats = Players.getPlayer(i).getAccount();
      // Players without an account add nothing, so a lone account appears with no separator above
      // it.
      if (stats != null) {
        if (!GameLogic.isEmpty(nameText)) {
          // The separator is only added once a name has been written. Ten newlines, or eleven with
          // the bingo line, match the height of the stats block, so the next name lines up with
          // its own stats.
          nameText.append("\n\n\n\n\n\n\n\n\n\n" + ((showBingos) ? "\n" : ""));
          statsText.append("\n");
        }
        nameText.append(stats.getName());

        // Add the general stats for this contest game player
        statsText.append("\n" +
        Translations.translate(TranslationKey.STATS_TOTAL_WINS_X_OUT_OF_Y, stats.getTotalWins(), stats.getTotalGames()) +
        Translations.translate(TranslationKey.STATS_BEST_GAME_SCORE_X, stats.getBestGameScore()) +
        Translations.translate(TranslationKey.STATS_AVERAGE_GAME_SCORE_X, MathUtil.roundToTenth(stats.getAverageScorePerGame())) +
        Translations.translate(TranslationKey.STATS_AVERAGE_WIN_MARGIN_X, MathUtil.roundToTenth(stats.getAverageWinMargin())) +
        Translations.translate(TranslationKey.STATS_AVERAGE_POINTS_PER_TURN_X, MathUtil.roundToTenth(stats.getAverageScorePerTurn())) +
        Translations.translate(TranslationKey.STATS_AVERAGE_TILES_PER_TURN_X, MathUtil.roundToTenth(stats.getAverageTilesPerTurn())) +
        Translations.translate(TranslationKey.STATS_AVERAGE_WORDS_PER_TURN_X, MathUtil.roundToTenth(stats.getAverageWordsPerTurn())));
        if (showBingos) {
          statsText.append(Translations.translate(TranslationKey.STATS_NUMBER_OF_BINGOS_X, stats.getTotalBingos()));
        }
        statsText.append(
        ((stats.getBestTurnScore() > 0) ? Translations.translate(TranslationKey.STATS_BEST_WORD_X_SCORES_Y, stats.getBestTurnWord(), stats.getBestTurnScore()) : Translations.translate(TranslationKey.STATS_BEST_WORD_NONE)));

        // With a single active human only the first account found is listed.
        if (Players.countActiveHumans() == 1) {
          break;
        }
      }
    }

    // Shares the top edge and socket placement with RulesPanel, so both panels line up in the same
    // way.
    float top = VeilEffects.veilBounds.top - MathUtil.scaleX(35.0f);

    SpriteType.VEIL.first().getSocket(0).placeAt(
      Align.top | Align.left,
      MathUtil.scaleX(-487),
      top).append(nameText);
    SpriteType.VEIL.first().getSocket(1).placeAt(
      Align.top | Align.left,
      MathUtil.scaleX(-487),
      top - MathUtil.scaleX(10)).setColor(Colors.GREEN).append(statsText);
  }


  public static float hide() {
    return VeilEffects.fadeVeilOut();
  }

}
