/*
 * Lays out the seven-slot rack and drives its tile animations: rack entry and exit, the refill
 * after a turn, swap selection, and dragging tiles between the rack and the board. glideRack is
 * the hub that the layout, hint, recall and drop paths all call. It sorts the tiles by how far
 * their actors are from their targets, glides each one home and leaves the sorted order in
 * rackTiles so onTileLanded can spot the farthest tile. Dragging relies on shared static state:
 * onTileDragStart sets draggedTile and dragStartTime, and dragTile and releaseTile read both.
 */
package com.almera.contest.header;

import com.almera.AlmeRaApp;
import com.almera.HintFlasher;
import com.almera.Options;
import com.almera.Tile;
import com.almera.TileSet;
import com.almera.MoveLog;
import com.almera.TileState;
import com.almera.activity.ActivityType;
import com.almera.activity.ActivityManager;
import com.almera.activity.ScheduledEvent;
import com.almera.audio.Sound;
import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.contest.Contest;
import com.almera.ui.button.ButtonBar;
import com.almera.game.Game;
import com.almera.graphics.Actor;
import com.almera.graphics.Sprites;
import com.almera.graphics.Easing;
import com.almera.graphics.Images;
import com.almera.graphics.Rect;
import com.almera.input.Input;
import com.almera.text.TextKey;
import com.almera.text.Texts;
import com.almera.util.Clock;
import com.almera.util.Log;
import com.almera.util.MathUtil;

public final class RackManager
{
  /**
   * Screen area from the viewport top down to the rack's bottom edge; layoutRack recomputes it
   * after updateRackBounds.
   */
  private static final Rect BOARD_BOUNDS = new Rect();
  private static final Rect OVERLAY_BOUNDS = new Rect();
  
  /**
   * The rack's own rectangle, just below the contest frame and 150 scaled units tall; its bottom
   * edge separates rack drops from board drops.
   */
  public static final Rect root = new Rect();
  /**
   * One square per rack slot, 143 scaled units wide, side by side and centred on root, so all
   * seven share the same centerY.
   */
  public static final Rect[] rackSlotBounds = new Rect[] {
    new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect()
  };
  
  private static float tileWidth = 0f;

  /**
   * Tiles in glide order, farthest from target first, as left by the last glideRack call;
   * onTileLanded compares against element 0.
   */
  private static final Tile[] rackTiles = new Tile[7];
  private static Tile draggedTile = null;
  private static float dragStartTime = 0f;
  
  public static void layoutRack()
  {
    // Must run first, because BOARD_BOUNDS and the slot positions below are derived from root.
    updateRackBounds();
    
    BOARD_BOUNDS.setFromTop(
      AlmeRaApp.screenViewport.left, 
      AlmeRaApp.screenViewport.top, 
      AlmeRaApp.screenViewport.width, 
      root.bottom - AlmeRaApp.screenViewport.top
    );
    OVERLAY_BOUNDS.setFromTop(
      BOARD_BOUNDS.left, 
      BOARD_BOUNDS.top, 
      BOARD_BOUNDS.width, 
      BOARD_BOUNDS.height + MathUtil.scale(10f)
    );

    Actor rack = Sprites.RACK.get().show(500, Images.RACK.get());
    // Stretches the rack image to fill OVERLAY_BOUNDS, which is the board area extended 10 scaled
    // units downward.
    rack = rack.setScaleXY(
      OVERLAY_BOUNDS.width / rack.getFrame().bounds.width, 
      OVERLAY_BOUNDS.height / rack.getFrame().bounds.height);
    rack.translate(
      OVERLAY_BOUNDS.centerX - rack.getCenterX(), 
      OVERLAY_BOUNDS.centerY - rack.getCenterY());

    tileWidth = Images.TILE_WHITE.get().getFrame(0).bounds.width;
    
    for (int i = 0; i < 7; ++i)
    {
      // Slot x offsets are (i - 3) slot widths from the rack centre, so slot 0 sits three widths
      // left of centre, slot 3 is centred and slot 6 sits three widths right.
      rackSlotBounds[i].setSquare(
        MathUtil.round(root.centerX + MathUtil.scale(143f) * (i + 0.5f - 3.5f)), 
        MathUtil.round(root.top + MathUtil.scale(73f)), 
        MathUtil.scale(143f)
      );
      
      Sprites.SLOT.at(i).showAt(
        rackSlotBounds[i].centerX,
        rackSlotBounds[i].centerY,
        501,
        Images.SLOT.get()
      );
    }
    
    TileSet.arrangeTiles();
    // A zero duration with summarizeTurn set gives every tile a zero delay, so tiles snap straight
    // to their arranged positions.
    glideRack(0f, true);
  }
  
