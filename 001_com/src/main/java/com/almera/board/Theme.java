package com.almera.board;

import com.badlogic.gdx.graphics.Color;
import com.almera.graphics.Animation;
import com.almera.graphics.Colors;
import com.almera.graphics.Sprite;
import com.almera.util.ErrorReporter;
import com.almera.util.MathUtil;
import com.almera.util.Point;

/** A color scheme and other features affecting the board's overall appearance. */
public enum Theme {

  /**
   * Arguments are display name, background, highlight (null means no overlay), and border color.
   */
  BLING("Bling",
          Colors.mist,
          null,
          Colors.paleLime),

  BLOTTY("Blotty",
          Colors.mist,
          null,
          Colors.paleLime),

  DEMIDARK("Demi-Dark",
          Colors.ink,
          Colors.haze,
          Colors.ice),

  DOTTY("Dotty",
          Colors.ink,
          Colors.paleLimeHighlight,
          Colors.paleLime),

  GEOMETRIC("Geometric",
          Colors.ink,
          Colors.azure,
          Colors.powder),

  INCOGNITO("Incognito",
          Colors.ink,
          Colors.khaki,
          Colors.meadow),

  LOWGLOW("Low-Glow",
          Colors.ink,
          Colors.sage,
          Colors.meadow),

  SUBDUED("Subdued",
          Colors.ink,
          Colors.steel,
          Colors.meadow),

  VIBRANT("Vibrant",
          Colors.ink,
          Colors.meadowHighlight,
          Colors.meadow),

  XRAY("X-Ray",
          Colors.ink,
          null,
          Colors.stone),
  ;

  /** The number of themes. */
  public static final int themeCount = Theme.values().length;

  private static Theme current = VIBRANT;

  public final String displayName;
  public final Color backgroundColor;
  public final Color highlightColor;
  public final Color borderColor;

  Theme(String name, Color bg, Color hl, Color border) {
    // Stored with surrounding quotes, e.g. 'Low-Glow'.
    displayName = '\'' + name + '\'';
    backgroundColor = bg;
    highlightColor = hl;
    borderColor = border;
  }


  // - - - - Operations - - - - -

  /** Return an unlit, face-up tile sprite of this theme. */
  public final Animation getPlainTile() {
    return getTile(false, false);
  }

  /**
   * Return the tile sprite of this theme.
   *
   * @param selected true, if the tile should be drawn lit (white tiles only).
   * @param flipped true, if the tile should be shown face-down.
   */
  public final Animation getTile(boolean selected, boolean flipped) {
    // Gold tiles for BLING and BLOTTY, white tiles otherwise.
    if (this == BLING || this == BLOTTY) {
      // Gold tiles have no lit variant, so selected is ignored here.
      return flipped ? Sprite.TILE_GOLD_HIDDEN.get() : Sprite.TILE_GOLD.get();
    } else {
      return flipped ? Sprite.TILE_WHITE_HIDDEN.get() : selected ? Sprite.TILE_WHITE_LIT.get() : Sprite.TILE_WHITE.get();
    }
  }

  /**
   * Return the letter sprite of this theme. Gold-tile themes use white
   * letters for the current player.
   *
   * @param currentPlayer true, if the tile is held by the active player.
   */
  public final Animation getLetterTile(boolean currentPlayer) {
    if (this == BLING || this == BLOTTY) {
      return currentPlayer ? Sprite.TILE_LETTER_WHITE.get() :
              Sprite.TILE_LETTER_BLACK.get();
    } else {
      return Sprite.TILE_LETTER_BLACK.get();
    }
  }

  /** Return the score sprite. */
  public static Animation getScoreTile() {
    return Sprite.TILE_SCORE_BLACK.get();
  }

  /** Return true if this theme has a highlight color. */
  public final boolean hasOverlay() { return highlightColor != null; }

