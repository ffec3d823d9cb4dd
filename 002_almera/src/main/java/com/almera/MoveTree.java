/*
 * Builds and scores a move on the board. A root MoveTree collects the tiles of the main word along
 * one line, and each of its 21 preallocated children holds the cross word formed through one of
 * those tiles. addTile and removeLast update the letter score, word multiplier and counters one
 * tile at a time, so validatePlacement can rebuild the move from the board and then judge it.
 * endTurnCheck runs every formed word through the language filter, and finishTurn takes one word
 * per call from nextChild before crediting the player. Static helpers measure runs of tiles on the
 * board and show or hide the two escape buttons.
 */
package com.almera;

import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.contest.ContestMode;
import com.almera.contest.message.ContestMessenger;
import com.almera.contest.message.HoverScoreEffects;
import com.almera.language.AddedWordList;
import com.almera.language.LanguageFilter;
import com.almera.input.GestureTracker;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.rack.Tile;
import com.almera.render.Actor;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.audio.SoundEffect;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;
import com.almera.util.Point;

public class MoveTree {

  /**
   * Only a root owns children, counts tiles placed this turn and adds cross-word scores; a child
   * scores only its own word.
   */
  private final boolean isRoot;
  /**
   * The turn step, compared with Tile.getTurnPlaced() and set from ContestMode.getStep().
   */
  private int turn;
  private final Point startPos;
  private final Point endPos;
  private boolean isHorizontal;
  private int tileCount;
  /**
   * Letters and tiles of the word in board order from startPos; the arrays hold 21 entries, which
   * bounds tileCount.
   */
  private final byte tileLetters[];
  private final Tile tileRefs[];
  /**
   * newTileCount counts tiles whose getTurnPlaced equals turn, doubleCount those among them on
   * squares where canPlayTile(turn) holds, and startTileCount those among these on a start square.
   */
  private int newTileCount;
  private int doubleCount;
  private int startTileCount;
  private int scoreBase;
  private int bonusScore;
  private int wordMultiplier;
  /**
   * Slot i holds the cross word through main-word tile i, or a reset tree when that tile forms
   * none.
   */
  private final MoveTree children[];
  /**
   * Cursor for nextChild: 0 yields the root itself, and k yields the k-th cross word.
   */
  private int nextChildIndex;
  private final StringBuilder wordBuilder;
  private final StringBuilder errorBuilder;

  public MoveTree(boolean isRoot) {
    this.tileLetters = new byte[21];
    this.startPos = new Point();
    this.endPos = new Point();
    this.tileRefs = new Tile[21];
    this.wordBuilder = new StringBuilder(21);
    this.errorBuilder = new StringBuilder(255);
    this.isRoot = isRoot;
    this.resetToStart();
    if (isRoot) {
      this.children = new MoveTree[21];
      for (int i = 0; i < 21; i++) {
        this.children[i] = new MoveTree(false);
      }

    } else {
      this.children = null;
    }
  }

  /**
   * Clears every count and builder and sets wordMultiplier to 1, the neutral factor, so the word
   * can be rebuilt tile by tile.
   */
  private MoveTree reset(Point pos, boolean horizontal, int turn) {
    this.startPos.set(pos);
    this.endPos.set(pos);
    this.isHorizontal = horizontal;
    this.nextChildIndex = 0;
    this.startTileCount = 0;
    this.bonusScore = 0;
    this.scoreBase = 0;
    this.doubleCount = 0;
    this.newTileCount = 0;
    this.tileCount = 0;
    this.turn = turn;
    this.wordMultiplier = 1;
    this.wordBuilder.setLength(0);
    this.errorBuilder.setLength(0);
    return this;
  }

  public final MoveTree resetToStart() {
    return this.reset(null, true, ContestMode.getStep());
  }

  /**
   * Replays each tile through addTile instead of copying the fields, so scores and, for a root,
   * cross words are recomputed against the current board.
   */
  public final MoveTree copyFrom(MoveTree from) {
    this.reset(from.startPos, from.isHorizontal, from.turn);
    for (int i = 0; i < from.tileCount; i++) {
      this.addTile(from.tileLetters[i], from.tileRefs[i]);
    }

    return this;
  }