  public static void updateRackBounds()
  {
   // root.top is taken from ContestFrame.root.bottom, so the frame must be laid out first.
   ContestFrame.layout();
   
    root.setFromTop(
      AlmeRaApp.boardViewport.left, 
      ContestFrame.root.bottom,
      AlmeRaApp.boardViewport.width, 
      MathUtil.scale(150f)
    );
  }
  
  public static float getTileWidth()
  {
    return tileWidth;
  }
  
  public static float getRackTop()
  {
    // Raised y used for tiles selected for swapping: 40% of a tile width above the slot centre.
    return rackSlotBounds[0].centerY - tileWidth * 0.4f;
  }
  
  /**
   * Returns the lowest free slot index, or -1 when all seven slots hold tiles.
   */
  public static int findEmptyRackSlot()
  {
    for (int i = 0; i < 7; i++)
    {
      if (TileSet.getRackTile(i) == null)
      {
        return i;
      }
    }
    
    return -1;
  }

  public static void animateRackIn()
  {
    if (Board.hasHighlight())
    {
      Board.clearHighlight();
    }

    TileLayout.layout();

    TileSet.clearMarks();
    TileSet.restoreRack();

    Tile tile = null;
    Actor actor = null;

    for (int index = 0; index < 7; index++)
    {
      if ((tile = TileSet.getRackTile(index)) != null)
      {
        // Each tile fades in from 60% of its scale, overshooting slightly into place, with a 0.04
        // s stagger per slot.
        actor = tile.setState(Contest.getRackState())
          .spawnActor()
          .setAlpha(0f)
          .fadeTo(1f, 0.5f)
          .setScale(0.6f * tile.getScale())
          .scaleTo(tile.getScale(), 0.5f, Easing.OUT_BACK);
        actor.delay(0.04f * index, false);
      }
    }
    
    ActivityType event = ActivityType.AI_BEGIN;
    if (Game.current().isHumanTurn())
    {
      event = Contest.hasLastTurn() 
        ? ActivityType.REVIEW_LAST_TURN
        : ActivityType.HUMAN_THINK;
    }
    
    // 0.74 s covers the last possible stagger (6 × 0.04 = 0.24) plus the 0.5 s animation.
    ActivityManager.schedule(event, 0.74f);
  }

  public static void animateRackOut()
  {
    Tile tile = null;
    Actor actor = null;
    
    // Runs from right to left; slot i waits 0.04 × (6 − i), so slot 6 leaves first and slot 0
    // leaves 0.24 s later.
    for (int i = 7 - 1; i >= 0; --i)
    {
      if ((tile = TileSet.getRackTile(i)) != null)
      {
        actor = tile.getActor()
          .fadeTo(0f, 0.5f)
          .scaleToLinear(0.9f * tile.getScale(), 0.5f)
          .delay(0.04f * (7 - i - 1), true);

        ScheduledEvent.schedule(
          ActivityType.KILL,
          0.5f, 
          actor
        );
      }
    }
    
    ActivityManager.schedule(
      ActivityType.CHANGE_PLAYER, 
      0.74f
    );
  }

