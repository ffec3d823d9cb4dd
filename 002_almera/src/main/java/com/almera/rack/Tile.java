/*
 * Holds one letter tile's game state (bag, a player's rack or the board, plus its letter, score,
 * slot or square and the turn it was placed) and builds its on-screen actor from that state.
 * setState keeps the shared GameLogic.bagCount and the Tiles cell count in step with state
 * changes, and ties rack tiles to the current player index. The display, scale and draw-order
 * getters feed createSprite, which spawns the tile actor and then calls attachLabels to add letter
 * and score children above it. writeTo and readFrom save and restore the fields in one fixed
 * order.
 */
package com.almera.rack;

import com.almera.board.Board;
import com.almera.board.BoardTheme;
import com.almera.board.Square;
import com.almera.contest.ContestMode;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;
import com.almera.util.Point;

import java.io.IOException;

public final class Tile
{
    public final int index;

    private TileState state;
    private byte letter;
    private int score;
    /**
     * Column or rack slot in x and board row in y; -1 in either means none, so a rack slot has y
     * -1 and a board square has both in range.
     */
    private final Point position = new Point();
    private int turnPlaced;
    /**
     * Index of the player whose rack holds the tile; set to the current player on entering RACK
     * and to -1 on entering BAG.
     */
    private int slot;
    /**
     * Lifts an in-slot rack tile to RackController's tagged row; cleared by every state change.
     */
    private boolean tagged;
    private Actor sprite;

    public Tile(int index)
    {
        this.index = index;

        // New tiles start UNUSED. The first later setState to another state counts it in Tiles.
        reset();
    }

    /**
     * Writes the fields directly rather than through setState, so neither GameLogic.bagCount nor
     * the Tiles count is adjusted.
     */
    public final Tile reset()
    {
        this.state = TileState.UNUSED;
        this.letter = 0;
        this.turnPlaced = 0;
        this.score = 0;
        this.slot = -1;
        this.position.set(-1, -1);
        this.tagged = false;
        this.sprite = null;

        return this;
    }

    public final boolean isInState(TileState state)
    {
        return this.state == state;
    }

    public final boolean isInRackSlot(int rackSlot)
    {
        return this.state == TileState.RACK && this.slot == rackSlot;
    }

    public final boolean isInActiveRack()
    {
        return this.isInRackSlot(Players.getCurrentIndex());
    }

    public final byte getLetter()
    {
        return this.letter;
    }

