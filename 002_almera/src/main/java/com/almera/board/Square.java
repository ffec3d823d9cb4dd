/*
 * Models one board cell: its premium type, whether a tile from the shared Tiles store covers it,
 * whether that spot is retired, and the actor that draws it. Piece and retired state are cached by
 * refresh, so they go stale until refresh (or reset, which also turns the square back into a wall)
 * runs again after tiles change. buildActor combines the type with the current BoardTheme to
 * choose a sprite, rotation and tint, stores them in the render state, and popBonus later reuses
 * that state for the tap effect. Scoring callers pass the turn number to letterMultiplier,
 * wordMultiplier and canPlayTile, while the static size getters recompute lazily from the board
 * rectangle.
 */
package com.almera.board;

import com.badlogic.gdx.graphics.Color;
import com.almera.audio.SoundEffect;
import com.almera.contest.ContestMode;
import com.almera.contest.message.ContestMessenger;
import com.almera.render.Actor;
import com.almera.render.Animation;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.rack.RackController;
import com.almera.rack.Tile;
import com.almera.rack.Tiles;
import com.almera.rack.TileState;
import com.almera.scheduler.Activity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.ErrorReporter;
import com.almera.util.MathUtil;
import com.almera.util.Point;

/**
 * Represents a single square on the board.
 */
public final class Square {

  /**
   * Factor from the blank square sprite's frame width to baseSize; cached and rebuilt together
   * with baseSize in updateSizes.
   */
  private static float scaledSize;

  /**
   * Pixel width of one square: the board rectangle width divided by the row count.
   */
  private static float baseSize;

  /**
   * An x of -1 marks a square that is off the board; getTile, isOnBoard and onTapped all test for
   * it.
   */
  private final Point position = new Point();

  private SquareType type;

  /**
   * Index of the piece that currently covers this square.
   * -1 == no index
   */
  private int pieceIndex;

  /**
   * True when a retired tile sits at this position; retired squares score no premiums and accept
   * no play.
   */
  private boolean retired;

  /**
   * Scratch state filled by buildActor and read again by popBonus.
   */
  private SquareRenderState renderState = new SquareRenderState(this);

  public Square(int x, int y) {
    position.set(x, y);
    // reset sets the type to WALL and also pulls piece state from Tiles, so a new square starts
    // consistent with the tile store.
    reset();
  }

  public final Square reset() {
    type = SquareType.WALL;
    return refresh();
  }

  public final Square refresh() {
    // Both lookups scan Tiles by position, so this must run again whenever tiles are placed, moved
    // or retired.
    retired = Tiles.findCellAtPosition(TileState.RETIRED, position.x, position.y) != null;
    Tile found = Tiles.findCellAtPosition(TileState.BOARD, position.x, position.y);
    pieceIndex = (found == null ? -1 : found.index);
    return this;
  }

  public final Square setType(SquareType type) {
    this.type = type;
    return this;
  }

  public final SquareType getType() {
    return type;
  }

  public final Tile getPiece() {
    // Check hasPiece first; on an empty square this passes the -1 sentinel on to Tiles.getCell.
    return Tiles.getCell(pieceIndex);
  }

  public final boolean hasPiece() {
    return (pieceIndex != -1);
  }

  public final Point getPosition() {
    return position;
  }

  /**
   * Returns the square's actor, or null if the square is off the board.
   */
  public final Actor getTile() {
    if (position.x == -1) {
      return null;
    }
    // squares are indexed row by row, 21 per row
    return SpriteType.SQUARE.get(position.x + position.y * 21);
  }

  public final int getX() {return position.x;}

  public final int getY() {return position.y;}

  public final float getPixelX() {
    return Board.columnX(position.x);
  }

  public final float getPixelY() {
    return Board.rowY(position.y);
  }

  public final boolean isOnBoard() {
    return (position.x != -1);
  }

  public final boolean isPlayable() {
    return (type != SquareType.WALL);
  }