  public static void finishTurn()
  {
    MoveLog.commit();
    
    if (Contest.isGameOver())
    {
      ActivityManager.schedule(ActivityType.GAME_OVER, 3f);
    }
    else
    {
      Actor actor;

      // Actors from the outgoing rack that are still waiting on a KILL event are removed now, so
      // they cannot overlap the refilled tiles.
      for (int sprite = 0; sprite < 7; sprite++)
      {
        actor = Sprites.TILE.at(sprite);
        
        if (actor.isActive())
        {
          if (ScheduledEvent.isScheduled(
            actor, 
            ActivityType.KILL))
          {
            actor.remove();
          }
        }
      }
      
      TileSet.refill();
      TileLayout.layout();

      Tile tile = null;
      
      for (int i = 0; i < 7; i++)
      {
        if ((tile = TileSet.getRackTile(i)) != null)
        {
          // A last slot of -1 marks a freshly drawn tile; only those drop in from 140 scaled units
          // above, each playing the drop sound.
          if (tile.getLastSlot() == -1)
          {
            tile.setState(Contest.getRackState())
              .getActor()
              .translate(0f, -MathUtil.scale(140f))
              .moveYTo(rackSlotBounds[i].centerY, 
                0.3f, 
                Easing.OUT_BACK);
            
            Sound.DROP.play();
          }
        }
      }
      
      ActivityManager.schedule(
        ActivityType.HIDE_RACK, 
        0.3f);
    }
  }
  
  /**
   * Measures how far a tile's actor still has to travel: the pixel distance to the tile's target
   * plus the absolute scale difference. An actor 3 across and 4 down from its target at matching
   * scale scores 5. A null tile or actor scores -1, so it sorts to the end.
   */
  private static float getTileScore(Tile tile)
  {
    if (tile == null)
    {
      return -1f;
    }
    
    Actor actor = tile.getActor();
    
    if (actor == null)
    {
      return -1f;
    }
    
    return MathUtil.sqrt(
        MathUtil.distanceSquared(
          actor.getX() - tile.getX(), 
          actor.getY() - tile.getY()
        )
    ) + Math.abs(
      actor.getScale() - tile.getScale()
    );
  }
  
  public static float glideRack(float duration, boolean summarizeTurn)
  {
    ContestHeader.clearCounter();
 
    for (int i = 0; i < 7; i++)
    {
      rackTiles[i] = TileSet.getTile(i);
    }

    // Sort by distance to target, farthest first
    boolean sorting = true;
    Tile temp;
    
    // Bubble sort in descending score order that stops early once a pass makes no swap; scores [0,
    // 5, 2] end up as [5, 2, 0].
    for (int i = 7; i > 1 && sorting; i--)
    {
      sorting = false;

      for (int j = 1; j < i; j++)
      {
        if (getTileScore(rackTiles[j - 1]) < getTileScore(rackTiles[j]))
        {
          temp = rackTiles[j];
          rackTiles[j] = rackTiles[j - 1];
          rackTiles[j - 1] = temp;
          sorting = true;
        }
      }
    }
    
    Selection.clear();
    
    // Compute duration based on the farthest tile
    if (!summarizeTurn)
    {
      if (getTileScore(rackTiles[0]) > 0f)
      {
        // The duration grows with the logarithm of the largest distance; for duration 1 and a top
        // score of 100 it becomes 0.5 × ln 2 ≈ 0.35 s.
        duration = 0.5f * duration * (float) Math.log(1f + 0.01f * getTileScore(rackTiles[0]));
      }
      else
      {
        // Nothing to move: glide instantly
        duration = 0f;
        summarizeTurn = true;
      }
    }
    
    // Glide each tile in proper order
    float delay = 0f;
    Tile tile = null;
    Actor actor = null;
    
    for (int i = 0; i < 7; i++)
    {
      if ((tile = rackTiles[i]) != null)
      {
        if ((actor = tile.getActor()) != null)
        {
          if (summarizeTurn)
          {
            delay = duration;
          }
          else
          {
            // Scale duration by distance and rack order
            delay = duration
              * (getTileScore(rackTiles[i]) / getTileScore(rackTiles[0]))
              * (21f - i)
              / 21f;
          }

          // Tiles already at, or almost at, their target move instantly.
          if (getTileScore(rackTiles[i]) < 0.1f)
          {
            delay = 0f;
          }
          
          int actorLayer = actor.getLayer();
          int tileLayer = tile.getLayer();
          
          if (actorLayer != tileLayer)
          {
            // Tiles earlier in the glide order get higher layers (3 × (7 − i) on top of a base of
            // 21), so far-travelling tiles draw above the ones they pass. Actors already at layer
            // 600 or higher use 600 as the base instead of the tile's layer.
            actor.setLayer(21 
              + 3 * (7 - i) 
              + ((actorLayer < 600)
                  ? tile.getLayer() 
                  : 600)
            );
          }
          
          actor = actor.clearActions()
            .setAlpha(1f)
            .moveTo(tile.getX(), tile.getY(), 
              delay, 
              Easing.IN_OUT_QUAD)
            .scaleTo(tile.getScale(), delay, Easing.IN_OUT_QUAD);

          ScheduledEvent.schedule(ActivityType.GLIDE_END, delay, actor);
          
          if (delay > 0f)
          {
            Sound.BEEP.playOver(delay);
          }
        }
      }
    }

    // Input stays blocked for the full computed duration, and that duration is returned so callers
    // can schedule their next activity after it.
    Input.block(duration);
    
    return duration;
  }
  
