/*
 * A pooled letter tile with a score, a TileState and a Point position whose meaning depends on
 * state. In the bag, x is the bag index. In a rack slot, x is the slot and y is -1. Over or on the
 * board, x and y are the column and row. setState keeps the static TileSet counters in step with
 * state changes. refreshActor and refreshLabels rebuild the tile's sprite and its letter and score
 * labels from that state. writeTo and readFrom must list the fields in the same order.
 */
package com.almera;

import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.board.Theme;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.contest.ContestMode;
import com.almera.contest.header.RackManager;
import com.almera.graphics.Actor;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprites;
import com.almera.game.Game;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;
import com.almera.util.Point;

import java.io.IOException;

public final class Tile {
	public final int root;
	private TileState state;
	private byte letter;    // initialized from letters alphabet
	private int score;
	/**
	 * Cleared to (-1, -1) by reset, and set by setRow, setPositionFrom and readFrom.
	 */
	private final Point position = new Point();
	/**
	 * Compared against ContestMode.getTurnCount to decide whether the tile is drawn as freshly
	 * placed.
	 */
	private int turnPlayed;
	/** < {@code 0} indicates global tile bag. */
	private int rackId;
	/** Indicates the tile is tagged. */
	private boolean tagged;
	/** Sprite showing the tile and its labels. */
	private Actor actor;

	public Tile(int root) {
		this.root = root;
		reset();
	}

	/** Prepare tile for reuse. */
	public final Tile reset() {
		// Assigns the state directly, not through setState, so TileSet.tileCount and bagSize are
		// not changed here.
		this.state = TileState.UNUSED;
		this.letter = 0;
		this.turnPlayed = 0;
		this.score = 0;
		this.rackId = -1;
		this.position.set(-1, -1);
		this.tagged = false;
		this.actor = null;
		return this;
	}

	public final boolean isInState(TileState value) {
		return (this.state == value);
	}

	/**
		Returns the encoded letter index.
	*/
	public final byte getLetter() {
		return letter;
	}

	public final char getDisplayLetter() {
		return MathUtil.charAtSafe("ABCDEFGHIJKLMNOPQRSTUVWXYZÆØÄÖÜÅÑÇclr?", letter);
	}

	public final int getScore() {
		return score;
	}

	/** Return stored tile index. If on rack, you might prefer to use getRackSlot. */
	public final Point getPosition() {
		return position;
	}

	/** Return stored tile index. If on rack, you might prefer to use getRackSlot. */
	public final int getRow() {
		// x holds the bag index, rack slot or board column, depending on state.
		return position.x;
	}

	public final int getTurnPlayed() {
		return turnPlayed;
	}

	public final int getRackId() {
		return rackId;
	}

	public final Actor getActor() {
		return actor;
	}

	private boolean hasActor() {
		return (actor != null);
	}

	public final boolean hasNoScore() {
		return score == 0;
	}

	public final boolean isBlankTile() {
		return GameUtils.isBlankLetter(letter);
	}

	public final float getScreenX() {
		// Board tiles and tiles hovering over a cell use the cell origin. Slotted tiles use their
		// slot bounds. Anything else falls back to the live actor position, or -1 when there is
		// none.
		if (isInState(TileState.BOARD) || isOverBoardCell()) {
			return Board.getCellX(position.x);
		} else if (isInRackSlot()) {
			return RackManager.rackSlotBounds[position.x].x;
		} else if (hasActor()) {
			return actor.getX();
		} else {
			return -1;
		}
	}

	public final float getScreenY() {
		if (isInState(TileState.BOARD) || isOverBoardCell()) {
			return Board.getCellY(position.y);
		} else if (isInRackSlot()) {
			// Every slot shares the y of slot 0, but a tagged tile is lifted to the rack top.
			return tagged ? RackManager.getRackTop() : RackManager.rackSlotBounds[0].y;
		} else if (hasActor()) {
			return actor.getY();
		} else {
			return -1;
		}
	}

	/**
	 * The step of 3 leaves room for the letter label at +1 and the score label at +2 that
	 * refreshLabels adds. For example, rack index 2 in a slot draws at 606, with labels at 607 and
	 * 608.
	 */
	public final int getDrawOrder() {
		if (isInState(TileState.BOARD)) {
			return 100;
		} else if (isOverBoardCell()) {
			return 200 + 3 * TileSet.rackIndexOf(this);
		} else if (isInRackSlot()) {
			return 600 + 3 * TileSet.rackIndexOf(this);
		} else if (isDetached()) {
			return 1000 + 3 * TileSet.rackIndexOf(this);
		} else {
			return -1;
		}
	}

	public final float getScale() {
		return (isInState(TileState.BOARD) || isOverBoardCell())
			? Square.getTileScaleX() : 1.0f;
	}