  /**
   * Style the given {@linkplain SquareView} according to this theme's palette.
   *
   * @param result The square view whose tint, rotation, and texture details
   * are set.
   */
  public final void styleSquare(SquareView result) {
    final SquareType type = result.square.getType();
    final Point pos = result.square.getPosition();
    // Integer halves give the board centre, e.g. width 21 gives midX 10.
    final int midX = Board.getWidth() / 2, midY = Board.getHeight() / 2;

    // Reset on every call because the same view is restyled when the theme changes.
    result.tint.set(1f, 1f, 1f, 1f);
    result.rotation = 0f;

    switch (type) {
      case WALL:
        result.texture = Sprite.SQUARE_WALL.get();
        break;
      case BLANK:
        result.texture = Sprite.SQUARE_BLANK.get();
        break;
      case START:
        result.texture = Sprite.SQUARE_START.get();
        break;
      case DOUBLE_LETTER:
        result.texture = Sprite.SQUARE_DOUBLE_LETTER.get();
        break;
      case TRIPLE_LETTER:
        result.texture = Sprite.SQUARE_TRIPLE_LETTER.get();
        break;
      case DOUBLE_WORD:
        result.texture = Sprite.SQUARE_DOUBLE_WORD.get();
        break;
      case TRIPLE_WORD:
        result.texture = Sprite.SQUARE_TRIPLE_WORD.get();
        break;
      default:
        ErrorReporter.reportFatalError("Unknown square type "
                + "encountered: " + type);
        break;
    }
    // Cleared so an overlay from a previous theme does not persist.
    result.overlayTexture = null;
    // Frame index equals theme ordinal (BLING 0 through XRAY 9), so reordering constants changes
    // which frame each theme draws and what fromOrdinal returns.
    result.textureIndex = result.overlayIndex = ordinal();
    Color tint = result.tint;

    // Set each square's color and other attributes according to its style
    switch (this) {
      case DOTTY: {
        // Only blank and wall squares are tinted; bonus squares keep the white tint and their own
        // texture.
        if (type != SquareType.BLANK && type != SquareType.WALL) break;
        // Light falls linearly from 0.4 at the centre to 0 at the corner, e.g. at (10,10) on a
        // 21-wide board it is 0.4.
        float light = 0.4f * (1f - MathUtil.length(pos.x - midX, pos.y - midY)
                / MathUtil.length(midX, midY));
        tint.r = 13 / 255f;
        // Each channel is blended toward white by the light factor.
        tint.r += (1f - tint.r) * light;
        tint.g = 77 / 255f;
        tint.g += (1f - tint.g) * light;
        tint.b = 0.4627451f;
        tint.b += (1.0f - tint.b) * light;
        return;
      }
      case GEOMETRIC: {
        if (type != SquareType.BLANK && type != SquareType.START
                && type != SquareType.WALL) break;

        if (type == SquareType.START) {
          // The start mark moves into the overlay so it sits on a tinted blank base drawn beneath
          // it.
          result.overlayTexture = result.texture;
          result.texture = Sprite.SQUARE_BLANK.get();
        }

        float light = 0.15f * (1f - MathUtil.length(pos.x - midX, pos.y - midY)
                / MathUtil.length(midX, midY));
        tint.r = 0.0546875f;
        tint.r += (1f - tint.r) * light;
        tint.g = 0.20703125f;
        tint.g += (1f - tint.g) * light;
        tint.b = 0.3046875f;
        tint.b += (1f - tint.b) * light;
        return;
      }
      case INCOGNITO: {
        if (type != SquareType.BLANK && type != SquareType.START
                && type != SquareType.WALL) break;

        if (type == SquareType.START) {
          result.overlayTexture = result.texture;
          result.texture = Sprite.SQUARE_BLANK.get();
        }

        if (type != SquareType.WALL) {
          // Later checks overwrite earlier ones: diagonal edges, then the fill band within one of
          // each diagonal, then the four corner pieces near the centre.
          if (pos.x == pos.y + 2) {
            result.texture = Sprite.SQUARE_BLANK_EDGE.get();
            result.rotation = 270f;
          }
          if (pos.x == pos.y - 2) {
            result.texture = Sprite.SQUARE_BLANK_EDGE.get();
            result.rotation = 90f;
          }
          if (pos.x == Board.getHeight() - pos.y - 3) {
            result.texture = Sprite.SQUARE_BLANK_EDGE.get();
            result.rotation = 0f;
          }
          if (pos.x == Board.getHeight() - pos.y + 1) {
            result.texture = Sprite.SQUARE_BLANK_EDGE.get();
            result.rotation = 180f;
          }

          if (MathUtil.inRange(pos.x, pos.y - 1, pos.y + 1)) {
            result.texture = Sprite.SQUARE_BLANK_FILL.get();
            result.rotation = 0f;
          }
          if (MathUtil.inRange(pos.x, Board.getHeight() - pos.y - 2, Board.getHeight()
                  - pos.y)) {
            result.texture = Sprite.SQUARE_BLANK_FILL.get();
            result.rotation = 0f;
          }

          if (pos.x == midX && pos.y == midY + 2) {
            result.texture = Sprite.SQUARE_BLANK_CORNER.get();
            result.rotation = 180f;
          }
          if (pos.x == midX && pos.y == midY - 2) {
            result.texture = Sprite.SQUARE_BLANK_CORNER.get();
            result.rotation = 0f;
          }
          if (pos.x == midX - 2 && pos.y == midY) {
            result.texture = Sprite.SQUARE_BLANK_CORNER.get();
            result.rotation = 90f;
          }
          if (pos.x == midX + 2 && pos.y == midY) {
            result.texture = Sprite.SQUARE_BLANK_CORNER.get();
            result.rotation = 270f;
          }

          // Edge, fill and corner textures use frame 0 instead of the theme-ordinal frame.
          if (result.texture != Sprite.SQUARE_BLANK.get()) result.textureIndex = 0;
        }

        float light = 0.4f * (1f - MathUtil.length(pos.x - midX, pos.y - midY)
                / MathUtil.length(midX, midY));
        tint.r = 0.234375f;
        tint.r += (1f - tint.r) * light;
        tint.g = 0.234375f;
        tint.g += (1f - tint.g) * light;
        tint.b = 0.20703125f;
        tint.b += (1f - tint.b) * light;
        return;
      }
      case LOWGLOW: {
        if (type != SquareType.BLANK && type != SquareType.WALL) break;
        // Checkerboard: even-parity blank squares get no lightening, walls always do.
        float light = ((pos.x + pos.y) % 2 == 0 && type != SquareType.WALL)
                ? 0 : 0.3f * (1f - MathUtil.length(pos.x - midX, pos.y - midY)
                / MathUtil.length(midX, midY));
        tint.r = 0.21960784316f;
        tint.r += (1f - tint.r) * light;
        tint.g = 0.28235294934f;
        tint.g += (1f - tint.g) * light;
        tint.b = 0.33725492514f;
        tint.b += (1f - tint.b) * light;
        break;
      }
      case SUBDUED: {
        if (type != SquareType.BLANK && type != SquareType.WALL) break;
        float light = 0.6f * (1f - MathUtil.length(pos.x - midX, pos.y - midY)
                / MathUtil.length(midX, midY));
        // Even-parity non-wall squares get 70% of the light, giving a faint checkerboard.
        light = ((pos.x + pos.y) % 2 == 0 && type != SquareType.WALL)
                ? light * 0.7f : light;
        tint.r = 0.28823530764f;
        tint.r += (1f - tint.r) * light;
        tint.g = 0.3705882654f;
        tint.g += (1f - tint.g) * light;
        tint.b = 0.45294118389f;
        tint.b += (1f - tint.b) * light;
        return;
      }
      case VIBRANT:
        // Only blank squares are styled; other types fall through to default and keep the white
        // tint.
        if (type == SquareType.BLANK) {
          if (pos.x == pos.y + 2) {
            result.texture = Sprite.SQUARE_BLANK_EDGE.get();
            result.rotation = 270f;
          }
          if (pos.x == pos.y - 2) {
            result.texture = Sprite.SQUARE_BLANK_EDGE.get();
            result.rotation = 90f;
          }
          if (pos.x == Board.getHeight() - pos.y - 3) {
            result.texture = Sprite.SQUARE_BLANK_EDGE.get();
            result.rotation = 0f;
          }
          if (pos.x == Board.getHeight() - pos.y + 1) {
            result.texture = Sprite.SQUARE_BLANK_EDGE.get();
            result.rotation = 180f;
          }

          if (MathUtil.inRange(pos.x, pos.y - 1, pos.y + 1)) {
            result.texture = Sprite.SQUARE_BLANK_FILL.get();
            result.rotation = 0f;
          }
          if (MathUtil.inRange(pos.x, Board.getHeight() - pos.y - 2, Board.getHeight()
                  - pos.y)) {
            result.texture = Sprite.SQUARE_BLANK_FILL.get();
            result.rotation = 0f;
          }

          if (pos.x == midX && pos.y == midY + 2) {
            result.texture = Sprite.SQUARE_BLANK_CORNER.get();
            result.rotation = 180f;
          }
          if (pos.x == midX && pos.y == midY - 2) {
            result.texture = Sprite.SQUARE_BLANK_CORNER.get();
            result.rotation = 0f;
          }
          if (pos.x == midX - 2 && pos.y == midY) {
            result.texture = Sprite.SQUARE_BLANK_CORNER.get();
            result.rotation = 90f;
          }
          if (pos.x == midX + 2 && pos.y == midY) {
            result.texture = Sprite.SQUARE_BLANK_CORNER.get();
            result.rotation = 270f;
          }

          if (result.texture != Sprite.SQUARE_BLANK.get()) result.textureIndex = 0;

          float light = 0.35f * (1f - MathUtil.length(pos.x - midX, pos.y - midY)
                  / MathUtil.length(midX, midY));

          tint.r = 0.12890625f;
          tint.r += (1f - tint.r) * light;
          tint.g = 0.3515625f;
          tint.g += (1f - tint.g) * light;
          tint.b = 0.27734375f;
          tint.b += (1f - tint.b) * light;
          return;
        }
      // BLING, BLOTTY, DEMIDARK and XRAY keep the white tint and per-type texture.
      default:
        break;
    }
  }


