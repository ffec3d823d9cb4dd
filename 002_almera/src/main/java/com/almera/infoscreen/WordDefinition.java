/*
 * Lets the player drag across a placed tile to pick a board word, then looks the word up online
 * and shows the answer on the veil. tryHighlight finds the word, highlights its tiles and fills
 * queryLetters. fetch sends the request and sets pending. DefinitionListener stores the reply in
 * definition and clears pending, and drawDefinition, which is called repeatedly, shows the reply
 * once and then resets it. clearHighlights and hide undo the tile effects by walking from lastWord
 * in lastHorizontal.
 */
package com.almera.infoscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Align;
import com.almera.GameApp;
import com.almera.MoveTree;
import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.contest.message.VeilEffects;
import com.almera.input.GestureTracker;
import com.almera.language.Language;
import com.almera.language.LanguageFilter;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.render.Colors;
import com.almera.render.Easing;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.util.MathUtil;

public final class WordDefinition {

  private static final HttpRequestBuilder requestBuilder = new HttpRequestBuilder();

  /**
   * First square and direction of the highlighted word; null means nothing is highlighted, and
   * clearHighlights walks from here.
   */
  private static Square lastWord = null;
  private static boolean lastHorizontal;
  /**
   * Filled by tryHighlight and sent as the w parameter by fetch, so a word must be highlighted
   * before fetch is called.
   */
  public static final StringBuilder queryLetters = new StringBuilder(21);
  private static HttpRequest request = null;
  /**
   * Shared with DefinitionListener. pending is true while a request is outstanding, and definition
   * holds the reply or a fallback message.
   */
  static boolean pending = false;
  static String definition = "";


  public static void fetch() {
    VeilEffects.showVeil(true);
    SpriteType.VEIL.first().getFirstSocket().placeAt(
      Align.center, GameApp.gameArea.centreX, GameApp.gameArea.centreY).setColor(Colors.GREEN).append("- please wait -");

    String query = (new StringBuilder()).append("v=325&l=").append(
      LanguageFilter.getLanguage()).append("&w=").append(queryLetters).toString();
    request = requestBuilder.newRequest()
      .method("GET").url("http://www.wordgame.example/dictionary.php").content(query)
      .timeout(8000).build();
    // Set before sending so that drawDefinition waits even if the listener fires quickly.
    pending = true;
    Gdx.net.sendHttpRequest(request, new DefinitionListener());
  }


  /**
   * Restores the tiles at once, then schedules the next activity to start after the delay returned
   * by the veil fade.
   */
  public static float hide() {
    clearHighlights();
    return CurrentActivity.scheduleDelayed(
      (Activity.REVIEW_LAST_TURN == null) ? Activity.REVIEW_LAST_TURN : Activity.HUMAN_THINK, 
      VeilEffects.fadeVeilOut());
  }


  public static boolean tryHighlight() {
    // A drag along a row or column from a placed tile selects the whole word it belongs to
    if (!Board.isScrolling() &&
      RackController.countOverBoardTiles() == 0 && 
      (GestureTracker.isPressed() || GestureTracker.isReleased()) && 
      Board.screenRect.contains(GestureTracker.getPressX(), 
      GestureTracker.getPressY()) && (LanguageFilter.isEnglish() || LanguageFilter.getLanguage() == Language.FRENCH)) {
      // The word is found from the square where the press began; the current touch point only sets
      // the direction.
      Square s = Board.cellAtScreen(GestureTracker.getPressX(), GestureTracker.getPressY());
      if (s.isOnBoard() && s.hasPiece()) {
        float dx = GestureTracker.getTouchX() - s.getPixelX();
        float dy = GestureTracker.getTouchY() - s.getPixelY();
        // The drag must exceed one base square on one axis and stay under it on the other. With a
        // base of 40, dx=90 and dy=10 count as horizontal, while short or diagonal drags select
        // nothing.
        boolean horizontal = Math.abs(dx) > Square.getBaseSize() && Math.abs(dy) < Square.getBaseSize();
        boolean vertical = Math.abs(dx) < Square.getBaseSize() && Math.abs(dy) > Square.getBaseSize();
        if (horizontal || vertical) {
          int p = MoveTree.getWordStartOffset(s.getPosition(), horizontal);
          Square first = Board.cellAt(s.getPosition(), p, horizontal);
          int wordSize = MoveTree.getWordLength(first.getPosition(), horizontal);
          // Single tiles are not words, so they fall through to clearing the highlight and
          // returning false.
          if (wordSize >= 2) {
            // Repeated calls during one drag over the same word return true without restarting the
            // tweens.
            if (first != lastWord || horizontal != lastHorizontal) {
              clearHighlights();
              s = first;
              queryLetters.setLength(0);
              lastWord = s;
              lastHorizontal = horizontal;
              while (s.isOnBoard() && s.hasPiece()) {
                // Each piece's letter code is mapped through the character table with charAtOrNul
                // before it is added to the query.
                queryLetters.append(MathUtil.charAtOrNul(
                  "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c6\u00d8\u00c4\u00d6\u00dc\u00c5\u00d1\u00c7clr?", s.getPiece().getLetter()));
                // Highlighted tiles fade to 0.7 alpha and shrink to 92% of the board scale over
                // 0.3 seconds.
                s.getPiece().getSprite().tweenAlpha(0.7f, 0.3f, Easing.LINEAR, 0, true)
                  .tweenScaleUniform(0.92f*Square.getScale(), 0.3f, Easing.LINEAR, 0, true);
                s = Board.cellAt(s.getPosition(), 1, lastHorizontal);
              }
            }
            return true;
          }
        }
      }
    }
    // Any failed check removes an existing highlight, so lifting or moving off a word clears it.
    clearHighlights();
    return false;
  }


  public static void clearHighlights() {
    Square s = lastWord;
    // Walks the same run of pieces that tryHighlight marked and restores full alpha and the normal
    // scale; with no highlight lastWord is null and nothing happens.
    while (s != null && s.isOnBoard() && s.hasPiece()) {
      s.getPiece().getSprite().stopTweeningTint().setAlpha(1.0f).stopScaling().setUniformScale(Square.getScale());
      s = Board.cellAt(s.getPosition(), 1, lastHorizontal);
    }
    lastWord = null;
  }


  public static void drawDefinition() {
    // Acts only once the reply is complete and non-empty; until then each call does nothing.
    if (!pending && !MathUtil.isNullOrEmpty(definition)) {
      // When the definition view is no longer current, the reply is still cleared below, so a late
      // answer is never shown elsewhere.
      if (CurrentActivity.isCurrent(Activity.VIEW_WORDDEF)) {
        final TextLabel label = SpriteType.VEIL.first().getFirstSocket();
        final StringBuilder text = label.getText();
        if (definition.length() < 5) definition = "{\nSorry, something went wrong. Please try again later.\n}";
        // Drops the two characters at each end, e.g. "{\nabc\n}" becomes "abc"; replies shorter
        // than 5 characters are first replaced so the substring bounds stay valid.
        GameLogic.setText(text, definition.substring(2, definition.length()-2));
        // Doubling the line breaks adds a blank line between paragraphs of the wrapped text.
        GameLogic.replaceAll(text, "\n", "\n\n");
        label.placeAt(Align.left, GameApp.gameArea.left + MathUtil.scaleX(20.0f), VeilEffects.veilBounds.centreY).
          wrapTo(GameApp.gameArea.width - 2.0f * MathUtil.scaleX(20.0f)).setColor(Colors.WHITE).refresh();
      }
      // Reset so the same reply is drawn only once.
      definition = "";
      pending = false;
    }
  }

}