  /**
   * The tile goes on the cell tileCount steps past startPos. Its score times the square's letter
   * multiplier is added to scoreBase, and wordMultiplier is multiplied by the square's word
   * multiplier.
   */
  public final void addTile(byte letterIndex, Tile tileRef) {
    Square square = Board.cellAt(this.startPos, this.tileCount, this.isHorizontal);
    this.tileLetters[this.tileCount] = letterIndex;
    this.tileRefs[this.tileCount] = tileRef;
    this.tileCount++;
    this.scoreBase += tileRef.getScore() * square.letterMultiplier(this.turn);
    this.wordMultiplier *= square.wordMultiplier(this.turn);
    if (this.isRoot) {
      if (tileRef.getTurnPlaced() == this.turn) {
        this.newTileCount++;
        if (square.canPlayTile(this.turn)) {
          this.doubleCount++;
          if (square.isStart()) {
            this.startTileCount++;
          }
        }

        // Build the cross word running through the newly placed tile
        int bonusBackup = this.bonusScore;
        // The child slot matches the tile's index. The child runs across the main word from its
        // end cell, which is this new tile.
        MoveTree child = this.children[this.tileCount - 1];
        Point end = this.getEndPos();
        child.reset(end, !this.isHorizontal, this.turn);
        // Walks the child's start back while an existing tile lies before it, reaching the first
        // letter of the cross word.
        while (Board.tileAt(child.startPos, -1, child.isHorizontal) != null) {
          child.startPos.offset(-1, 0, child.isHorizontal);
        }

        // The child lies on one axis, so one difference is zero. Walking back two cells gives 2 +
        // 1 = 3, and the loop adds 2 board tiles before the new tile.
        int boardTileCount = Math.abs(end.x - child.startPos.x + (end.y - child.startPos.y)) + 1;
        while (boardTileCount-- > 1) {
          child.addTile(Board.tileAt(child.startPos, child.tileCount, child.isHorizontal));
        }

        // The new tile is added with the letter stored in the main word rather than through
        // Board.tileAt, then any tiles that follow it on the board are appended.
        child.addTile(this.getLetterAt(this.tileCount - 1), this.getTileAt(this.tileCount - 1));
        while ((tileRef = Board.tileAt(child.startPos, child.tileCount, child.isHorizontal)) != null) {
          child.addTile(tileRef);
        }

        // A lone tile forms no cross word; resetting keeps it out of countChildrenWithMoves and
        // getChildAt, which require more than one tile.
        if (child.tileCount < 2) {
          child.resetToStart();
        }

        // The cross word's full score counts toward the main move; removeLast subtracts the same
        // child score.
        this.bonusScore = bonusBackup + child.getScore();
      } else {
        // A tile from an earlier turn forms no new cross word, so its slot is cleared.
        this.children[this.tileCount - 1].resetToStart();
      }
    }

  }

  private void addTile(Tile source) {
    this.addTile(source.getLetter(), source);
  }

  /**
   * Reverses addTile for the last tile, dividing out the same square multipliers. The turn must be
   * unchanged for the values to match, and at least one tile must be present.
   */
  public final void removeLast() {
    Square square = Board.cellAt(this.startPos, this.tileCount - 1, this.isHorizontal);
    Tile tile = this.tileRefs[this.tileCount - 1];
    this.scoreBase -= tile.getScore() * square.letterMultiplier(this.turn);
    this.wordMultiplier /= square.wordMultiplier(this.turn);
    if (this.isRoot && tile.getTurnPlaced() == this.turn) {
      this.newTileCount--;
      if (square.canPlayTile(this.turn)) {
        this.doubleCount--;
        if (square.isStart()) {
          this.startTileCount--;
        }
      }

      this.bonusScore -= this.children[this.tileCount - 1].getScore();
    }

    this.tileCount--;
  }

  public final boolean hasTiles() {
    return this.tileCount > 0;
  }

  public final boolean hasMultipleTiles() {
    return this.tileCount > 1;
  }

  public final Point getStartPos() {
    return this.startPos;
  }

  /**
   * Writes into the shared endPos object, so a Point returned earlier changes on the next call;
   * with no tiles it equals startPos.
   */
  public final Point getEndPos() {
    return this.endPos.set(this.startPos).offset(Math.max(this.tileCount - 1, 0), 0, this.isHorizontal);
  }

  public final int getTileCount() {
    return this.tileCount;
  }

  public final boolean getDirection() {
    return this.isHorizontal;
  }

  public final boolean coversStart() {
    return this.startTileCount > 0;
  }

  /**
   * An out-of-range index yields -1 instead of throwing; getTileAt yields null in the same case.
   */
  public final byte getLetterAt(int letterIndex) {
    return MathUtil.isValidIndex(letterIndex, this.tileCount) ? this.tileLetters[letterIndex] : -1;
  }