  /**
   * Puts the actor back on its tile's layer and, for board tiles, attaches it to the square's
   * actor. Game.onRackSettled runs only when the tile is rackTiles[0], the farthest tile from the
   * last sort, whose delay is the longest or equal to the longest.
   */
  public static void onTileLanded(Actor actor)
  {
    Tile tile = TileSet.findTile(actor);
    actor.setLayer(tile.getLayer()).setAlpha(1f);
    
    if (tile.isOnBoard())
    {
      Square square = Board.getSquare(tile.getPosition());
      square.getActor().attach(actor);
    }
    
    if (tile == rackTiles[0])
    {
      Game.current().onRackSettled();
      ContestHeader.refresh();
    }
  }
  
  public static void showHint()
  {
    // Shuffling is skipped during a drag and when the rack holds one tile or fewer.
    if ((!ActivityManager.isActive(ActivityType.HUMAN_DRAG)) 
      && (TileSet.getRackCount() > 1))
    {
      TileSet.shuffle();
      
      ActivityType event = HintFlasher.isActive() 
        ? ActivityType.PREVIEW_HINT
        : ActivityType.HUMAN_THINK;

      // summarizeTurn set to true gives every tile the same 1 s glide, so the next event is
      // scheduled after exactly that time.
      float duration = glideRack(1f, true);
      
      ActivityManager.schedule(event, duration);
    }
  }

  public static void returnTilesToRack()
  {
    Tile tile = null;
    
    // Scans the board row by row; each tile found has a blank's letter reset and is given the
    // lowest empty rack slot.
    for (int y = 0; y < Board.getHeight(); y++)
    {
      for (int x = 0; x < Board.getWidth(); x++)
      {
        if ((tile = TileSet.getBoardTile(x, y)) != null)
        {
          if (tile.isBlank())
          {
            tile.setLetter((byte) 37);
          }
          
          tile.setRackSlot(findEmptyRackSlot());
        }
      }
    }
    
    // Uses distance-scaled timing (summarizeTurn false), so recalling tiles that travel far takes
    // longer.
    float duration = glideRack(1f, false);
    ActivityManager.schedule(ActivityType.HUMAN_THINK, duration);
  }
  