	/** Check if the tile was played from the rack this turn. */
	private boolean isFreshlyPlaced() {
		// With turn count 5, a board tile played in turn 5 counts as fresh, and one played in turn
		// 4 counts only while REVIEW_LAST_TURN is current.
		return (isOverBoardCell() || (isInState(TileState.BOARD) &&
			(turnPlayed == ContestMode.getTurnCount() || (ActivityManager
				.isCurrent(ActivityType.REVIEW_LAST_TURN) && (turnPlayed == ContestMode
					.getTurnCount() - 1)))));
	}

	/**
	 * Does nothing when the state is unchanged. Leaving UNUSED adds to tileCount, and entering or
	 * leaving BAG adjusts bagSize, so UNUSED→BAG raises both by 1. Entering RACK stamps the
	 * current game id. The actor reference is dropped without free(), unlike removeActor.
	 */
	public final Tile setState(TileState state) {
		if (this.state != state) {
			if (isInState(TileState.UNUSED)) {
				++TileSet.tileCount;
			}
			if (state == TileState.BAG) {
				++TileSet.bagSize;
			} else if (isInState(TileState.BAG)) {
				--TileSet.bagSize;
			}
			if (state == TileState.BAG) {
				this.rackId = -1;
			} else if (state == TileState.RACK) {
				this.rackId = Game.getCurrentId();
			}
			this.actor = null;
			this.tagged = false;
			this.state = state;
		}
		return this;
	}

	public final Tile setLetter(byte value) {
		this.letter = value;
		return this;
	}

	/**
	 * Sets y to -1, the form used for bag indices and rack slots.
	 */
	public final Tile setRow(int value) {
		this.position.set(value, -1);
		return this;
	}

	public final Tile setTurnPlayed(int turn) {
		this.turnPlayed = turn;
		return this;
	}

	/* Other methods. */

	public final Tile clearActor() {
		this.actor = null;
		return this;
	}

	/** Replace state with values from an alphabet prototype. */
	public final Tile initFrom(TileDefinition prototype) {
		// After reset the state is UNUSED, so setState(BAG) counts the tile in both tileCount and
		// bagSize. The new tile therefore starts at the last bag index before it is swapped.
		reset();
		setState(TileState.BAG);
		this.letter = prototype.letter;
		this.score = prototype.score;
		setRow(TileSet.bagSize - 1);
		return swapWithBag();
	}

	/** Set from the current bag. */
	public final Tile drawFromBag() {
		// Puts the tile at the end of the bag and then swaps it to a random bag index.
		setState(TileState.BAG);
		setRow(TileSet.bagSize - 1);
		return swapWithBag();
	}
	private  Tile swapWithBag() {
		// Whatever tile findAt returns for the random index takes this tile's old index, so each
		// bag index stays held by one tile while the order is shuffled.
		int randomIndex = MathUtil.randomInt(TileSet.bagSize);
		TileSet.findAt(TileState.BAG, randomIndex).setRow(this.position.x);
		return setRow(randomIndex);
	}

	public final boolean isOnRack() {
		// A RACK tile that belongs to another game id does not count, so every rack and drag test
		// below returns false for it.
		return (isInState(TileState.RACK) && (rackId == Game.getCurrentId()));
	}

	public final boolean isOverBoardCell() {
		return (isOnRack() && MathUtil.isValidIndex(position.y, Board.getRowCount()) &&
			MathUtil.isValidIndex(position.x, Board.getColumnCount()));
	}

	private boolean isInRackSlot() {
		// y == -1 separates a slot index from a board cell.
		return (isOnRack() && (MathUtil.isValidIndex(position.x, 7) 
			&& position.y == -1));
	}

	public final boolean isTagged() {
		return (isOnRack() && tagged);
	}

	private boolean isDetached() {
		// The position is neither a slot nor a board cell, for example (-1, -1) after
		// clearPosition.
		return (isOnRack() && !isInRackSlot() && !isOverBoardCell());
	}

	public final int getRackSlot() {
		return isInRackSlot() ? position.x : -1;
	}

	public final boolean isInDragState(DragState dragState) {
		if (!isOnRack()) {
			return false;
		}
		switch (dragState) {
		case IN_SLOT:
			return isInRackSlot();
		case OVER_BOARD:
			return isOverBoardCell();
		case BEING_DRAGGED:
			return isDetached();
		case TAGGED:
			return isTagged();
		}
		return false;
	}

	public final Tile clearPosition() {
		position.set(-1, -1);
		refreshActor();
		return this;
	}

	public final Tile moveToRow(int index) {
		setRow(index);
		refreshActor();
		return this;
	}

	/**
	 * Uses setRow, so the actors are not refreshed. A tile outside a slot hands over -1.
	 */
	public final Tile swapPositionWith(Tile other) {
		final int pos = getRackSlot();
		setRow(other.getRackSlot());
		other.setRow(pos);
		return this;
	}

	public final Tile setPositionFrom(Point from) {
		position.setTo(from);
		refreshActor();
		return this;
	}

	public final Tile setTagged(boolean value) {
		tagged = value;
		return this;
	}