  public final Tile getTileAt(int tileIndex) {
    return MathUtil.isValidIndex(tileIndex, this.tileCount) ? this.tileRefs[tileIndex] : null;
  }

  public final StringBuilder getWordText() {
    StringBuilder word;
    (word = this.wordBuilder).setLength(0);
    for (int i = 0; i < this.tileCount; i++) {
      // Maps each stored letter index to one character of the fixed alphabet string via
      // MathUtil.charAtOrNul; GameLogic.expandDigraphs then rewrites the reused builder in place.
      word.append(MathUtil.charAtOrNul("ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c6\u00d8\u00c4\u00d6\u00dc\u00c5\u00d1\u00c7clr?", this.tileLetters[i]));
    }

    GameLogic.expandDigraphs(this.wordBuilder);
    return this.wordBuilder;
  }

  public final MoveTree getChild(int childIndex) {
    return this.children[childIndex];
  }

  public final int getRackTileCount() {
    return this.newTileCount;
  }

  public final int getPremiumCount() {
    return this.doubleCount;
  }

  public final boolean isBingo() {
    return this.newTileCount == 7;
  }

  public final boolean isHook() {
    return this.bonusScore > 0;
  }

  /**
   * Root example: letters worth 8 with one double-word square give 16; a cross word worth 5 makes
   * 21, and 7 new tiles add 40 more.
   */
  public final int getScore() {
    return this.isRoot ? this.scoreBase * this.wordMultiplier + this.bonusScore + (this.isBingo() ? 40 : 0) : this.scoreBase * this.wordMultiplier;
  }

  private int countChildrenWithMoves() {
    int childrenWithMovesCount = 0;
    for (int i = 0; i < this.tileCount; i++) {
      if (this.children[i].tileCount > 1) {
        childrenWithMovesCount++;
      }
    }

    return childrenWithMovesCount;
  }

  /**
   * With cross words in slots 0 and 2, index 1 yields children[0], index 2 yields children[2] and
   * index 3 yields null.
   */
  private MoveTree getChildAt(int moveIndex) {
    if (moveIndex == 0) {
      return this;
    }

    for (int i = 0; i < this.tileCount; i++) {
      if (this.children[i].tileCount > 1) {
        moveIndex--;
        if (moveIndex == 0) {
          return this.children[i];
        }
      }
    }

    return null;
  }

  public final void resetChildIndex() {
    this.nextChildIndex = 0;
  }

  public final MoveTree nextChild() {
    return this.getChildAt(this.nextChildIndex++);
  }

  // Returns the first formed word that the language filter rejects, or null if all pass
  public final MoveTree getInvalidWord() {
    int i = 0;
    MoveTree child;
    while ((child = this.getChildAt(i++)) != null) {
      if (!LanguageFilter.isAllowed(child)) {
        return child;
      }
    }

    return null;
  }

  /**
   * A rejected word is handed to AddedWordList before the activity switches to SUBMIT_WORD.
   */
  public final void submitWord() {
    MoveTree child;
    if ((child = this.getInvalidWord()) != null) {
      AddedWordList.addMessage(child);
    }

    CurrentActivity.resetTo(Activity.SUBMIT_WORD);
  }

  public final MoveTree setStart(int col, int row) {
    this.startPos.x = col;
    this.startPos.y = row;
    return this;
  }

  public final MoveTree setHorizontal(boolean horizontal) {
    this.isHorizontal = horizontal;
    return this;
  }

  public final MoveTree toggleDirection() {
    this.isHorizontal = !this.isHorizontal;
    return this;
  }

