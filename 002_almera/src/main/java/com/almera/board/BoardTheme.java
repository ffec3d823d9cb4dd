/*
 * Defines the selectable board themes, each with a quoted display name and three colors, and keeps
 * one process-wide current theme in a static field. The current theme starts as VIBRANT and
 * changes through setCurrent, or through next and previous, which wrap around the ordinal range.
 * getTile picks a tile sprite from the theme and from whether the tile is on the rack or in a
 * replay.
 */
package com.almera.board;

import com.badlogic.gdx.graphics.Color;
import com.almera.render.Animation;
import com.almera.render.Colors;
import com.almera.render.Sprite;

/**
 * Visual themes for the board and its tiles.
 */
public enum BoardTheme {
  BLING("Bling", Colors.STEEL_GREY, null, Colors.PALE_GREEN),
  BLOTTY("Blotty", Colors.STEEL_GREY, null, Colors.PALE_GREEN),
  DEMIDARK("Demi-Dark", Colors.SHADOW, Colors.ICE_BLUE, Colors.PALE_BLUE),
  DOTTY("Dotty", Colors.SHADOW, Colors.MINT, Colors.PALE_GREEN),
  GEOMETRIC("Geometric", Colors.SHADOW, Colors.SKY, Colors.LIGHT_BLUE),
  INCOGNITO("Incognito", Colors.SHADOW, Colors.KHAKI, Colors.LIME_GREEN),
  LOWGLOW("Low-Glow", Colors.SHADOW, Colors.PALE_LIME, Colors.LIME_GREEN),
  SHADY("Shady", Colors.SHADOW, Colors.ICE, Colors.DEEP_BLUE),
  SUBDUED("Subdued", Colors.SHADOW, Colors.SLATE, Colors.LIME_GREEN),
  VIBRANT("Vibrant", Colors.SHADOW, Colors.LIGHT_LIME, Colors.LIME_GREEN),
  XRAY("X-Ray", Colors.SHADOW, null, Colors.DARK_SLATE);

  /**
   * Number of themes (11 constants above), used as the wrap-around bound when cycling.
   */
  public static final int count;

  private static BoardTheme current;

  static {
    count = values().length;
    current = VIBRANT;
  }

  public final String displayName;

  public final Color primaryColor;

  /**
   * Null for BLING, BLOTTY and XRAY, which is exactly what hasAccent tests.
   */
  public final Color accentColor;

  public final Color shadowColor;

  BoardTheme(String name, Color primaryColor, Color accentColor, Color shadowColor) {
    // The name is stored wrapped in single quotes, so Low-Glow becomes 'Low-Glow'.
    this.displayName = '\'' + name + '\'';
    this.primaryColor = primaryColor;
    this.accentColor = accentColor;
    this.shadowColor = shadowColor;
  }

  public final Animation getTile(boolean rackTile, boolean replayTile) {
    // The two gold themes ignore rackTile; in every theme replayTile takes priority over rackTile.
    if ((this == BoardTheme.BLING) || (this == BoardTheme.BLOTTY)) {
      if (replayTile) {
        return Sprite.TILE_GOLD_HIDDEN.getAnimation();
      }
      return Sprite.TILE_GOLD.getAnimation();
    }
    if (replayTile) {
      return Sprite.TILE_WHITE_HIDDEN.getAnimation();
    }
    if (rackTile) {
      return Sprite.TILE_WHITE_LIT.getAnimation();
    }
    return Sprite.TILE_WHITE.getAnimation();
  }

  public static Animation getScoreTile() {
    return Sprite.TILE_SCORE_BLACK.getAnimation();
  }

  public final boolean hasAccent() {
    return (accentColor != null);
  }

  /**
   * Linear scan over the constants; returns null for any ordinal outside 0 to count-1.
   */
  public static BoardTheme fromOrdinal(int ordinal) {
    for (BoardTheme theme : values()) {
      if (theme.ordinal() == ordinal) {
        return theme;
      }
    }
    return null;
  }

  public static void setCurrent(BoardTheme theme) {
    current = theme;
  }

  public static BoardTheme getCurrent() {
    return current;
  }

  public static boolean isCurrent(BoardTheme theme) {
    return (current == theme);
  }

  public static BoardTheme next() {
    // Wraps forward: from XRAY (ordinal 10) the next ordinal is 11 % 11 = 0, giving BLING.
    current = fromOrdinal((current.ordinal() + 1) % count);
    return current;
  }

  public static BoardTheme previous() {
    int newOrdinal = (current.ordinal() - 1);
    // Wraps backward explicitly so BLING steps to XRAY, since Java's % keeps the sign and -1 %
    // count would stay -1.
    if (newOrdinal < 0) {
      newOrdinal = (count - 1);
    }
    current = fromOrdinal(newOrdinal);
    return current;
  }
}
