package com.almera.board;

import com.almera.Tile;
import com.almera.TileSet;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.audio.Sound;
import com.almera.contest.ContestMode;
import com.almera.contest.header.ContestHeader;
import com.almera.graphics.Actor;
import com.almera.graphics.Animation;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.Point;

/**
 * A square on the logical game {@link Board}.
 */
public final class Square {

  /**
   * Shared by every square and cached until Board.player reports dirty; both getters recompute
   * through the same computeScale.
   */
  private static float tileScaleX, tileScaleY;

  private final Point position = new Point();

  private SquareType type;
  private int themeIndex;
  private boolean occupied;

  /** View attributes, styled by the current {@link Theme}. */
  private SquareView view = new SquareView(this);

  /** Construct a Square at the given coordinates. */
  public Square(int x, int y) {
    position.set(x, y);
    // New squares start as walls, with occupancy and tile index read from TileSet for this
    // position.
    reset();
  }

  // - - - - Operations - - - - -

  /** Reset this square to a wall. */
  public final Square reset() {
    type = SquareType.WALL;
    refresh();
    return this;
  }

  /**
   * Refresh the {@linkplain Tile} data at this {@link Square}'s logical
   * position, or forget assigned tile data if there is none.
   */
  public final Square refresh() {
    // A retired tile at this position marks the square occupied, which zeroes its bonuses and
    // makes it unavailable.
    occupied = TileSet.findRetiredTile(position) != null;

    Tile t = TileSet.findBoardTile(position);
    // -1 means no board tile is assigned; every tile lookup below checks this first.
    themeIndex = t == null ? -1 : t.root;

    return this;
  }

  /**
   * Only the type changes; tile data stays as set by the last refresh.
   */
  public final Square setType(SquareType t) {
    this.type = t;
    return this;
  }

  // - - - - Accessors - - - - -

  /** Return this square's type. */
  public final SquareType getType() {
    return type;
  }

  /** Return this square's associated {@linkplain Tile}. */
  public final Tile getTile() {
    return TileSet.tileAt(themeIndex);
  }

  /** Return this square's representative {@link Point}. */
  public final Point getPosition() {
    return position;
  }

  /** Square sprites are indexed row by row, 21 to a row. */
  public final Actor getActor() {
    // Row-major index with 21 squares per row, e.g. x=3, y=2 gives sprite 45. An x of -1 marks an
    // off-board square, which has no actor.
    return position.x == -1 ? null : Sprites.SQUARE.get(position.x
            + position.y * 21);
  }

  public final int getX() {
    return position.x;
  }

  public final int getY() {
    return position.y;
  }

  public final float getScreenX() {
    return Board.columnToX(position.x);
  }

  public final float getScreenY() {
    return Board.rowToY(position.y);
  }

  /** Return true if this square fits on the board. */
  public final boolean isOnBoard() {
    return position.x != -1;
  }

  /** Return true if this square is not a wall. */
  public final boolean isPlayable() {
    return type != SquareType.WALL;
  }

  /**
   * Return true if the given letter may be played at this square. It may not if
   * the square is a wall or already holds a tile. If a board tile is assigned,
   * the letter may only be played in contest mode and if it differs from that
   * tile's letter.
   */
  public final boolean canPlace(byte letter) {
    if (!isPlayable()) return false;
    if (TileSet.findAtPosition(position) != null) return false;
    // With a tile present, contest mode must be on and the letter must differ.
    return themeIndex == -1 || ContestMode.isEnabled() && letter != getLetter();
  }

  /** Return the tile's letter, or -1 if no tile is assigned. */
  public final byte getLetter() {
    // The -1 return matches the no-tile sentinel used for themeIndex.
    return themeIndex == -1 ? -1 : getTile().getLetter();
  }

  /**
   * Create the view of this square, styled by the current theme.
   *
   * @return An actor representing the current square's view.
   */
  public final Actor buildView() {
    Theme theme = Theme.getCurrent();
    // The view is styled even when a tile is present, so the overlay and texture fields always
    // follow the current theme.
    theme.styleSquare(view);
    // A square holding a tile shows the tile's actor instead of its own sprite.
    if (themeIndex != -1) return getTile().refreshActor();

    // Depth 100 for the square and 101 for its overlay keeps the overlay drawn above the base
    // texture.
    Actor a = getActor().init(getScreenX(), getScreenY(), 100, view.texture,
            view.textureIndex, true).scale(getTileScaleX()).rotate(view.rotation)
            .tint(view.tint);
    if (view.overlayTexture != null) {
      a.attach(Sprites.SQUARE_OVERLAY.create().init(getScreenX(), getScreenY(),
              101, view.overlayTexture, view.overlayIndex, true)
              .scale(getTileScaleX()));
    }

    return a;
  }