    public final char getLetterChar()
    {
        // The letter byte indexes a fixed character table through MathUtil.charAtOrNul.
        return MathUtil.charAtOrNul(
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c6\u00d8\u00c4\u00d6\u00dc\u00c5\u00d1\u00c7clr?", this.letter);
    }

    public final int getScore()
    {
        return this.score;
    }

    public final Point getPosition()
    {
        return this.position;
    }

    public final int getCol()
    {
        return this.position.x;
    }

    public final int getTurnPlaced()
    {
        return this.turnPlaced;
    }

    public final int getSlot()
    {
        return this.slot;
    }

    public final Actor getSprite()
    {
        return this.sprite;
    }

    private boolean hasSprite()
    {
        return this.sprite != null;
    }

    public final boolean isZeroScore()
    {
        return this.score == 0;
    }

    public final boolean isBlank()
    {
        return GameLogic.isBlank(this.letter);
    }

    public final float getDisplayX()
    {
        float x;

        // Board and placed tiles use the board column's X and slot tiles use their rack slot's
        // centre. Any other tile keeps its current actor X, and -1 means no position at all.
        if (this.isInState(TileState.BOARD) || this.isPlacedHere())
        {
            x = Board.columnX(this.position.x);
        }
        else if (this.isInSlot())
        {
            x = RackController.slots[this.position.x].centreX;
        }
        else if (this.hasSprite())
        {
            x = this.sprite.getX();
        }
        else
        {
            x = -1;
        }

        return x;
    }

    public final float getDisplayY()
    {
        float y;

        if (this.isInState(TileState.BOARD) || this.isPlacedHere())
        {
            y = Board.rowY(this.position.y);
        }
        else if (this.isInSlot())
        {
            if (this.tagged)
            {
                y = RackController.getTaggedTileY();
            }
            else
            {
                // Untagged slot tiles share the first slot's centre Y, so rack slots differ only
                // in X.
                y = RackController.slots[0].centreY;
            }
        }
        else if (this.hasSprite())
        {
            y = this.sprite.getY();
        }
        else
        {
            y = -1;
        }

        return y;
    }

    public final int getDrawOrder()
    {
        int drawOrder;

        // The bands keep board tiles under placed tiles, placed tiles under rack slots, and slots
        // under other rack tiles. Steps of 3 leave order+1 for the letter and order+2 for the
        // score that attachLabels adds; for example, a slotted tile at rack index 2 gets 606, its
        // letter 607 and its score 608.
        if (this.isInState(TileState.BOARD))
        {
            drawOrder = 100;
        }
        else if (this.isPlacedHere())
        {
            drawOrder = 200 + (3 * RackController.indexOfTile(this));
        }
        else if (this.isInSlot())
        {
            drawOrder = 600 + (3 * RackController.indexOfTile(this));
        }
        else if (this.isOnRackOther())
        {
            drawOrder = 1000 + (3 * RackController.indexOfTile(this));
        }
        else
        {
            drawOrder = -1;
        }

        return drawOrder;
    }

    public final float getScale()
    {
        float scale;

        // Only tiles shown on the board shrink to the square scale; rack tiles draw at full size.
        if (this.isInState(TileState.BOARD) || this.isPlacedHere())
        {
            scale = Square.getScale();
        }
        else
        {
            scale = 1.0f;
        }

        return scale;
    }

    private boolean isRecentlyPlaced()
    {
        boolean recentlyPlayed;

        // Example: at step 5, board tiles with turnPlaced 5 count, and while REVIEW_LAST_TURN is
        // current those with 4 count as well, so the last turn's tiles keep the recent look during
        // review.
        if (this.isPlacedHere())
        {
            recentlyPlayed = true;
        }
        else if (this.isInState(TileState.BOARD)
            && (this.turnPlaced == ContestMode.getStep()
            || (CurrentActivity.isCurrent(Activity.REVIEW_LAST_TURN)
            && this.turnPlaced == ContestMode.getStep() - 1)))
        {
            recentlyPlayed = true;
        }
        else
        {
            recentlyPlayed = false;
        }

        return recentlyPlayed;
    }

    public final Tile setState(TileState state)
    {
        // A call with the current state does nothing, so the counts are never adjusted twice for
        // one change.
        if (this.state != state)
        {
            // Leaving UNUSED registers the tile with Tiles.addCell.
            if (this.isInState(TileState.UNUSED))
            {
                Tiles.addCell();
            }

            // keep the count of tiles in the bag up to date
            if (state == TileState.BAG)
            {
                GameLogic.bagCount++;
            }
            else if (this.isInState(TileState.BAG))
            {
                GameLogic.bagCount--;
            }

            // Example: RACK to BAG adds one to bagCount and sets slot to -1; BAG to RACK removes
            // one and gives the tile to the current player.
            if (state == TileState.BAG)
            {
                this.slot = -1;
            }
            else if (state == TileState.RACK)
            {
                this.slot = Players.getCurrentIndex();
            }

            // Every real state change drops the sprite reference and the tagged flag.
            this.sprite = null;
            this.tagged = false;
            this.state = state;
        }

        return this;
    }

    public final Tile setTagged(boolean tagged)
    {
        this.tagged = tagged;
        return this;
    }

    public final Tile setLetter(byte letter)
    {
        this.letter = letter;
        return this;
    }

    public final Tile setCol(int col)
    {
        // Setting a column always clears the row, so the tile leaves any board square and takes a
        // rack slot position, or none for -1.
        this.position.set(col, -1);
        return this;
    }

    public final Tile setScore(int score)
    {
        this.score = score;
        return this;
    }

    public final Tile setTurnPlaced(int turnPlaced)
    {
        this.turnPlaced = turnPlaced;
        return this;
    }

    public final Tile clearSprite()
    {
        this.sprite = null;
        return this;
    }

    public final Tile moveToCol(int col)
    {
        if (col != this.position.x)
        {
            // The tile GameLogic reports at col takes this tile's old column, so the two exchange
            // columns.
            GameLogic.tileAt(col).setCol(this.position.x);
            this.setCol(col);
        }

        return this;
    }

    public final Tile moveToNextCol()
    {
        // Picks a random column within the current bag count and swaps into it.
        return this.moveToCol(MathUtil.randomInt(GameLogic.bagCount));
    }

    public final boolean isInPlayerRack()
    {
        return this.isInState(TileState.RACK)
            && this.slot == Players.getCurrentIndex();
    }

    public final boolean isPlacedHere()
    {
        if (this.isInPlayerRack())
        {
            int rows = Board.getRows();
            int columns = Board.getColumns();

            if (MathUtil.isValidIndex(this.position.y, rows) && MathUtil.isValidIndex(this.position.x, columns))
            {
                return true;
            }
        }

        return false;
    }

    public final boolean isInSlot()
    {
        // the rack has seven slots and no row
        return this.isInPlayerRack()
            && MathUtil.isValidIndex(this.position.x, 7)
            && this.position.y == -1;
    }

    public final boolean isTaggedOnRack()
    {
        return this.isInPlayerRack() && this.tagged;
    }

    public final boolean isOnRackOther()
    {
        return this.isInPlayerRack() && !this.isInSlot() && !this.isPlacedHere();
    }

    public final int getRackPosition()
    {
        int position;

        if (this.isInSlot())
        {
            position = this.position.x;
        }
        else
        {
            position = -1;
        }

        return position;
    }

    public final Tile clearPosition()
    {
        // Each position setter rebuilds the actor afterwards, so its texture, parent and labels
        // match the new place.
        this.position.set(-1, -1);
        this.createSprite();
        return this;
    }

    public final Tile placeAtCol(int col)
    {
        this.setCol(col);
        this.createSprite();

        return this;
    }

    public final Tile swapWith(Tile tile)
    {
        int pos = this.getRackPosition();
        // Exchanges rack slots. A tile not in a slot passes -1, so the other tile ends with no
        // position; rows become -1 and no actor is rebuilt.
        this.setCol(tile.getRackPosition());
        tile.setCol(pos);

        return this;
    }

    public final Tile setPosition(Point position)
    {
        this.position.set(position);
        this.createSprite();

        return this;
    }

    public final Tile releaseSprite()
    {
        if (this.hasSprite())
        {
            this.sprite.remove();
        }

        return this;
    }

    public final Actor createSprite()
    {
        float scale;
        float x;
        float y;
        int points;
        Actor t;

        // An existing actor's scale, position and order are kept, and that actor is removed before
        // the new one spawns; only a tile without an actor takes these from the getters.
        if (this.hasSprite())
        {
            scale = this.sprite.getScale();
            x = this.sprite.getX();
            y = this.sprite.getY();
            points = this.sprite.getOrder();

            this.sprite.remove();
        }
        else
        {
            scale = this.getScale();
            x = this.getDisplayX();
            y = this.getDisplayY();
            points = this.getDrawOrder();
        }

        // Hidden computer racks use the disabled tile look, and attachLabels leaves out labels
        // under the same condition.
        boolean disabled = this.isInSlot()
            && Players.getCurrent().isAi()
            && ContestMode.getHideAiRack();

        // Rack tiles take a free TILE actor from the pool, while other tiles reuse the tile actor
        // of the board cell at their position, so those need a valid position.
        t = this.isInPlayerRack() ? SpriteType.TILE.findFree() : Board.cellAt(this.position).getTile();

        this.sprite = t.spawn(x, y, points, BoardTheme.getCurrent().getTile(this.isRecentlyPlaced(), disabled));
        this.sprite.setUniformScale(scale);

        // A placed tile also becomes a child of its board cell's tile actor.
        if (this.isPlacedHere())
        {
            Board.cellAt(this.position).getTile().addChild(this.sprite);
        }

        this.attachLabels();
        return this.sprite;
    }

    public final Tile attachLabels()
    {
        // Old children are removed first, so calling this again after a letter or score change
        // does not stack labels.
        this.sprite.removeChildren();

        // Blank letters get no labels. A computer's rack tile that is hidden also stays without
        // them.
        if (!GameLogic.isBlank(this.letter)
            && (!this.isInSlot()
            || !Players.getCurrent().isAi()
            || !ContestMode.getHideAiRack()))
        {
            Actor letter = SpriteType.TILE_LETTER.findFree();
            int step = 1;
            float x = this.sprite.getX();
            float y = this.sprite.getY();
            int points = this.sprite.getOrder() + step;
            BoardTheme theme = BoardTheme.getCurrent();
            boolean recent = this.isRecentlyPlaced();
            // Only the BLING and BLOTTY themes switch recent tiles to white letters; every other
            // case uses black.
            Sprite letterSprite = theme == BoardTheme.BLING || theme == BoardTheme.BLOTTY ? (recent ? Sprite.TILE_LETTER_WHITE : Sprite.TILE_LETTER_BLACK) : Sprite.TILE_LETTER_BLACK;
            letter.spawn(x, y, points, letterSprite.getAnimation(), this.letter, true).setUniformScale(this.sprite.getScale());
            this.sprite.addChild(letter);

            if (this.score > 0)
            {
                step++;
                Actor score = SpriteType.TILE_SCORE.findFree();
                points = this.sprite.getOrder() + step;
                // Score frames start at 0 for score 1, so a score of 3 shows frame 2; zero-score
                // tiles get no score label.
                score.spawn(x, y, points, BoardTheme.getScoreTile(), this.score - 1, true).setUniformScale(this.sprite.getScale());
                this.sprite.addChild(score);
            }
        }

        return this;
    }

    /**
     * Returns the time the caller should wait: 0.5 s, twice the 0.25 s tween, when there is an
     * actor, and 0 otherwise. The actor moves to order 200 and scales to 1.2 times the square
     * scale, or 1.3 for a magic player.
     */
    public final float pulse(boolean isMagicPlayer)
    {
        float duration;
        float sizeChange;
        float scale;
        float blinkTime;

        if (this.hasSprite())
        {
            duration = 0.25f;
            sizeChange = isMagicPlayer ? 1.3f : 1.2f;
            scale = Square.getScale();
            blinkTime = duration * 2;

            this.sprite.setOrder(200)
                .tweenScaleUniform(sizeChange * scale, duration, Easing.OUT_QUAD, 2, true);

            duration = blinkTime;
        }
        else
        {
            duration = 0;
        }

        return duration;
    }

    public final void writeTo(JsonWriter writer)
    {
        // The field order here is the saved format, and readFrom reads the same order, so the two
        // must change together.
        writer.beginObject()
            .writeInt(this.slot)
            .writeEnum(this.state)
            .writeInt(this.letter)
            .writeInt(this.score)
            .writeInt(this.position.x)
            .writeInt(this.position.y)
            .writeInt(this.turnPlaced)
            .writeBoolean(this.tagged)
            .endObject();
    }

    public final void readFrom(JsonReader reader) throws IOException
    {
        reader.beginObject();

        // The current player is switched to the saved slot so that setState(RACK) assigns that
        // slot, then restored below; a BAG state resets slot to -1. A tile already in the read
        // state is left alone by setState, so bagCount is not changed for it.
        int oldPlayer = Players.getCurrentIndex();

        this.slot = reader.readInt();

        if (this.slot != -1)
        {
            Players.setCurrent(this.slot);
        }

        // setState also updates bagCount, and it clears tagged, so tagged is read afterwards.
        this.setState((TileState) reader.readEnum(TileState.class));
        this.letter = (byte) reader.readInt();
        this.score = reader.readInt();

        this.position.set(reader.readInt(), reader.readInt());

        this.turnPlaced = reader.readInt();
        this.tagged = reader.readBoolean();

        Players.setCurrent(oldPlayer);

        reader.endObject();
    }
}