  public static void onTileTapped(Actor actor)
  {
    if (actor != null)
    {
      Tile tile = TileSet.findTile(actor);
      
      if (tile.isSelected())
      {
        // Deselect tile
        deselectTile(tile);
      }
      // Check swap limit
      else if (TileSet.getSelectedCount() == TileSet.getSwapLimit())
      {
        ContestHeader.showMessage(Texts.get(
            TextKey.SWAP_UNAVAILABLE));
      }
      // Select new swap tile
      else
      {
        tile.setSelected(true);
        // A selected tile is lifted to getRackTop over 0.25 s.
        actor.moveYTo(getRackTop(), 
          0.25f, 
          Easing.IN_OUT_QUAD);
        Sound.BEEP.playOver(0.25f);
      }
      
      ButtonBar.update();
      
      Contest.refresh();
    }
  }
  
  private static void deselectTile(Tile tile)
  {
    if (tile != null)
    {
      if (tile.isSelected())
      {
        tile.setSelected(false);
        // Every slot has the same centerY, so slot 0's centre y works for any slot.
        tile.getActor().moveYTo(
          rackSlotBounds[0].centerY, 
          0.25f, 
          Easing.IN_OUT_QUAD);
        ButtonBar.update();
        Sound.BEEP.playOver(0.25f);
      }
    }
  }
  
  public static float recallAllTiles()
  {
    for (int i = 0; i < 7; i++)
    {
      deselectTile(TileSet.getRackTile(i));
    }
    
    // Returns the veil's fade time; it is 0 when no veil was shown.
    return VeilManager.hideVeil();
  }
  
  public static float swapSelectedTiles()
  {
    int swaps = 0;
    Tile tile = null;
    
    for (int i = 0; i < 7; ++i)
    {
      if ((tile = TileSet.getRackTile(i)) != null)
      {
        if (tile.isSelected())
        {
          // Launch throw tile like a missle!
          Actor actor = tile.getActor();
          // Each selected tile flies 140 scaled units upward over 0.3 s, with each launch starting
          // 0.1 s after the previous one, and is killed once its 0.3 s flight ends.
          actor = actor.moveYTo(
            actor.getY() 
              - MathUtil.scale(140f), 
            0.3f, 
            Easing.IN_OUT_QUAD)
            .delay(0.1f * swaps, true);
          ScheduledEvent.schedule(
            ActivityType.KILL,
            0.3f, 
            actor);
          tile.setState(TileState.SWAPPED);
          swaps++;
        }
      }
    }
    
    if (VeilManager.isVeilActive())
    {
      VeilManager.hideVeil();
    }
    
    // Total time to report to the caller: three swaps give 0.1 × 3 + 0.3 = 0.6 s.
    float duration = 0.1f * swaps
      + 0.3f;
    
    return duration;
  }
  
  public static void onTileDragStart(Actor actor)
  {
    if (actor != null)
    {
      // Must be called before dragTile and releaseTile, which both dereference draggedTile.
      draggedTile = TileSet.findTile(actor);
      
      if (draggedTile.isBlank())
      {
        draggedTile.setLetter(
          (byte) 37);
      }
      
      dragStartTime = Clock.now();
      draggedTile.pickUp();

      // Layer 1000 keeps the dragged tile above the rack and board sprites.
      actor.clearActions()
        .scaleToLinear(draggedTile.getScale(), 0.1f)
        .setLayer(1000);
      
      Game.getLocal().interrupt();
      Selection.clear();
      
      ContestHeader.clearCounter();
      
      ActivityManager.start(
        ActivityType.HUMAN_DRAG);
    }
  }