  /**
   * Return the letter value multiplier to apply when calculating the score as
   * observed for the given current turn. Occupied squares and squares holding
   * a tile from an earlier turn return 1.
   */
  public final int getLetterMultiplier(int currentTurn) {
    // Bonuses count only once: a retired tile or a tile from an earlier turn scores at face value.
    if (occupied) return 1;
    if (themeIndex != -1 && getTile().getTurnPlayed() < currentTurn) return 1;

    switch (type) {
      case DOUBLE_LETTER:
        return 2;
      case TRIPLE_LETTER:
        return 3;
      default:
        return 1;
    }
  }

  /**
   * Return the word value multiplier to apply when calculating the score as
   * observed for the given current turn. Occupied squares and squares holding
   * a tile from an earlier turn return 1.
   */
  public final int getWordMultiplier(int currentTurn) {
    if (occupied) return 1;
    if (themeIndex != -1 && getTile().getTurnPlayed() < currentTurn) return 1;

    switch (type) {
      // The start square doubles the word like DOUBLE_WORD.
      case START:
      case DOUBLE_WORD:
        return 2;
      case TRIPLE_WORD:
        return 3;
      default:
        return 1;
    }
  }

  /**
   * Return true if the square may currently be played on. It may not if
   * occupied, or if its tile was placed in an earlier turn.
   */
  public final boolean isAvailable(int currentTurn) {
    if (occupied) return false;
    if (themeIndex != -1 && getTile().getTurnPlayed() < currentTurn) return false;

    return true;
  }

  /** Return true if this square represents the starting square. */
  public final boolean isStart() {
    return type == SquareType.START;
  }

  /**
   * Display a bonus animation showing that tiles have been played over this
   * square.
   *
   * @param boom If true, the Sound.POP sound effect is played.
   *
   * @return The length of the animation in seconds, or 0 if none was shown.
   */
  public final float animateBonus(boolean boom) {
    // Blank squares have no bonus to show; returning 0 lets callers skip waiting.
    if (type == SquareType.BLANK) return 0;
    Actor a = Sprites.BONUS.create();
    // No sprite could be created, so nothing is shown and no delay is reported.
    if (a == null) return 0;

    // Prefer the overlay, since themes that move a START texture into the overlay leave only a
    // plain blank in the base.
    Animation overlayTex = view.overlayTexture == null ? view.texture
            : view.overlayTexture;
    int texIndex = view.overlayTexture == null ? view.textureIndex
            : view.overlayIndex;
    // Grows to three times tile scale while fading over 0.8 s; the KILL delay and the returned
    // length must stay equal to this duration.
    Actor effect = a.init(Board.columnToX(position.x), Board.rowToY(position.y), 499, overlayTex,
            texIndex, true).scale(0.7f).fade(0, 0.8f).scale(getTileScaleX())
            .scaleTo(getTileScaleX() * 3, 0.8f, Easing.OUT_QUAD);
    ScheduledEvent.enqueue(ActivityType.KILL, 0.8f, effect);
    // Requires an on-board square, since getActor returns null when x is -1.
    getActor().attach(a);

    if (boom) Sound.POP.play();
    return 0.8f;
  }

  /**
   * Play the bonus animation with sound and show a statement explaining what
   * the square does.
   */
  public final void applyBonus() {
    // Off-board squares have no actor to attach the animation to.
    if (position.x == -1) return;
    animateBonus(true);

    switch (type) {
      // Nothing to display if the square is blank
      case BLANK:
        break;
      case WALL:
        ContestHeader.showStatement(Translations.format(TextKey.WALL));
        break;
      case DOUBLE_WORD:
        ContestHeader.showStatement(Translations
                .format(TextKey.DOUBLE_WORD));
        break;
      case TRIPLE_WORD:
        ContestHeader.showStatement(Translations
                .format(TextKey.TRIPLE_WORD));
        break;
      case DOUBLE_LETTER:
        ContestHeader.showStatement(Translations
                .format(TextKey.DOUBLE_LETTER));
        break;
      case TRIPLE_LETTER:
        ContestHeader.showStatement(Translations
                .format(TextKey.TRIPLE_LETTER));
        break;
      case START:
        ContestHeader.showStatement(Translations
                .format(TextKey.START_SQUARE));
        break;
    }
  }

  /**
   * Return the tile scale on the Y-axis, computing it first if needed.
   */
  public static float getTileScaleY() {
    if (Board.player.isDirty()) computeScale();
    return tileScaleY;
  }

  /**
   * Return the tile scale on the X-axis, computing it first if needed.
   */
  public static float getTileScaleX() {
    if (Board.player.isDirty()) computeScale();
    return tileScaleX;
  }

  /** Compute and store the tile scale from the current player #root value. */
  private static void computeScale() {
    // Y scale is the player root over board width, e.g. 840 / 21 = 40; with a blank-square frame
    // root of 80, X scale is 40 / 80 = 0.5.
    tileScaleY = Board.player.root / Board.getWidth();

    // X depends on the Y value just computed, so this order must hold.
    Animation t = Sprite.SQUARE_BLANK.get();
    float width = t.getFrame(0).region.root;
    tileScaleX = tileScaleY / width;

    // Clearing the dirty flag last lets later calls reuse the cached values.
    Board.player.clean();
  }
}
