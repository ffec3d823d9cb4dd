/*
 * Lays out a two-column turn-by-turn score table on the veil, with the newest turns at the top.
 * show() takes veil sockets in order through a running counter: first the turn-number column, then
 * each player's header and score column, and after game over a rack-penalty line. It then fills
 * rows from TurnHistory until the veil height or the remaining sockets run out. turnLabelWidth is
 * set in show() before getColumnX reads it, so the column positions depend on that order.
 */
package com.almera.infoscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.almera.GameApp;
import com.almera.TurnHistory;
import com.almera.contest.ContestMode;
import com.almera.contest.message.VeilEffects;
import com.almera.player.Player;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

public final class ScoreBoard {
  
  private static final Color penaltyColor = new Color(1.0f, 0.0f, 0.0f, 1.0f);
  private static final Color scoreColor = new Color(0.5f, 1.0f, 0.5f, 1.0f);
  /**
   * Measured in show() and read by getColumnX; it holds a stale value until show() has run.
   */
  private static float turnLabelWidth;


  public static void show() {
    VeilEffects.showVeil(true);

    // Index of the next free veil socket; each label placed takes the next one.
    int nextEntryID = 0;
    TextLabel scoreInfoLabel;
    int addedEntryCount;

    Actor veil = SpriteType.VEIL.first();
    final TextLabel turnInfoLabel = veil.getSocket(nextEntryID++).append(
      Translations.translate(TranslationKey.TURNINFO_TURN));
    {
      // Adds a 20-unit scaled margin; the turn label is centred within that widened width at the
      // left edge of the game area.
      turnLabelWidth = turnInfoLabel.getWidth() + MathUtil.scaleX(20.0f);
      turnInfoLabel.placeAt(Align.top, GameApp.gameArea.left + 0.5f * turnLabelWidth, getRowY(0));
    }
    final TextLabel[] scoreInfoLabels = new TextLabel[2];
    for (int p = 0; p < 2; ++p) {
      int q = (p == 0) ? 1 : 0;
      // When player 2 started, each score column is drawn under the other player's header, because
      // the odd and even turn indices then belong to the opposite players.
      float x = (Players.getStarter() == 0) ? getColumnX(p) : getColumnX(q);
      veil.getSocket(nextEntryID++).placeAt(Align.top, getColumnX(p), getRowY(0)).append(Translations.translate(TranslationKey.PLAYER_X, p+1));
      scoreInfoLabels[p] = veil.getSocket(nextEntryID++).placeAt(Align.top, x, getRowY(2)).setColor(scoreColor);
      if (ContestMode.isGameOver()) {
        addedEntryCount = 0;
        // One socket is reserved per player after game over even when the rack value is zero and
        // nothing is shown.
        scoreInfoLabel = veil.getSocket(nextEntryID+(addedEntryCount++));
        final Player player = Players.getPlayer(p);
        if (player.getRackValue() > 0) {
          // Row 1 shows the score followed by the leftover rack value in red, e.g. a rack worth 7
          // is shown as "(-7)".
          scoreInfoLabel.placeAt(Align.top, getColumnX(p), getRowY(1)).setColor(penaltyColor).append(player.getScoreText() + " (-" + player.getRackValue() + ")");
        }
        nextEntryID += addedEntryCount;
      }
    }

    int row = 2;
    turnInfoLabel.getText().append("\n\n");

    // Most recent turns are listed first, two turns (one per player column) per row
    for (int t = ((getTurnCount()/2)*2)+1; t >= 0; t--, ++row) {
      // Stops when the rows no longer fit, i.e. the veil height divided by 55 scaled units, minus
      // one, or when fewer than three sockets are left.
      if (row >= (int)(VeilEffects.veilBounds.height / MathUtil.scaleX(55.0f)) - 1 || nextEntryID >= veil.getSocketCount() - 3) break;
      turnInfoLabel.getText().append((1 + t/2) + "\n");

      // t % 2 picks the column: odd turns go to label 1 and even turns to label 0. The inner
      // decrement pairs the two turns of one row, and the loop's own decrement then moves to the
      // next pair.
      appendTurn(scoreInfoLabels[t % 2], t); --t;
      appendTurn(scoreInfoLabels[t % 2], t);
    }

    // Refreshed only after all the text is appended, so each label is laid out once with its full
    // contents.
    turnInfoLabel.refresh();
    for (int p = 0; p < 2; ++p) {
      scoreInfoLabels[p].refresh();
    }
  }


  /**
   * After game over the step counter is one past the last played turn, so it is reduced by one.
   */
  private static int getTurnCount() {
    if (ContestMode.isGameOver()) {
      return ContestMode.getStep()-1;
    }
    return ContestMode.getStep();
  }


  public static float hide() {
    return VeilEffects.fadeVeilOut();
  }


  /**
   * Turns beyond the count still add a newline, so both columns keep the same row spacing.
   */
  private static void appendTurn(final TextLabel scoreInfoLabel, int t) {
    if (t <= getTurnCount()) {
      scoreInfoLabel.getText().append(TurnHistory.getTurnText(t));
    }
    scoreInfoLabel.getText().append("\n");
  }

  /**
   * Even p sits 1.5 half-widths from the right edge, odd p 0.5. With a scaled width of 1024 and
   * turnLabelWidth 100 the half-width is 462, giving right-693 and right-231.
   */
  private static float getColumnX(int p) {
    return GameApp.gameArea.right - ((MathUtil.scaleX(1024.0f) - turnLabelWidth) * 0.5f) * (p % 2 == 0 ? 1.5f : 0.5f);
  }

  /**
   * Rows are 55 scaled units apart, and row 0 sits one row below the veil top.
   */
  private static float getRowY(int row){
    return VeilEffects.veilBounds.top - (row+1) * MathUtil.scaleX(55.0f);
  }

}