	/* Placing and retiring tiles for scoring. */

	/** Commit state and optional initial animation. */
	public final Tile placeOnBoard() {
		// A different tile already on the square is retired before this one takes BOARD state and
		// the square rebuilds its view.
		Square square = Board.getSquare(position);
		Tile oldTile = square.getTile();
		if (oldTile != null && oldTile != this) {
			oldTile.setState(TileState.RETIRED);
		}
		setState(TileState.BOARD);
		square.refresh().buildView();
		return this;
	}

	public final Tile removeActor() {
		if (hasActor()) {
			actor.free();
		}
		return this;
	}

	public final Actor refreshActor() {
		float scaleX, xPos, yPos;
		int priority;
		// An existing actor keeps its live scale, position and priority, so a respawn does not
		// jump mid-animation. Otherwise these values are derived from state.
		if (hasActor()) {
			scaleX = actor.getScale();
			xPos = actor.getX();
			yPos = actor.getY();
			priority = actor.getPriority();
			actor.free();
		} else {
			scaleX = getScale();
			xPos = getScreenX();
			yPos = getScreenY();
			priority = getDrawOrder();
		}
		// Slotted tiles of a private rack are drawn hidden while ContestMode hides racks.
		boolean hideTile = isInRackSlot()
			&& Game.getCurrent().hasPrivateRack() && ContestMode.getRackHidden();
		// Rack tiles take a fresh pooled TILE sprite, while board tiles reuse their square's
		// actor. That square must exist at position.
		actor = (isOnRack() ? Sprites.TILE.obtain() : Board.getSquare
			(position).getActor())
				.spawnAt(xPos, yPos, priority,
					Theme.getCurrent().getTile(isFreshlyPlaced(), hideTile));
		actor.setScale(scaleX);
		if (isOverBoardCell()) {
			// Hovering tiles are attached to the square actor beneath them.
			Board.getSquare(position).getActor().addChild(actor);
		}
		return refreshLabels().actor;
	}

	/** Update sprite label values. */
	public final Tile refreshLabels() {
		Actor subActor;
		// Children are cleared first, so repeated refreshes do not stack labels. Blanks and hidden
		// private-rack tiles end up with no labels.
		actor.clearChildren();
		if (!GameUtils.isBlankLetter(letter)) {
			if (!isInRackSlot() || !Game.getCurrent().hasPrivateRack()
				|| !ContestMode.getRackHidden()) {
				subActor = Sprites.TILE_LETTER.obtain();
				subActor.spawnLabel(actor.getX(), actor.getY(), actor.getPriority() + 1,
						Theme.getCurrent().getLetterTile(isFreshlyPlaced()), letter, true)
							.setScale(actor.getScale());
				actor.addChild(subActor);
				if (score > 0) {
					subActor = Sprites.TILE_SCORE.obtain();
					float scoreX = actor.getX();
					float scoreY = actor.getY();
					int scorePriority = actor.getPriority() + 2;
					Theme.getCurrent();
					isFreshlyPlaced();
					// The score label is spawned with score - 1, so a score of 3 passes 2.
					subActor.spawnLabel(scoreX, scoreY, scorePriority,
							Theme.getScoreTile(), score - 1, true)
							.setScale(actor.getScale());
					actor.addChild(subActor);
				}
			}
		}
		return this;
	}

	/** Update sprite scale. */
	public final float animateBounce(boolean value) {
		if (hasActor()) {
			// The scale tween lasts 0.25 seconds with count 2, and the method returns twice that
			// time, 0.5.
			actor.setPriority(200)
				.scaleTo((value ? 1.3f : 1.2f) * Square.getTileScaleX(), 0.25f,
					Easing.OUT_QUAD, 2, true);
			return 0.5f;
		} else {
			return 0.0f;
		}
	}

	public final void writeTo(JsonWriter writer) {
		writer.beginObject()
			.writeInt(rackId)
			.writeEnum(state)
			.writeInt((int)(letter))
			.writeInt(score)
			.writeInt(position.x)
			.writeInt(position.y)
			.writeInt(turnPlayed)
			.writeBoolean(tagged)
		.endObject();
	}

	public final void readFrom(JsonReader reader) throws IOException {
		reader.beginObject();
		// The current game id is switched to the stored rackId while setState runs, so a RACK tile
		// keeps its saved owner. The id is restored afterwards. setState also updates the TileSet
		// counters as each tile loads.
		final int objectGameId = Game.getCurrentId();
		this.rackId = reader.readInt();
		if (this.rackId != -1) {
			Game.setCurrentId(rackId);
		}
		this.setState((TileState)(reader.readEnum(TileState.class)));
		this.letter = (byte)(reader.readInt());
		this.score = reader.readInt();
		this.position.set(reader.readInt(), reader.readInt());
		this.turnPlayed = reader.readInt();
		this.tagged = reader.readBoolean();
		Game.setCurrentId(objectGameId);
		reader.endObject();
	}
}