  public static void dragTile()
  {
    // Follow finger
    Actor actor = draggedTile.getActor();
    float speedFactor = 3f;
    // Follow strength rises linearly to 1 over the first third of a second: 0.1 s into the drag
    // the actor closes 30% of the gap each call, and from 0.33 s on it sits on the finger. Its
    // alpha drops toward 0.7 at the same rate.
    float easeFactor = MathUtil.min(
      speedFactor 
        * (Clock.now() - dragStartTime), 
        1f);
    
    float followOffset = MathUtil.scale(20f);
    float followX = actor.getX() + easeFactor 
      * (Input.getX() - actor.getX());
    // The target sits 20 scaled units below the touch point.
    float followY = actor.getY() + easeFactor 
      * (Input.getY() + followOffset - actor.getY());
    
    actor.setPosition(followX, followY)
      .setAlpha(1f - easeFactor * 0.3f);
    
    // Snap to board square position
    Square square = null;
    Actor cursor = Sprites.SQUARE_CURSOR.get();
    Square bestSquare = null;
    
    float snapX = actor.getX();
    float snapY = actor.getY();
    byte letter = draggedTile.getLetter();

    // Probes a 3×3 neighbourhood spaced at 0.9 of a square's size and keeps the nearest open
    // square that accepts the tile's letter.
    for (int snapDY = -1; snapDY <= 1; ++snapDY)
    {
      for (int snapDX = -1; snapDX <= 1; ++snapDX)
      {
        square = Board.getSquareAt(
          snapX + 0.9f * Square.getSize() * snapDX, 
          snapY + 0.9f * Square.getSize() * snapDY);
        
        if (square.isOpen())
        {
          if (square.canPlace(letter))
          {
            if (bestSquare == null)
            {
              bestSquare = square;
            }
            else
            {
              if (MathUtil.distanceSquared(
                snapX - square.getX(), 
                snapY - square.getY())
                  < 
                  MathUtil.distanceSquared(
                snapX - bestSquare.getX(),
                snapY - bestSquare.getY()))
              {
                bestSquare = square;
              }
            }
          }
        }
      }
    }
    
    square = bestSquare;
    
    // When no nearby square accepts the letter, the cursor falls back to the square directly under
    // the tile, which then shows the bad cursor image.
    if (square == null)
    {
      square = Board.getSquareAt(
        snapX, 
        snapY);
    }
    
    // The cursor appears only while the tile is below the rack's bottom edge and over an open
    // square.
    if (square.isOpen() && actor.getY() > root.bottom)
    {
      Actor squareActor = square.getActor();
      
      if (!cursor.isActive())
      {
        cursor.place(0f, 0f, 300, null, 0, true)
        .setScale(Square.getScale());
      }
      
      cursor.setImage(
        square.canPlace(draggedTile.getLetter())
          ? Images.SQUARE_CURSOR_GOOD.get()
          : Images.SQUARE_CURSOR_BAD.get())
          .setPosition(squareActor.getX(), squareActor.getY());
    }
    else
    {
      cursor.remove();
    }
  }
  