  /**
   * Rebuilds the move from the tiles placed this turn and returns false with an error text when
   * they do not form a valid placement.
   */
  public final boolean validatePlacement(int playerIndex) {
    this.resetToStart();
    // For the other player the previous step's tiles are read, and only during the CHANGE_PLAYER,
    // REVEAL_RACK or REVIEW_LAST_TURN activities.
    if (playerIndex == Players.getOtherIndex()) {
      this.turn = ContestMode.getStep() - 1;
      if (this.turn < 0 || CurrentActivity.getCurrent() != Activity.CHANGE_PLAYER && CurrentActivity.getCurrent() != Activity.REVEAL_RACK && CurrentActivity.getCurrent() != Activity.REVIEW_LAST_TURN) {
        return false;
      }
    }

    int tPlaced = 0;
    for (int row = 0; row < Board.getRows(); row++) {
      for (int col = 0; col < Board.getColumns(); col++) {
        Tile t;
        if ((t = Board.tileAtScratch(row, col)) != null && t.getTurnPlaced() == this.turn) {
          if (++tPlaced == 1) {
            this.startPos.set(t.getPosition());
          } else {
            // The second placed tile fixes the direction: a shared row (y) means horizontal. Every
            // later tile must then share that row or column.
            if (tPlaced == 2) {
              this.isHorizontal = this.startPos.y == t.getPosition().y;
            }

            if (this.isHorizontal && this.startPos.y != t.getPosition().y || !this.isHorizontal && this.startPos.x != t.getPosition().x) {
              return this.setError(Translations.translate(TranslationKey.NOT_STRAIGHT_LINE));
            }
          }
        }
      }
    }

    if (tPlaced == 0) {
      return this.setError(Translations.translate(TranslationKey.NO_TILES_PLACED));
    } else {
      if (tPlaced == 1) {
        // A single tile takes the direction with the longer run of tiles through it; on a tie it
        // is horizontal.
        this.isHorizontal = getWordLength(this.startPos, true) >= getWordLength(this.startPos, false);
      }

      this.startPos.offset(getWordStartOffset(this.startPos, this.isHorizontal), 0, this.isHorizontal);
      Tile tile;
      // Collects the whole run from the word start. If the run is broken before all placed tiles
      // are reached, newTileCount stays below tPlaced, which is reported as a gap.
      while ((tile = Board.tileOrDefault(this.startPos, this.tileCount, this.isHorizontal)) != null) {
        this.addTile(tile);
      }

      if (this.newTileCount < tPlaced) {
        return this.setError(Translations.translate(TranslationKey.NO_GAPS));
      } else if (this.newTileCount == this.tileCount && this.doubleCount == this.tileCount && this.countChildrenWithMoves() == 0 && this.startTileCount == 0) {
        return this.setError(Board.isFirstMove() ? Translations.translate(TranslationKey.NOT_ON_START) : Translations.translate(TranslationKey.WORD_NOT_LINKED));
      } else if (this.tileCount == 1) {
        return this.setError(Translations.translate(TranslationKey.WORD_TOO_SHORT));
      } else {
        HoverScoreEffects.showHoverScore();
        return true;
      }
    }
  }

  /**
   * resetToStart runs before the text is written because it clears errorBuilder; the move is left
   * with no tiles.
   */
  private boolean setError(String msg) {
    this.resetToStart();
    GameLogic.setText(this.errorBuilder, msg);
    return false;
  }

  /**
   * Writes the letter and board cell of each tile still in the player's rack back onto that tile.
   * Returns the value of RackController.layoutTiles.
   */
  public final float placeTiles() {
    for (int i = 0; i < this.tileCount; i++) {
      if (this.tileRefs[i].isInPlayerRack()) {
        this.tileRefs[i].setLetter(this.tileLetters[i]).setPosition(Board.cellAt(this.startPos, i, this.isHorizontal).getPosition());
      }
    }

    return RackController.layoutTiles(1.0F, false);
  }

  /**
   * An empty errorBuilder means placement passed but a word was rejected, which leads to ADD_QUERY
   * instead of a warning.
   */
  public final void endTurnCheck() {
    if (this.hasMultipleTiles() && this.getInvalidWord() == null) {
      HoverScoreEffects.clearEffects();
      this.nextChildIndex = 0;
      this.finishTurn();
    } else {
      SoundEffect.WARNING.play();
      if (this.errorBuilder.length() > 0) {
        ContestMessenger.showWarning(this.errorBuilder.toString());
        CurrentActivity.resetTo(Activity.HUMAN_THINK);
      } else {
        CurrentActivity.resetTo(Activity.ADD_QUERY);
      }
    }
  }

