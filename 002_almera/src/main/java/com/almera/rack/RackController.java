/*
 * Manages the seven-slot tile rack below the board. It lays out the rack and slot sprites, finds
 * and counts tiles by scanning every Tiles cell, and animates tiles between slots and the board.
 * Layout starts in layoutRack, which sets the shared static Bounds that refreshRack, layoutTiles
 * and the drag code later read. A turn runs beginRackTurn, then killRackTiles and endRackTurn, and
 * each schedules the next Activity once its animation time has passed. Dragging keeps state:
 * beginDrag records draggedTile and its start time, updateDrag moves the tile and the square
 * cursor each frame, and dropDraggedTile reads that cursor to choose a board square or a rack
 * slot.
 */
package com.almera.rack;

import static com.almera.util.ErrorReporter.reportFatal;
import static com.almera.util.MathUtil.clamp01;
import static com.almera.util.MathUtil.clampInt;
import static com.almera.util.MathUtil.isValidIndex;
import static com.almera.util.MathUtil.magnitude;
import static com.almera.util.MathUtil.randomInt;
import static com.almera.util.MathUtil.scaleX;
import static com.almera.util.MathUtil.scaleY;
import static com.almera.util.MathUtil.snapToGrid;

import com.almera.GameApp;
import com.almera.GameOptions;
import com.almera.HintFlasher;
import com.almera.SortingType;
import com.almera.TurnHistory;
import com.almera.audio.SoundEffect;
import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.contest.ContestMode;
import com.almera.button.ButtonLayout;
import com.almera.contest.message.ContestMessenger;
import com.almera.contest.message.FooterLayout;
import com.almera.contest.message.FooterScreen;
import com.almera.contest.message.HoverScoreEffects;
import com.almera.contest.message.VeilEffects;
import com.almera.input.GestureTracker;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.FrameTimer;
import com.almera.util.Point;

/** Does a whole list of stuff including display. */
public final class RackController {

  /**
   * Strip of the game area whose bottom edge is anchored at the footer top, with a height of
   * scaleX(150). It is set in layoutBoardBounds, and the drag code treats any tile above its top
   * edge as over the board.
   */
  public static final Bounds rackBounds = new Bounds();
  private static final Bounds titleBounds = new Bounds();
  private static final Bounds hintBounds = new Bounds();
  /**
   * One square per rack column. layoutRack fills them, and every slot-to-x calculation here
   * assumes the spacing of scaleX(143) set there.
   */
  public static final Bounds[] slots = new Bounds[] {
      new Bounds(), new Bounds(), new Bounds(), new Bounds(), new Bounds(), new Bounds(),
      new Bounds()
  };

  /**
   * Width of the first frame of the white tile animation. It stays 0 until layoutRack has run,
   * which matters because getTaggedTileY depends on it.
   */
  private static float tileWidth;
  private static float dragStartTime;
  /**
   * Set only by beginDrag. updateDrag and dropDraggedTile read it without a null check, so they
   * must only run after a drag has begun.
   */
  private static Tile draggedTile;

  /**
   * Scratch array that layoutTiles rebuilds on each call. After sorting, index 0 holds the tile
   * farthest from its target, and onGlideEnd uses that entry to detect the end of the layout.
   */
  private static final Tile[] sortedTiles = new Tile[7];

  public static void layoutRack() {
    // Runs first because titleBounds below takes its height from rackBounds.top.
    layoutBoardBounds();

    titleBounds.setAnchorLeft(GameApp.windowArea.left,
                              GameApp.windowArea.bottom,
                              GameApp.windowArea.width,
                              rackBounds.top - GameApp.windowArea.bottom);

    hintBounds.setAnchorLeft(titleBounds.left,
                             titleBounds.bottom,
                             titleBounds.width,
                             titleBounds.height + scaleX(10.0f));

    // The rack sprite is given hintBounds as its frame, which is titleBounds made taller by
    // scaleX(10).
    SpriteType.RACK.first().spawn(500, Sprite.RACK.getAnimation())
        .setFrameBounds(hintBounds);
    tileWidth = Sprite.TILE_WHITE.getAnimation().getFrame(0).originalBounds.width;
    for (int i = 0; i < 7; ++i) {
      // Slot i is offset from the rack centre by (i - 3) slot widths. Slot 0 lands at centre - 3 ×
      // 143 scaled units, slot 3 sits on the centre, and slot 6 lands at +3 × 143.
      slots[i].setSquare(snapToGrid(rackBounds.centreX + scaleX(143.0f) *
                                                         (i + 0.5f - 3.5f)),
                         snapToGrid(rackBounds.bottom + scaleX(73.0f)),
                         scaleX(143.0f));
      SpriteType.SLOT.get(i)
          .spawn(slots[i].centreX,
                 slots[i].centreY,
                 501,
                 Sprite.SLOT.getAnimation());
    }
    // Sprites must exist before layoutTiles can move them. A time of 0 in instant mode snaps every
    // tile straight into place.
    refreshRack();
    layoutTiles(0.0f, true);
  }