  public static void releaseTile()
  {
    float delay = 0f;

    Actor cursor = Sprites.SQUARE_CURSOR.get();
    ActivityType event = ActivityType.HUMAN_THINK;
    
    // A drop counts as a placement only when the cursor is showing its good image; any other case
    // falls to the rack-return branch.
    if (cursor.isActive() && cursor.getImage() 
      == Images.SQUARE_CURSOR_GOOD.get())
    {
      Actor cursorActor = Sprites.SQUARE_CURSOR.get();
      
      Square square = Board.getSquareAt(
        cursorActor.getX(), 
        cursorActor.getY());
      
      // Place tile from rack onto square
      draggedTile.setPosition(square.getPosition());
      
      delay = 0.15f;
      
      if (Options.isGlideEnabled() && !Board.hasHighlight())
      {
        delay = Board.glideFrom(square.getActor().getX(), 
          square.getActor().getY());
      }
        
      // Glide rack tiles into place
      delay = glideRack(delay, true);
      
      // Beep while tiles glide
      Sound.BEEP.playOver(delay);
      
      // Stop flashing hints
      if (HintFlasher.isActive())
      {
        HintFlasher.stop();
      }
      
      // Prompt user for blank tile letter
      if (draggedTile.isBlank())
      {
        event = ActivityType.CHOOSE_BLANK;
      }

      ActivityManager.schedule(event, delay);
    }
    else
    {
      // An active cursor at this point shows the bad image, so the drop was onto a square that
      // cannot take the tile.
      boolean badSquare = cursor.isActive();
      
      // Glide tile back to past or new rack spot
      Actor actor = draggedTile.getActor();
      
      // The board highlight is cleared only when no tile remains placed; its returned time becomes
      // the base delay.
      if (TileSet.getPlacedCount() == 0)
      {
        delay = Board.clearHighlight();
      }
      
      // Dropped below the rack: return to the first empty slot
      if (actor.getTop() > root.bottom)
      {
        draggedTile.setRackSlot(findEmptyRackSlot());
        delay = glideRack(0.4f, 
          true);
      }
      else
      {
        // Find ideal closest rack slot
        float rackSlotValue = ((actor.getX() 
          - rackSlotBounds[0].centerX) 
            / MathUtil.scale(143f));
        int rackRoundedSlot = MathUtil.clamp(
          Math.round(rackSlotValue), 
          0, 
          6);
        int rackLeftSlot = MathUtil.clamp(
          (int) (Math.floor(rackSlotValue)), 
          0, 
          6);
        int rackRightSlot = MathUtil.clamp(
          (int) (Math.ceil(rackSlotValue)), 
          0, 
          6);
        
        // Try most obvious slot first
        if (TileSet.getRackTile(rackRoundedSlot) == null)
        {
          draggedTile.setRackSlot(rackRoundedSlot);
        }
        else if (TileSet.getRackTile(rackRightSlot) == null)
        {
          draggedTile.setRackSlot(rackRightSlot);
        }
        else if (TileSet.getRackTile(rackLeftSlot) == null)
        {
          draggedTile.setRackSlot(rackLeftSlot);
        }
        // Try shifting tiles right
        else if (glideRackSlot(rackRightSlot, true))
        {
          draggedTile.setRackSlot(rackRightSlot);
        }
        // Try shifting tiles left
        else if (glideRackSlot(rackLeftSlot, false))
        {
          draggedTile.setRackSlot(rackLeftSlot);
        }
        // No available rack space
        else
        {
          Log.print("No rack space for tile.");
        }
        
        // Enforces a minimum of 0.2 s; the next activity is scheduled after this value, not the
        // one glideRack returns.
        delay = Math.max(delay, 0.2f);
        
        glideRack(delay, true);
      }

      if (HintFlasher.isActive())
      {
        event = ActivityType.PREVIEW_HINT;
      }

      ActivityManager.schedule(event, delay);
      
      // Inform user of bad placement
      if (badSquare)
      {
        ContestHeader.showMessage(Texts.get(
          TextKey.SQUARE_UNAVAILABLE));
      }
    }

    // Remove cursor
    cursor.remove();
  }
  
  /**
   * Frees rackSlot by shifting tiles one slot toward the rack end in the given direction. It
   * recurses until it finds an empty slot, then moves each tile on the way back. Rightward from
   * slot 4, with slots 4 and 5 full and 6 empty, the tile in 5 moves to 6, the tile in 4 moves to
   * 5, and the result is true. It returns false once the index leaves the range 0–6.
   */
  private static boolean glideRackSlot(
    int rackSlot,
    boolean rightward)
  {
    int adjacentSlot = rackSlot + 
      (rightward ? 1 : -1);
    
    if (MathUtil.isIndex(rackSlot, 7))
    {
      Tile shiftTile = TileSet.getRackTile(rackSlot);

      if (shiftTile == null)
      {
        return true;
      }
      
      if (glideRackSlot(adjacentSlot, 
        rightward))
      {
        shiftTile.setRackSlot(adjacentSlot);
        return true;
      }
    }
    
    return false;
  }
}