  /**
   * Each call takes one word from nextChild. Once none remain, the score, tile, word and bingo
   * counts are credited and the rack is refilled.
   */
  public final void finishTurn() {
    MoveTree child;
    if ((child = this.nextChild()) != null) {
      // Pulse the word's tiles at odd positions first, then at even ones
      int tileIndex = 1;

      for (int count = 0; count < child.tileCount; ++count) {
        SoundEffect.POP.play();
        Square square;
        // The bonus pops only where the square holds no piece.
        if ((square = Board.cellAt(child.tileRefs[tileIndex].getPosition())).getPiece() == null) {
          square.popBonus(false);
        }

        child.tileRefs[tileIndex].pulse(tileIndex % 2 == 0);
        tileIndex += 2;
        if (tileIndex >= child.tileCount) {
          tileIndex = 0;
        }
      }

      float delay = Math.max(0.8F, 0.25F);
      GestureTracker.scheduleHide(delay);
      Actor actor = SpriteType.WORD.first().spawn();
      ScheduledEvent.schedule(Activity.IMPRINT_WORD, delay, actor);
    } else {
      // Words credited are the main word plus each cross word of two or more tiles.
      Players.getCurrent().addScore(this.getScore()).addTiles(this.newTileCount).addWords(1 + this.countChildrenWithMoves()).addBingo(this.isBingo()).updateBestTurn(this.getWordText(), this.getScore());
      RackController.commitBoardTiles();
      Board.drawBoard();
      // The refill starts 0.74 s before the hover-score effect ends, never earlier than at once.
      float delay = Math.max(0.0F, HoverScoreEffects.showHoverScore() - 0.74F);
      CurrentActivity.scheduleDelayed(Activity.FILL_RACK, delay);
    }

  }

  /**
   * When penalties are enabled, the move's score is taken from the player and recorded as a
   * negative penalty.
   */
  public final void applyPenalty() {
    if (ContestMode.getPenalties()) {
      Players.getCurrent().addScore(-this.getScore());
      Players.getCurrent().addPenalties(-this.getScore());
      ContestMessenger.showWarning(Translations.translate(TranslationKey.PENALTY_X, this.getScore()));
    }

    CurrentActivity.resetTo(Activity.HUMAN_THINK);
  }

  /**
   * Counts cells from startPos in steps of step while tiles continue. For step -1 the result is
   * zero or negative, such as -2 for two tiles before.
   */
  private static int countSteps(Point startPos, boolean horizontal, int step) {
    int stepsCount;
    for (stepsCount = 0; Board.tileOrDefault(startPos, stepsCount + step, horizontal) != null; stepsCount += step) {
      // empty loop body intentionally
      ;
    }

    return stepsCount;
  }

  public static int getWordStartOffset(Point startPos, boolean horizontal) {
    return countSteps(startPos, horizontal, -1);
  }

  /**
   * Example: 2 tiles after and 1 before give 1 + 2 - (-1) = 4.
   */
  public static int getWordLength(Point startPos, boolean horizontal) {
    return 1 + countSteps(startPos, horizontal, 1) - countSteps(startPos, horizontal, -1);
  }

  public static void showEscapeButtons() {
    // The buttons appear only outside the logo and main menu, and only when the window is over 1.2
    // times as wide as the game area; they go in the top-left and top-right corners.
    boolean show = !GameState.isState(ScreenId.LOGO) && !GameState.isState(ScreenId.MAIN_MENU) && GameApp.windowArea.width > 1.2F * GameApp.gameArea.width;
    if (show) {
      SpriteType.ESCAPE_BUTTON.get(0).spawn(GameApp.windowArea.left + escapeInset(), GameApp.windowArea.top - escapeInset(), 900, Sprite.ESCAPE_BUTTON.getAnimation()).setAlpha(escapeAlpha()).setUniformScale(escapeScale());
      SpriteType.ESCAPE_BUTTON.get(1).spawn(GameApp.windowArea.right - escapeInset(), GameApp.windowArea.top - escapeInset(), 900, Sprite.ESCAPE_BUTTON.getAnimation()).setAlpha(escapeAlpha()).setUniformScale(escapeScale());
    }

  }

  private static float escapeInset() {
    return MathUtil.scaleX(GameState.isState(ScreenId.CONTEST) ? 44.0F : 66.0F);
  }

  private static float escapeAlpha() {
    return GameState.isState(ScreenId.CONTEST) ? 1.0F : 0.5F;
  }

  private static float escapeScale() {
    return GameState.isState(ScreenId.CONTEST) ? 1.1F : 1.3F;
  }

  /**
   * Shrinks both buttons to 85% of their scale over 0.1 s. Returns whether either was on screen.
   */
  public static boolean hideEscapeButtons() {
    boolean visible = SpriteType.ESCAPE_BUTTON.get(0).isOnScreen() || SpriteType.ESCAPE_BUTTON.get(1).isOnScreen();
    if (visible) {
      for (int i = 0; i < 2; ++i) {
        SpriteType.ESCAPE_BUTTON.get(i).setUniformScale(escapeScale()).tweenScaleUniform(escapeScale() * 0.85F, 0.1F, Easing.OUT_QUAD, 2, true);
      }
    }

    return visible;
  }
}