  /**
   * A wall or a square already holding a rack tile never accepts a letter. An occupied square
   * accepts one only when stacking is on and the letter differs from the one already there. An
   * empty playable square always accepts.
   */
  public final boolean canPlace(byte character) {
    if (!isPlayable()) {
      return false;
    }
    if (RackController.findBoardTile(position) != null) {
      return false;
    }
    if (pieceIndex != -1) {
      if (ContestMode.getStacking()) {
        if (character != Tiles.getCell(pieceIndex).getLetter()) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  public final byte getPieceType() {
    if (pieceIndex == -1) {
      return -1;
    }
    return Tiles.getCell(pieceIndex).getLetter();
  }

  /**
   * Builds the actor for this square, using the occupying tile's sprite when the square is covered.
   */
  public final Actor buildActor() {
    // The render state is reused, so tint and rotation are reset first because the theme branches
    // below only change them for some square types.
    SquareRenderState state = renderState;
    BoardTheme theme = BoardTheme.getCurrent();
    // Board center in grid coordinates, used by every gradient below.
    int centerX = Board.getRows() / 2;
    int centerY = Board.getColumns() / 2;
    state.tint.set(1, 1, 1, 1);
    state.rotation = 0f;
    switch (type) {
      case WALL:
        state.animation = Sprite.SQUARE_WALL.getAnimation();
        break;
      case BLANK:
        state.animation = Sprite.SQUARE_BLANK.getAnimation();
        break;
      case START:
        state.animation = Sprite.SQUARE_START.getAnimation();
        break;
      case DOUBLE_LETTER:
        state.animation = Sprite.SQUARE_DOUBLE_LETTER.getAnimation();
        break;
      case TRIPLE_LETTER:
        state.animation = Sprite.SQUARE_TRIPLE_LETTER.getAnimation();
        break;
      case DOUBLE_WORD:
        state.animation = Sprite.SQUARE_DOUBLE_WORD.getAnimation();
        break;
      case TRIPLE_WORD:
        state.animation = Sprite.SQUARE_TRIPLE_WORD.getAnimation();
        break;
      default:
        ErrorReporter.reportFatal("Unknown square type encountered: " + type);
        break;
    }
    state.overlayAnimation = null;
    // The theme's ordinal is used as the frame index for both base and overlay sprites; branches
    // that swap in edge, fill or corner sprites set it back to 0.
    state.frameIndex = state.overlayFrameIndex = theme.ordinal();
    Color tint = state.tint;
    switch (theme) {
      case DOTTY:
        if ((type == SquareType.BLANK) || (type == SquareType.WALL)) {
          // Gradient weight: t is 0.4 at the center and falls linearly to 0 at a distance equal to
          // the center's own magnitude, e.g. one quarter of the way out t = 0.3.
          float t = 0.4f * (1f - MathUtil.magnitude(position.x - centerX, position.y - centerY) / MathUtil
              .magnitude(centerX, centerY));
          final float r = (float) 0x0d / 0xff;
          // Each channel moves from its base value toward 1 by t, so squares nearest the center
          // are lightened most.
          tint.r = r + (1f - r) * t;
          final float g = (float) 0x4d / 0xff;
          tint.g = g + (1f - g) * t;
          final float b = (float) 0x76 / 0xff;
          tint.b = b + (1f - b) * t;
        }
        break;
      case GEOMETRIC:
        if ((type == SquareType.BLANK) || (type == SquareType.START) || (type == SquareType.WALL)) {
          if (type == SquareType.START) {
            // The start marker moves to the overlay and a blank sprite goes beneath it, so the
            // tint below colors only the background; the overlay is spawned without a tint.
            state.overlayAnimation = state.animation;
            state.animation = Sprite.SQUARE_BLANK.getAnimation();
          }
          float t = 0.15f * (1f - MathUtil.magnitude(position.x - centerX, position.y - centerY) / MathUtil
              .magnitude(centerX, centerY));
          final float r = (float) 0x0E / 0x100;
          tint.r = r + (1f - r) * t;
          final float g = (float) 0x35 / 0x100;
          tint.g = g + (1f - g) * t;
          final float b = (float) 0x4e / 0x100;
          tint.b = b + (1f - b) * t;
        }
        break;
      case INCOGNITO:
        if ((type == SquareType.BLANK) || (type == SquareType.START) || (type == SquareType.WALL)) {
          if (type == SquareType.START) {
            state.overlayAnimation = state.animation;
            state.animation = Sprite.SQUARE_BLANK.getAnimation();
          }
          if (type != SquareType.WALL) {
            // These tests run in sequence and later matches overwrite earlier ones: the fill bands
            // override the diagonal edges, and the four center corners override both. For example
            // x == y + 2 alone gives an edge sprite turned 270 degrees.
            if (position.x == position.y + 2) {
              state.animation = Sprite.SQUARE_BLANK_EDGE.getAnimation();
              state.rotation = 270f;
            }
            if (position.x == position.y - 2) {
              state.animation = Sprite.SQUARE_BLANK_EDGE.getAnimation();
              state.rotation = 90f;
            }
            if (position.x == Board.getColumns() - position.y - 3) {
              state.animation = Sprite.SQUARE_BLANK_EDGE.getAnimation();
              state.rotation = 0f;
            }
            if (position.x == Board.getColumns() - position.y + 1) {
              state.animation = Sprite.SQUARE_BLANK_EDGE.getAnimation();
              state.rotation = 180f;
            }
            if (MathUtil.isInRange(position.x, position.y - 1, position.y + 1)) {
              state.animation = Sprite.SQUARE_BLANK_FILL.getAnimation();
              state.rotation = 0f;
            }
            if (MathUtil.isInRange(position.x, Board.getColumns() - position.y - 2, Board.getColumns() - position.y)) {
              state.animation = Sprite.SQUARE_BLANK_FILL.getAnimation();
              state.rotation = 0f;
            }
            if ((position.x == centerX) && (position.y == centerY + 2)) {
              state.animation = Sprite.SQUARE_BLANK_CORNER.getAnimation();
              state.rotation = 180f;
            }
            if ((position.x == centerX) && (position.y == centerY - 2)) {
              state.animation = Sprite.SQUARE_BLANK_CORNER.getAnimation();
              state.rotation = 0f;
            }
            if ((position.x == centerX - 2) && (position.y == centerY)) {
              state.animation = Sprite.SQUARE_BLANK_CORNER.getAnimation();
              state.rotation = 90f;
            }
            if ((position.x == centerX + 2) && (position.y == centerY)) {
              state.animation = Sprite.SQUARE_BLANK_CORNER.getAnimation();
              state.rotation = 270f;
            }
            // Comparing with the blank animation detects that one of the shape sprites was chosen.
            if (state.animation != Sprite.SQUARE_BLANK.getAnimation()) {
              state.frameIndex = 0;
            }
          }
          float t = 0.4f * (1f - MathUtil.magnitude(position.x - centerX, position.y - centerY) / MathUtil
              .magnitude(centerX, centerY));
          final float r = (float) 0x3c / 0x100;
          tint.r = r + (1f - r) * t;
          final float g = (float) 0x3c / 0x100;
          tint.g = g + (1f - g) * t;
          final float b = (float) 0x35 / 0x100;
          tint.b = b + (1f - b) * t;
        }
        break;
      case LOWGLOW:
        if ((type == SquareType.BLANK) || (type == SquareType.WALL)) {
          float t;
          // Playable squares with even x + y keep t = 0, the plain base tint, while walls and odd
          // squares get the gradient, which yields a checkerboard.
          if ((((position.x + position.y) & 1) == 0) && (type != SquareType.WALL)) {
            t = 0f;
          } else {
            t = 0.3f * (1f - MathUtil.magnitude(position.x - centerX, position.y - centerY) / MathUtil
                .magnitude(centerX, centerY));
          }
          final float r = (float) 0x38 / 0xff;
          tint.r = r + (1f - r) * t;
          final float g = (float) 0x48 / 0xff;
          tint.g = g + (1f - g) * t;
          final float b = (float) 0x56 / 0xff;
          tint.b = b + (1f - b) * t;
        }
        break;
      case SHADY: {
        // SHADY tints every square type; START keeps t = 1, which drives every channel to 1 so the
        // start square stays untinted.
        float t = 1f;
        if (type != SquareType.START) {
          // Here t runs from 0.6 at the center down to 0.2 at the far distance, and odd x + y
          // halves it, e.g. 0.6 becomes 0.3.
          t = 0.2f + 0.4f * (1f - MathUtil.magnitude(position.x - centerX, position.y - centerY) / MathUtil
              .magnitude(centerX, centerY));
          if ((position.x + position.y) % 2 == 1) {
            t *= 0.5f;
          }
        }
        final float r = (float) 0x59 / 0xff;
        tint.r = r + (1f - r) * t;
        final float g = (float) 0x78 / 0xff;
        tint.g = g + (1f - g) * t;
        final float b = (float) 0x96 / 0xff;
        tint.b = b + (1f - b) * t;
        break;
      }
      case SUBDUED:
        if ((type == SquareType.BLANK) || (type == SquareType.WALL)) {
          float t;
          t = 0.6f * (1f - MathUtil.magnitude(position.x - centerX, position.y - centerY) / MathUtil
              .magnitude(centerX, centerY));
          // Even playable squares get 70 percent of the gradient, e.g. 0.6 at the center becomes
          // 0.42.
          if ((((position.x + position.y) & 1) == 0) && (type != SquareType.WALL)) {
            t *= 0.7f;
          }
          final float r = 0.2882353f;
          tint.r = r + (1f - r) * t;
          final float g = 0.37058824f;
          tint.g = g + (1f - g) * t;
          final float b = 0.45294118f;
          tint.b = b + (1f - b) * t;
        }
        break;
      case VIBRANT:
        // Same shape rules as INCOGNITO, but only for BLANK squares and with no overlay step.
        if (type == SquareType.BLANK) {
          if (position.x == position.y + 2) {
            state.animation = Sprite.SQUARE_BLANK_EDGE.getAnimation();
            state.rotation = 270f;
          }
          if (position.x == position.y - 2) {
            state.animation = Sprite.SQUARE_BLANK_EDGE.getAnimation();
            state.rotation = 90f;
          }
          if (position.x == Board.getColumns() - position.y - 3) {
            state.animation = Sprite.SQUARE_BLANK_EDGE.getAnimation();
            state.rotation = 0f;
          }
          if (position.x == Board.getColumns() - position.y + 1) {
            state.animation = Sprite.SQUARE_BLANK_EDGE.getAnimation();
            state.rotation = 180f;
          }
          if (MathUtil.isInRange(position.x, position.y - 1, position.y + 1)) {
            state.animation = Sprite.SQUARE_BLANK_FILL.getAnimation();
            state.rotation = 0f;
          }
          if (MathUtil.isInRange(position.x, Board.getColumns() - position.y - 2, Board.getColumns() - position.y)) {
            state.animation = Sprite.SQUARE_BLANK_FILL.getAnimation();
            state.rotation = 0f;
          }
          if ((position.x == centerX) && (position.y == centerY + 2)) {
            state.animation = Sprite.SQUARE_BLANK_CORNER.getAnimation();
            state.rotation = 180f;
          }
          if ((position.x == centerX) && (position.y == centerY - 2)) {
            state.animation = Sprite.SQUARE_BLANK_CORNER.getAnimation();
            state.rotation = 0f;
          }
          if ((position.x == centerX - 2) && (position.y == centerY)) {
            state.animation = Sprite.SQUARE_BLANK_CORNER.getAnimation();
            state.rotation = 90f;
          }
          if ((position.x == centerX + 2) && (position.y == centerY)) {
            state.animation = Sprite.SQUARE_BLANK_CORNER.getAnimation();
            state.rotation = 270f;
          }
          if (state.animation != Sprite.SQUARE_BLANK.getAnimation()) {
            state.frameIndex = 0;
          }
          float t = 0.35f * (1f - MathUtil.magnitude(position.x - centerX, position.y - centerY) / MathUtil
              .magnitude(centerX, centerY));
          final float r = (float) 0x21 / 0x100;
          tint.r = r + (1f - r) * t;
          final float g = (float) 0x5a / 0x100;
          tint.g = g + (1f - g) * t;
          final float b = (float) 0x47 / 0x100;
          tint.b = b + (1f - b) * t;
        }
        break;
      default:
        break;
    } // switch
    // A covered square is drawn by its tile's own sprite; the state computed above is still kept
    // for popBonus.
    if (pieceIndex != -1) {
      return Tiles.getCell(pieceIndex).createSprite();
    } else {
      // The overlay, when present, is spawned as a child one depth step past the square (101 vs
      // 100) with the same position and scale.
      final Actor square = getTile().spawn(getPixelX(), getPixelY(), 100, renderState.animation,
          renderState.frameIndex, true).setUniformScale(getScale()).setRotation(renderState.rotation)
          .setTint(renderState.tint);
      if (renderState.overlayAnimation != null) {
        square.addChild(SpriteType.SQUARE_OVERLAY.findFree().spawn(getPixelX(), getPixelY(), 101,
            renderState.overlayAnimation, renderState.overlayFrameIndex, true).setUniformScale(getScale()));
      }
      return square;
    }
  }

  /**
   * A premium counts only while the square is empty or holds a tile placed on the given turn, e.g.
   * a DOUBLE_LETTER tile placed on turn 3 gives 2 when scoring turn 3 but 1 on turn 4; retired
   * squares always give 1.
   */
  public final int letterMultiplier(int turn) {
    if (retired) {
      return 1;
    }
    if ((pieceIndex != -1) && (Tiles.getCell(pieceIndex).getTurnPlaced() < turn)) {
      return 1;
    }
    switch (type) {
      case DOUBLE_LETTER:
        return 2;
      case TRIPLE_LETTER:
        return 3;
    }
    return 1;
  }

  public final int wordMultiplier(int turn) {
    if (retired) {
      return 1;
    }
    if ((pieceIndex != -1) && (Tiles.getCell(pieceIndex).getTurnPlaced() < turn)) {
      return 1;
    }
    switch (type) {
      // The start square doubles the word just like DOUBLE_WORD.
      case START:
      case DOUBLE_WORD:
        return 2;
      case TRIPLE_WORD:
        return 3;
    }
    return 1;
  }

  /**
   * Refuses retired squares and squares covered by a tile from an earlier turn; a tile placed on
   * this same turn does not block.
   */
  public final boolean canPlayTile(int turn) {
    if (retired) {
      return false;
    }
    return (!((pieceIndex != -1) && (Tiles.getCell(pieceIndex).getTurnPlaced() < turn)));
  }

  public final boolean isStart() {
    return (type == SquareType.START);
  }

  /**
   * Returns the effect duration (0.8), or 0 when the square is BLANK or no BONUS actor is free, so
   * callers can wait for it.
   */
  public final float popBonus(boolean sound) {
    if (type != SquareType.BLANK) {
      Actor bonus = SpriteType.BONUS.findFree();
      if (bonus != null) {
        final float duration = 0.8f;
        // Prefers the overlay, so a start square under GEOMETRIC or INCOGNITO pops its marker
        // rather than the blank background.
        Animation bonusAnim = (renderState.overlayAnimation == null ? renderState.animation
            : renderState.overlayAnimation);
        int frameIndex = (renderState.overlayAnimation == null ? renderState.frameIndex : renderState.overlayFrameIndex);
        final Actor bonusActor = bonus
            .spawn(Board.columnX(position.x), Board.rowY(position.y), 499, bonusAnim, frameIndex, true)
            .setUniformScale(0.7f).tweenAlpha(0, duration).setUniformScale(getScale())
            .tweenScaleUniform(3 * getScale(), duration, Easing.OUT_QUAD);
        // The bonus fades out while growing to three times the square scale over the same
        // duration, then the scheduler kills it.
        ScheduledEvent.schedule(Activity.KILL, duration, bonusActor);
        // Attaches to the square's actor, which getTile returns as null for off-board squares;
        // onTapped guards against that before calling here.
        getTile().addChild(bonus);
        if (sound) {
          SoundEffect.POP.play();
        }
        return duration;
      }
    }
    return 0;
  }

  /**
   * Pops the bonus effect and shows the square's name as a statement.
   */
  public final void onTapped() {
    // Off-board squares have no actor to attach the bonus to, so taps on them do nothing.
    if (position.x == -1) {
      return;
    }
    popBonus(true);
    // BLANK squares pop nothing and show no statement.
    switch (type) {
      case WALL:
        ContestMessenger.showStatement(Translations.translate(TranslationKey.WALL));
        break;
      case START:
        ContestMessenger.showStatement(Translations.translate(TranslationKey.START_SQUARE));
        break;
      case DOUBLE_LETTER:
        ContestMessenger.showStatement(Translations.translate(TranslationKey.DOUBLE_LETTER));
        break;
      case TRIPLE_LETTER:
        ContestMessenger.showStatement(Translations.translate(TranslationKey.TRIPLE_LETTER));
        break;
      case DOUBLE_WORD:
        ContestMessenger.showStatement(Translations.translate(TranslationKey.DOUBLE_WORD));
        break;
      case TRIPLE_WORD:
        ContestMessenger.showStatement(Translations.translate(TranslationKey.TRIPLE_WORD));
        break;
      default:
        break;
    }
  }

  public static float getBaseSize() {
    // Sizes are cached and recomputed only after the board rectangle reports a change.
    if (Board.boardRect.isDirty()) {
      updateSizes();
    }
    return baseSize;
  }

  public static float getScale() {
    if (Board.boardRect.isDirty()) {
      updateSizes();
    }
    return scaledSize;
  }

  private static void updateSizes() {
    baseSize = Board.boardRect.width / Board.getRows();
    // E.g. a 630-wide board with 21 rows gives baseSize 30, and with a 60-wide frame scaledSize is
    // 0.5.
    scaledSize = baseSize / Sprite.SQUARE_BLANK.getAnimation().getFrame(0).originalBounds.width;
    // Clearing the flag only after both values are set keeps getBaseSize and getScale from
    // recomputing on every call.
    Board.boardRect.clearDirty();
  }
}
