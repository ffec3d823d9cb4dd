/*
 * Shows the current game's per-player figures on the veil and returns the veil's fade-out result
 * when hidden. show() rebuilds two shared text buffers, names in one and green stats in the other,
 * and places them in veil sockets 0 and 1 so that each player's name lines up with its stats
 * block. The same socket layout is used by StatsPanel.
 */
package com.almera.infoscreen;

import com.badlogic.gdx.utils.Align;
import com.almera.contest.message.VeilEffects;
import com.almera.player.Player;
import com.almera.player.Players;
import com.almera.render.Colors;
import com.almera.render.SpriteType;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

public final class RulesPanel {
  
  /**
   * Reused across calls; show() empties both before appending, so repeated calls never stack old
   * text.
   */
  private static final StringBuilder nameText = new StringBuilder(500);
  private static final StringBuilder statsText = new StringBuilder(500);
  
  
  public static void show() {
    VeilEffects.showVeil(true);
    nameText.setLength(0);
    statsText.setLength(0);
    for (int i = 0; i < 2; i++) {
      Player player = Players.getPlayer(i);
      
      // Add the general stats for this contest game player
      nameText.append(Translations.translate(TranslationKey.RULES1_MENU_PLAYER_X_Y, i+1, player.getLongName())+"\n\n\n\n\n\n");
      // Each average divides by getTurnCount(), and zero turns shows 0 instead of NaN or
      // Infinity. For example, a score of 120 over 8 turns gives 15.0.
      statsText.append("\n" +
        Translations.translate(TranslationKey.STATS_AVERAGE_POINTS_PER_TURN_X, MathUtil.roundToTenth((player.getTurnCount() == 0) ? 0 : (float)player.getScore()/(float)player.getTurnCount())) +
        Translations.translate(TranslationKey.STATS_AVERAGE_TILES_PER_TURN_X, MathUtil.roundToTenth((player.getTurnCount() == 0) ? 0 : (float)player.getTotalTiles()/(float)player.getTurnCount())) +
        Translations.translate(TranslationKey.STATS_AVERAGE_WORDS_PER_TURN_X, MathUtil.roundToTenth((player.getTurnCount() == 0) ? 0 : (float)player.getTotalWords()/(float)player.getTurnCount())) +
        ((player.getBestTurnScore() > 0) ? Translations.translate(TranslationKey.STATS_BEST_WORD_X_SCORES_Y, player.getBestTurnWord(), player.getBestTurnScore()) : Translations.translate(TranslationKey.STATS_BEST_WORD_NONE)) +
        Translations.translate(TranslationKey.STATS_NUMBER_OF_BINGOS_X, player.getTotalBingos()) +
        Translations.translate(TranslationKey.STATS_TOTAL_PENALTIES_X, player.getTotalPenalties()));

      // The extra separator goes only between the two players, so nothing dangles after the second
      // block.
      if (i == 0) {
        nameText.append("\n\n");
        statsText.append("\n");
      }
    }

    // Both sockets share this top edge, which is 35 scaled units below the veil's top.
    float top = VeilEffects.veilBounds.top - MathUtil.scaleX(35.0f);

    SpriteType.VEIL.first().getSocket(0).placeAt(
      Align.top | Align.left,
      MathUtil.scaleX(-487),
      top).append(nameText);
    // The stats socket sits 10 scaled units lower and at the same left x as the names, keeping the
    // two columns aligned line for line.
    SpriteType.VEIL.first().getSocket(1).placeAt(
      Align.top | Align.left,
      MathUtil.scaleX(-487),
      top - MathUtil.scaleX(10)).setColor(Colors.GREEN).append(statsText);
  }


  /**
   * Passes on the float that VeilEffects.fadeVeilOut returns, so callers can use it the same way
   * for every panel.
   */
  public static float hide() {
    return VeilEffects.fadeVeilOut();
  }

}