  public static void layoutBoardBounds() {
    FooterScreen.initBounds();
    rackBounds.setAnchorLeft(GameApp.gameArea.left,
                             FooterScreen.bounds.top,
                             GameApp.gameArea.width,
                             scaleX(150.0f));
  }

  public static int countRackTiles() {
    return Tiles.countCellsInZone(TileState.RACK);
  }

  public static int countTaggedTiles() {
    return countTilesByState(TileDragState.TAGGED);
  }

  public static int countSwappedTiles() {
    return Tiles.countCellsInZone(TileState.SWAPPED);
  }

  public static int countOverBoardTiles() {
    return countTilesByState(TileDragState.OVER_BOARD);
  }

  /**
   * Only tiles for which isInPlayerRack holds are tested. Any state other than IN_SLOT, OVER_BOARD
   * or TAGGED counts nothing.
   */
  private static int countTilesByState(final TileDragState state) {
    int result = 0;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      final Tile tile = Tiles.getCell(i);
      boolean b = false;
      if (tile.isInPlayerRack()) {
        b = switch (state) {
        case IN_SLOT -> tile.isInSlot();
        case OVER_BOARD -> tile.isPlacedHere();
        case TAGGED -> tile.isTaggedOnRack();
        default -> false;
        };
      }
      if (b) {
        ++result;
      }
    }
    return result;
  }

  public static int countTilesMatching(final int slot) {
    int count = 0;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if (Tiles.getCell(i).isInRackSlot(slot)) {
        ++count;
      }
    }
    return count;
  }

  public static int countTilesOfLetter(final byte letter) {
    int count = 0;
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).isInActiveRack()) {
        if (t.getLetter() == letter) {
          ++count;
        }
      }
    }
    return count;
  }

  public static int countVowelTiles() {
    int count = 0;
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).isInActiveRack()) {
        if (GameLogic.isVowel(t.getLetter())) {
          ++count;
        }
      }
    }
    return count;
  }

  public static int sumPointsMatching(final int slot) {
    int count = 0;
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).isInRackSlot(slot)) {
        count += t.getScore();
      }
    }
    return count;
  }

  /**
   * Calls countTilesOfLetter for each active-rack tile, so the work grows with the square of the
   * cell count. It returns at the first letter that occurs twice.
   */
  public static boolean hasDuplicateLetter() {
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).isInActiveRack()) {
        if (countTilesOfLetter(t.getLetter()) > 1) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean hasSwappedLetter(final byte letter) {
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).isInState(TileState.SWAPPED) &&
          t.getLetter() == letter) {
        return true;
      }
    }
    return false;
  }

  /**
   * Scans every cell, not only rack tiles, from the highest index down, and returns the first tile
   * with that rack position. The result is null when the position is empty, and callers use that
   * to test whether a slot is free.
   */
  public static Tile tileAtPosition(final int position) {
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).getRackPosition() == position) {
        return t;
      }
    }
    return null;
  }

  private static Tile findBoardTile(final int x, final int y) {
    // A coordinate of -1 marks "no position", so it never matches a placed tile.
    if (x != -1 && y != -1) {
      Tile t;
      for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
        if ((t = Tiles.getCell(i)).isPlacedHere()) {
          if (t.getPosition().x == x && t.getPosition().y == y) {
            return t;
          }
        }
      }
    }
    return null;
  }

  public static Tile findBoardTile(final Point position) {
    return findBoardTile(position.x, position.y);
  }

  public static Tile findPlacedBlank() {
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).isPlacedHere()) {
        if (t.isBlank()) {
          return t;
        }
      }
    }
    return null;
  }

  /**
   * Returns the tile's ordinal among player-rack tiles in ascending cell order, or -1 if it is not
   * one of them. For example, with rack tiles in cells 2, 5 and 9, the tile in cell 9 gives 2.
   */
  public static int indexOfTile(final Tile tile) {
    int slot = 0;
    Tile t;
    for (int i = 0; i < Tiles.getCellCount(); ++i) {
      if ((t = Tiles.getCell(i)).isInPlayerRack()) {
        if (t == tile) {
          return slot;
        }
        ++slot;
      }
    }
    return -1;
  }

  /**
   * Only releases the sprites of RACK-state tiles and resets the TILE sprite kind. It does not
   * move any tile.
   */
  public static void returnTilesToRack() {
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).isInState(TileState.RACK)) {
        t.releaseSprite();
      }
    }
    SpriteType.TILE.resetKind();
  }

  public static void refreshRack() {
    // While the starter is announced, the player changes or the rack is revealed, sprites are left
    // as they are.
    if (CurrentActivity.getCurrent() == Activity.ANNOUNCE_STARTER ||
        CurrentActivity.getCurrent() == Activity.CHANGE_PLAYER ||
        CurrentActivity.getCurrent() == Activity.REVEAL_RACK) {
      return;
    }
    returnTilesToRack();
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).isInPlayerRack()) {
        t.createSprite();
      }
    }
  }

  public static void commitBoardTiles() {
    Tile t;
    for (int i = Tiles.getCellCount() - 1; i >= 0; --i) {
      if ((t = Tiles.getCell(i)).isPlacedHere()) {
        Square s;
        Tile onBoard;
        // A different piece already on the target square is retired before the placed tile takes
        // the square as BOARD, and the square's actor is then rebuilt.
        if ((onBoard = (s = Board.cellAt(t.getPosition())).getPiece()) != null &&
            onBoard != t) {
          onBoard.setState(TileState.RETIRED);
        }
        t.setState(TileState.BOARD);
        s.refresh().buildActor();
      }
    }
  }

  public static void sortRack() {
    if (GameOptions.getSortingType() == SortingType.NONE) {
      return;
    }
    // Compacting first fills positions 0..n-1, so each tileAtPosition in the bubble loop finds a
    // tile when the IN_SLOT count matches the occupied slots.
    compactRack();
    int endSlot = countTilesByState(TileDragState.IN_SLOT);
    boolean swapped;
    do {
      swapped = false;
      for (int i = 1; i < endSlot; ++i) {
        final Tile t1 = tileAtPosition(i - 1);
        final Tile t2 = tileAtPosition(i);
        // By operator precedence this reads (ALPHABETICAL and keys out of order) or (CONSONANTS
        // and vowel-first keys out of order), so only the selected key is compared.
        if (GameOptions.getSortingType() == SortingType.ALPHABETICAL &&
            GameLogic.alphabeticalKey(t1.getLetter()) > GameLogic.alphabeticalKey(t2.getLetter()) ||
            GameOptions.getSortingType() == SortingType.CONSONANTS &&
            GameLogic.vowelsFirstKey(t1.getLetter()) > GameLogic.vowelsFirstKey(t2.getLetter())) {
          t1.swapWith(t2);
          swapped = true;
        }
      }
      // Each pass carries the largest key to the end, so the next pass can stop one slot earlier.
      --endSlot;
    } while (swapped);
  }

  /**
   * Slides tiles left into gaps and keeps their order. Tiles at positions 0, 2 and 5 end at 0, 1
   * and 2.
   */
  private static void compactRack() {
    int copySlotIndex = 0;
    Tile t;
    for (int pasteSlotIndex = 0; pasteSlotIndex < 7; ++pasteSlotIndex) {
      if ((t = tileAtPosition(pasteSlotIndex)) != null) {
        if (pasteSlotIndex != copySlotIndex) {
          t.placeAtCol(copySlotIndex);
        }
        ++copySlotIndex;
      }
    }
  }

  /**
   * Builds the rack as a quoted string from a seven-dot template. Each RACK tile whose slot equals
   * rackIndex writes its character at its column, and the dots are then removed. For example, A at
   * column 0 and B at column 3 give "A..B..." and then 'AB' before digraphs are expanded.
   */
  public static void appendRackText(final StringBuilder text, final int rackIndex) {
    GameLogic.setText(text, ".......");
    Tile t;
    for (int i = 0; i < Tiles.getCellCount(); ++i) {
      if ((t = Tiles.getCell(i)).isInState(TileState.RACK) && t.getSlot() == rackIndex) {
        final int column = t.getCol();
        final char letter = t.getLetterChar();
        // Columns outside 0..6 and characters below '?' are skipped, so they never reach
        // setCharAt.
        if (isValidIndex(column, 7) && letter >= '?') {
          text.setCharAt(column, letter);
        }
      }
    }
    GameLogic.replaceAll(text, ".", "");
    GameLogic.expandDigraphs(text);
    text.insert(0, '\'');
    text.append('\'');
  }

  public static float getTileWidth() {
    return tileWidth;
  }

  public static float getTaggedTileY() {
    // Tagged tiles sit 0.4 tile widths below the slot row, and
    // unswapTile moves them back to slots[0].centreY.
    return slots[0].centreY - tileWidth * 0.4f;
  }

  /**
   * Returns -1 when all seven positions hold a tile.
   */
  public static int firstEmptySlot() {
    for (int i = 0; i < 7; ++i) {
      if (tileAtPosition(i) == null) {
        return i;
      }
    }
    return -1;
  }

  public static void beginRackTurn() {
    if (Board.isScrolling()) {
      Board.zoomToDefault();
    }
    FooterLayout.addContestEntry();
    sortRack();
    returnTilesToRack();
    Tile t;
    for (int i = 0; i < 7; ++i) {
      if ((t = tileAtPosition(i)) != null) {
        // Each tile fades in over 0.5 and grows from 0.6 × its scale, with a delay of 0.04 per
        // slot. Slot 6 starts 0.24 after slot 0, so all tiles have finished after 0.74, which is
        // the delay used below.
        t.setTurnPlaced(ContestMode.getStep())
            .createSprite()
            .setAlpha(0.0f)
            .tweenAlpha(1.0f, 0.5f)
            .setUniformScale(0.6f * t.getScale())
            .tweenScaleUniform(t.getScale(), 0.5f, Easing.OUT_BACK)
            .sleepFor(i * 0.04f, false);
      }
    }
    // A computer player goes straight to AI_BEGIN. A human reviews the last turn on any step after
    // 0, and on step 0 starts thinking.
    var delayedAction = Activity.AI_BEGIN;
    if (Players.getCurrent().isHuman()) {
      delayedAction = ContestMode.getStep() > 0 ?
          Activity.REVIEW_LAST_TURN :
          Activity.HUMAN_THINK;
    }
    CurrentActivity.scheduleDelayed(delayedAction, 0.74f);
  }

  public static void killRackTiles() {
    Tile t;
    for (int i = 6; i >= 0; --i) {
      if ((t = tileAtPosition(i)) != null) {
        // Tiles fade out and shrink to 90% over 0.5, staggered in reverse: slot 6 starts at once
        // and slot 0 waits 0.04 × 6 = 0.24. Each actor gets a KILL event at 0.5, which endRackTurn
        // checks for.
        final Actor a = t.getSprite().tweenAlpha(0.0f, 0.5f).tweenScaleUniform(t.getScale() * 0.9f, 0.5f)
            .sleepFor(0.04f * (7 - i - 1), true);
        ScheduledEvent.schedule(Activity.KILL, 0.5f, a);
      }
    }
    CurrentActivity.scheduleDelayed(Activity.CHANGE_PLAYER, 0.74f);
  }

  public static void endRackTurn() {
    // The turn is recorded before the game-over check, so the final turn is kept too.
    TurnHistory.recordTurn();
    // When the game is over, no new rack is shown.
    if (ContestMode.isGameOver()) {
      CurrentActivity.scheduleDelayed(Activity.GAME_OVER, 2.0f);
      return;
    }
    Actor a;
    // Tile actors that are still attached with a pending KILL from killRackTiles are removed now,
    // before refillRack runs.
    for (int i = 0; i < 7; ++i) {
      if ((a = SpriteType.TILE.get(i)).isAttached()) {
        if (ScheduledEvent.isScheduled(a, Activity.KILL)) {
          a.remove();
        }
      }
    }
    GameLogic.refillRack();
    FooterLayout.addContestEntry();
    Tile t;
    for (int i = 0; i < 7; ++i) {
      // A turnPlaced of -1 marks a tile that is not yet stamped, which after the refill means a
      // newly drawn tile. Each such tile starts scaleX(140) lower and drops into its slot over
      // 0.3, the same delay used for HIDE_RACK.
      if ((t = tileAtPosition(i)) != null && t.getTurnPlaced() == -1) {
        t.setTurnPlaced(ContestMode.getStep())
            .getSprite()
            .translate(0.0f, -scaleX(140.0f))
            .moveYTo(slots[i].centreY, 0.3f, Easing.OUT_BACK);
        SoundEffect.DROP.play();
      }
    }
    CurrentActivity.scheduleDelayed(Activity.HIDE_RACK, 0.3f);
  }

  /**
   * Sends every player-rack sprite to its display position and returns the total animation time.
   * With instant set, each tile takes timeBetween. Otherwise time comes from the largest distance,
   * as traced below.
   */
  public static float layoutTiles(float timeBetween, boolean instant) {
    ContestMessenger.clearCount();
    // sortedTiles[i] becomes the i-th player-rack tile in cell order, or null when there are fewer
    // than i + 1.
    for (int i = 0; i < 7; ++i) {
      int index = i;
      sortedTiles[i] = null;
      for (int j = 0; j < Tiles.getCellCount(); ++j) {
        final Tile search;
        if ((search = Tiles.getCell(j)).isInPlayerRack()) {
          --index;
          if (index < 0) {
            sortedTiles[i] = search;
            break;
          }
        }
      }
    }
    // Tiles farthest from their slots come first.
    for (int nstop = 7; nstop > 1; --nstop) {
      boolean swapped = false;
      for (int j = 1; j < nstop; ++j) {
        // Null entries measure -1, so the descending sort pushes them to the end.
        if (distanceToSlot(sortedTiles[j - 1]) < distanceToSlot(sortedTiles[j])) {
          final Tile temp = sortedTiles[j];
          sortedTiles[j] = sortedTiles[j - 1];
          sortedTiles[j - 1] = temp;
          swapped = true;
        }
      }
      if (!swapped) {
        break;
      }
    }
    HoverScoreEffects.clearEffects();
    float totalDuration = timeBetween;
    if (!instant) {
      // For timeBetween 1 and a largest distance of 100, the total is 0.35 × ln(1 + 1) ≈ 0.24. If
      // nothing needs to move, or there are no tiles, the distance is 0 or -1, and the layout
      // switches to instant mode with zero time.
      if (distanceToSlot(sortedTiles[0]) > 0.0f) {
        totalDuration = 0.35f * timeBetween * (float) Math.log(1.0f + 0.01f * distanceToSlot(sortedTiles[0]));
      } else {
        totalDuration = timeBetween = 0.0f;
        instant = true;
      }
    }
    for (int i = 0; i < 7; ++i) {
      Tile t;
      Actor a;
      if ((t = sortedTiles[i]) != null && (a = t.getSprite()) != null) {
        // Outside instant mode a tile's time is its share of the largest distance, times (21 - i)
        // / 21. Index 0 gets the full total, and a tile at index 6 with the same distance would
        // get 15/21 of it.
        float travelTime = instant ?
            timeBetween :
            totalDuration * (distanceToSlot(sortedTiles[i]) / distanceToSlot(sortedTiles[0])) *
                (21.0f - i) / 21.0f;
        // Tiles already within 0.1 of their target snap there with no glide and no beep.
        if (distanceToSlot(sortedTiles[i]) < 0.1f) {
          travelTime = 0.0f;
        }
        int order;
        if ((order = a.getOrder()) != t.getDrawOrder()) {
          // While it glides, a sprite's draw order is raised in line with its sort index. For i =
          // 0 and an order of 1000 from beginDrag, it becomes 21 + 21 + 600 = 642. onGlideEnd
          // restores the tile's own order.
          a.setOrder(21 + 3 * (7 - i) +
              (order < 600 ? t.getDrawOrder() : 600));
        }
        final Actor moved = a.detach()
            .setAlpha(1.0f)
            .moveTo(t.getDisplayX(), t.getDisplayY(), travelTime, Easing.IN_OUT_QUAD)
            .tweenScaleUniform(t.getScale(), travelTime, Easing.IN_OUT_QUAD);
        ScheduledEvent.schedule(Activity.GLIDE_END, travelTime, moved);
        if (travelTime > 0) {
          SoundEffect.BEEP.playDelayed(travelTime);
        }
      }
    }
    GestureTracker.scheduleHide(totalDuration);
    return totalDuration;
  }

  /**
   * Called when a GLIDE_END event fires. It puts back the tile's draw order and full alpha, and a
   * tile placed on the board is detached again.
   */
  public static void onGlideEnd(final Actor a) {
    final Tile t = Tiles.findCellBySprite(a);
    a.setOrder(t.getDrawOrder()).setAlpha(1.0f);
    if (t.isPlacedHere()) {
      a.detach();
    }
    // Only the glide of the tile that was farthest away revalidates the move, so this runs once
    // for each layoutTiles call that moves a tile.
    if (t == sortedTiles[0]) {
      Players.getCurrent().validateMove();
      ContestMessenger.refreshPlayerInfo();
    }
  }

  /**
   * Sum of the scaled screen distance from the sprite to the tile's display position and the
   * difference in scale. It is -1 when there is no tile or sprite.
   */
  private static float distanceToSlot(final Tile tileInSlot) {
    float distance = -1.0f;
    Actor a;
    if (tileInSlot != null && (a = tileInSlot.getSprite()) != null) {
      distance = scaleY(magnitude(a.getX() - tileInSlot.getDisplayX(),
                                  a.getY() - tileInSlot.getDisplayY())) +
          Math.abs(a.getScale() - tileInSlot.getScale());
    }
    return distance;
  }

  public static void shuffleRackTiles() {
    // A shuffle is skipped during a drag and when fewer than two tiles sit in slots.
    if (CurrentActivity.isCurrent(Activity.HUMAN_DRAG) ||
        countTilesByState(TileDragState.IN_SLOT) <= 1) {
      return;
    }
    RackController.compactRack();
    final int endSlot = countTilesByState(TileDragState.IN_SLOT);
    for (int i = 0; i < endSlot; ++i) {
      final Tile t = RackController.tileAtPosition(i);
      // Running scale tweens are stopped and the scale is set directly, so the layout that follows
      // starts from the tile's nominal size.
      t.getSprite().stopScaling().setUniformScale(t.getScale());
    }
    for (int i = 0; i < endSlot - 1; ++i) {
      // Each position swaps with a partner at index i + 1 + randomInt(endSlot - i - 1), which lies
      // after i when randomInt returns a non-negative value. For the last pair, i = endSlot - 2
      // and the argument is 1.
      final int swapWith = i + 1 + randomInt(endSlot - i - 1);
      RackController.tileAtPosition(i).swapWith(RackController.tileAtPosition(swapWith));
    }
    CurrentActivity.scheduleDelayed(
        HintFlasher.hasHints() ? Activity.PREVIEW_HINT : Activity.HUMAN_THINK,
        RackController.layoutTiles(1.0f, true));
  }

  public static void resetBoardTiles() {
    Tile t;
    for (int x = 0; x < Board.getColumns(); ++x) {
      for (int y = 0; y < Board.getRows(); ++y) {
        if ((t = findBoardTile(y, x)) != null) {
          // Blank tiles get their letter reset before going back, the same way as in beginDrag.
          if (t.isZeroScore()) {
            t.setLetter((byte) 37);
          }
          t.placeAtCol(firstEmptySlot());
        }
      }
    }
    // This layout is not instant, so the glide time grows with distance as in layoutTiles.
    CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, RackController.layoutTiles(1, false));
  }

  public static void onTileTapped(final Actor a) {
    if (a == null) {
      return;
    }
    final Tile t = Tiles.findCellBySprite(a);
    if (t.isTaggedOnRack()) {
      unswapTile(t);
    } else {
      // No further tile can be tagged once the tagged count equals the bag count.
      if (countTilesByState(TileDragState.TAGGED) == GameLogic.bagCount) {
        ContestMessenger.showWarning(Translations.translate(TranslationKey.SWAP_UNAVAILABLE));
      } else {
        t.setTagged(true);
        a.moveYTo(getTaggedTileY(), 0.25f, Easing.IN_OUT_QUAD);
        SoundEffect.BEEP.playDelayed(0.25f);
      }
    }
    ButtonLayout.refresh();
    // Tagging and untagging are both saved with the turn.
    ContestMode.saveTurn();
  }

  private static void unswapTile(final Tile t) {
    // Does nothing for null or untagged tiles, so cancelSwaps can call it for every position.
    if (t == null || !t.isTaggedOnRack()) {
      return;
    }
    t.setTagged(false);
    t.getSprite().moveYTo(RackController.slots[0].centreY, 0.25f, Easing.IN_OUT_QUAD);
    ButtonLayout.refresh();
    SoundEffect.BEEP.playDelayed(0.25f);
  }

  public static float cancelSwaps() {
    for (int i = 0; i < 7; ++i) {
      unswapTile(tileAtPosition(i));
    }
    return VeilEffects.fadeVeilOut();
  }

  public static float swapSelectedTiles() {
    int swapIndex = 0;
    Tile t;
    for (int slotIndex = 0; slotIndex < 7; ++slotIndex) {
      if ((t = tileAtPosition(slotIndex)) != null &&
          t.isTaggedOnRack()) {
        // Tagged tiles drop scaleX(140) over 0.3, and each one waits 0.1 longer than the tile
        // before it. Each gets a KILL event and the SWAPPED state.
        final Actor a = t.getSprite().moveYTo(t.getSprite().getY() - scaleX(140.0f),
                                              0.3f,
                                              Easing.IN_OUT_QUAD)
                            .sleepFor(swapIndex * 0.1f, true);
        ScheduledEvent.schedule(Activity.KILL, 0.3f, a);
        t.setState(TileState.SWAPPED);
        ++swapIndex;
      }
    }
    if (VeilEffects.isVeilActive()) {
      VeilEffects.fadeVeilOut();
    }
    // This covers the last tile. With three swaps the last one starts at 0.2 and ends at 0.5,
    // inside the 0.6 returned.
    final float totalDuration = 0.3f + swapIndex * 0.1f;
    return totalDuration;
  }

  public static void beginDrag(final Actor a) {
    if (a == null) {
      return;
    }
    draggedTile = Tiles.findCellBySprite(a);
    if (draggedTile.isZeroScore()) {
      draggedTile.setLetter((byte) 37);
    }
    // Stored for updateDrag, which uses it to ease the tile toward the finger.
    dragStartTime = FrameTimer.getFrameStart();
    draggedTile.clearPosition();
    a.detach()
        .tweenScaleUniform(draggedTile.getScale(), 0.1f)
        .setOrder(1000);
    Players.getCurrentMove().resetToStart();
    HoverScoreEffects.clearEffects();
    ContestMessenger.clearCount();
    CurrentActivity.resetTo(Activity.HUMAN_DRAG);
  }

  public static void updateDrag() {
    final Actor tileSprite = draggedTile.getSprite();
    // The follow factor grows with three times the frame time since beginDrag, passed through
    // clamp01. At 0.3 the tile covers 30% of the gap to the touch point this frame and its alpha
    // drops to 0.91.
    final float t = clamp01(3.0f * (FrameTimer.getFrameStart() - dragStartTime), 1);
    // The target sits scaleX(20) from the touch point on the y axis.
    final float offset = scaleX(20.0f);
    tileSprite.setPosition(tileSprite.getX() +
                           t * (GestureTracker.getTouchX() - tileSprite.getX()),
                           tileSprite.getY() +
                           t * (GestureTracker.getTouchY() + offset - tileSprite.getY()))
        .setAlpha(1.0f - t * 0.3f);
    final Actor cursor = SpriteType.SQUARE_CURSOR.first();
    float x = tileSprite.getX();
    float y = tileSprite.getY();
    Square closest = null;
    byte letter = draggedTile.getLetter();
    Square q;
    // Nearest square around the tile that accepts its letter.
    for (int i = -1; i <= 1; ++i) {
      for (int j = -1; j <= 1; ++j) {
        // The search samples a 3×3 grid at 0.9 square sizes around the tile. It keeps the nearest
        // on-board square whose canPlace accepts the letter.
        if ((q = Board.cellAtScreen(x + 0.9f * Square.getBaseSize() * j,
                                    y + 0.9f * Square.getBaseSize() * i)).isOnBoard() &&
            q.canPlace(letter)) {
          if (closest == null ||
              magnitude(x - q.getPixelX(), y - q.getPixelY()) <
              magnitude(x - closest.getPixelX(), y - closest.getPixelY())) {
            closest = q;
          }
        }
      }
    }
    final Square target;
    // With no accepting square, the cell under the tile is used. The cursor shows only over the
    // board and above the rack, and it is marked bad when the letter cannot go there.
    if ((target = closest == null ? Board.cellAtScreen(x, y) : closest).isOnBoard() &&
        tileSprite.getY() > rackBounds.top) {
      final Actor actor = target.getTile();
      if (!cursor.isAttached()) {
        cursor.spawn(300).setUniformScale(Square.getScale());
      }
      cursor.setAnimation(target.canPlace(draggedTile.getLetter()) ?
                          Sprite.SQUARE_CURSOR_GOOD.getAnimation() :
                          Sprite.SQUARE_CURSOR_BAD.getAnimation())
          .setPosition(actor.getX(), actor.getY());
    } else {
      cursor.remove();
    }
  }

  public static void dropDraggedTile() {
    final Actor cursor;
    float totalDelay;
    // A missing cursor, or a cursor showing the bad animation, sends the tile back to the rack.
    // Only a good cursor places it on the board.
    if (!(cursor = SpriteType.SQUARE_CURSOR.first()).isAttached() ||
        cursor.getAnimation() != Sprite.SQUARE_CURSOR_GOOD.getAnimation()) {
      // A cursor that is present here can only be a bad one, which leads to the warning further
      // down.
      final boolean autoZoomInterfered = cursor.isAttached();
      final Actor tileSprite = draggedTile.getSprite();
      float zoomDelay = 0;
      // The view zooms back only when no other tile remains over the board. The delay it returns
      // feeds the rack branch below.
      if (countTilesByState(TileDragState.OVER_BOARD) == 0) {
        zoomDelay = Board.zoomToDefault();
      }
      // A tile released above the rack with no valid square goes to the first free slot.
      if (tileSprite.getY() > rackBounds.top) {
        final int slot = firstEmptySlot();
        draggedTile.placeAtCol(slot);
        totalDelay = layoutTiles(0.4f, true);
      } else {
        // Rack index as a fraction of slot widths from slot 0. An x of slot 0 + 2.3 slots gives
        // round 2, floor 2 and ceil 3, so slot 2 is tried first, then 3, then 2 again.
        final float rackIndex = (tileSprite.getX() - slots[0].centreX) / scaleX(143.0f);
        final int slotIndex = clampInt(Math.round(rackIndex), 0, 6);
        final int lowerSlot = clampInt((int) Math.floor(rackIndex), 0, 6);
        final int upperSlot = clampInt((int) Math.ceil(rackIndex), 0, 6);
        if (tileAtPosition(slotIndex) == null) {
          draggedTile.placeAtCol(slotIndex);
        } else if (tileAtPosition(upperSlot) == null) {
          draggedTile.placeAtCol(upperSlot);
        } else if (tileAtPosition(lowerSlot) == null) {
          draggedTile.placeAtCol(lowerSlot);
        } else if (placeInSlot(upperSlot, true)) {
          draggedTile.placeAtCol(upperSlot);
        } else if (placeInSlot(lowerSlot, false)) {
          draggedTile.placeAtCol(lowerSlot);
        } else {
          reportFatal("No rack space for tile.");
        }
        // A layout in instant mode returns its input, so the following activity waits for the
        // longer of the zoom and 0.2.
        totalDelay = Math.max(zoomDelay, 0.2f);
        layoutTiles(totalDelay, true);
      }
      CurrentActivity.scheduleDelayed(
          HintFlasher.hasHints() ? Activity.PREVIEW_HINT : Activity.HUMAN_THINK,
          totalDelay);
      if (autoZoomInterfered) {
        ContestMessenger.showWarning(Translations.translate(TranslationKey.SQUARE_UNAVAILABLE));
      }
    } else {
      final Actor cursorSprite = SpriteType.SQUARE_CURSOR.first();
      final Square s = Board.cellAtScreen(cursorSprite.getX(), cursorSprite.getY());
      draggedTile.setPosition(s.getPosition());
      float zoomDelay = 0.15f;
      if (GameOptions.isAutoZoom() && !Board.isScrolling()) {
        // With auto zoom on and the board not scrolling, the delay comes from tryPlaceAt instead
        // of the fixed 0.15.
        zoomDelay = Board.tryPlaceAt(s.getTile().getX(), s.getTile().getY());
      }
      totalDelay = layoutTiles(zoomDelay, true);
      SoundEffect.BEEP.playDelayed(totalDelay);
      if (HintFlasher.hasHints()) {
        HintFlasher.clearHints();
      }
      // A blank tile dropped on the board goes on to letter choice.
      CurrentActivity.scheduleDelayed(draggedTile.isZeroScore() ?
                                      Activity.CHOOSE_BLANK :
                                      Activity.HUMAN_THINK,
                                      totalDelay);
    }
    cursor.remove();
  }

  /**
   * Recursive shift: it returns true when slot is empty, or when every tile from slot onward in
   * the given direction can move one step into an empty slot. For slots 3 and 4 full and 5 empty,
   * going up, the tile at 4 moves to 5, then 3 moves to 4. Out of range returns false and nothing
   * moves.
   */
  private static boolean placeInSlot(final int slot, final boolean upDown) {
    final int direction = upDown ? 1 : -1;
    if (isValidIndex(slot, 7)) {
      final Tile t;
      if ((t = tileAtPosition(slot)) == null) {
        return true;
      }
      // The farther tile is moved first, so no two tiles ever share a position.
      if (placeInSlot(slot + direction, upDown)) {
        t.placeAtCol(slot + direction);
        return true;
      }
    }
    return false;
  }

}