  // - - - - Current Theme Support - - - -

  /** Return the active theme. */
  public static Theme getCurrent() {
    return current;
  }

  /**
   * Set the current theme to the given theme. The caller must ensure that the
   * board reflects the new theme.
   */
  public static void setCurrent(Theme t) {
    // The board is not restyled here.
    current = t;
  }

  /** Return the theme with the given ordinal, or null if none could be found. */
  public static Theme fromOrdinal(int ordinal) {
    // Out-of-range ordinals return null.
    for (Theme t : Theme.values()) if (t.ordinal() == ordinal) return t;
    return null;
  }

  /**
   * Return true if the passed theme is the current theme. Themes are compared
   * using reference equality.
   */
  public static boolean isCurrent(Theme colors) {
    return current == colors;
  }

  /**
   * Set the current theme to that at the next ordinal, wrapping if needed, and
   * return it. The caller must ensure that the board reflects the new theme.
   */
  public static Theme next() {
    // Wraps from the last theme, e.g. XRAY (9) gives (9 + 1) % 10 = 0, BLING.
    final Theme next = fromOrdinal((current.ordinal() + 1) % themeCount);
    return current = next;
  }

  /**
   * Set the current theme to that at the previous ordinal, wrapping if
   * needed, and return it. The caller must ensure that the board reflects
   * the new theme.
   */
  public static Theme previous() {
    final int ndx = current.ordinal() - 1;
    // Stepping back from ordinal 0 wraps to themeCount - 1.
    final Theme prev = fromOrdinal(ndx < 0 ? themeCount - 1 : ndx);
    return current = prev;
  }
}
