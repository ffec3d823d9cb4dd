/*
 * Manages a fixed pool of 220 Tile objects, of which the first tileCount are in play, and answers
 * queries by scanning that prefix. Each tile carries a location state such as bag, rack, board,
 * retired or swapped, plus a drag state. Its row holds its bag position or rack slot, so bag order
 * is read through findAt(BAG, position). drawRack can reorder the bag to spread consonants and
 * repeated letters, then fills empty rack slots from bag position bagSize - 1. loadTiles or
 * readFrom refill the pool after reset.
 */
package com.almera;

import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.board.Board;
import com.almera.contest.ContestMode;
import com.almera.contest.header.RackManager;
import com.almera.game.Game;
import com.almera.graphics.Actor;
import com.almera.graphics.Sprites;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;
import com.almera.util.Point;

import java.io.IOException;

public final class TileSet {
    /**
     * Created once in the static block with their pool indices; reset clears each tile's state
     * rather than replacing the objects.
     */
    private static final Tile[] tiles;
    /**
     * Number of pool entries in play; the searches and counts scan only indices below it, while
     * tileAt checks against the whole pool.
     */
    public static int tileCount;
    /**
     * Tiles in the bag occupy bag positions 0 to bagSize - 1, and drawRack takes from the last of
     * these.
     */
    public static int bagSize;

    public TileSet() {
        super();
    }

    static {
        tiles = new Tile[220];
        int i = 0;
        while(true) {
            if(i >= 220) {
                break;
            }

            TileSet.tiles[i] = new Tile(i);
            ++i;
        }
    }

    private static void reset() {
        int i = 0;
        while(true) {
            if(i >= 220) {
                break;
            }

            TileSet.tiles[i].reset();
            ++i;
        }

        TileSet.bagSize = 0;
        TileSet.tileCount = 0;
    }

    public static int getBagSize() {
        return TileSet.bagSize;
    }

    public static int countTagged() {
        return TileSet.countState(DragState.TAGGED);
    }

    public static int countSwapped() {
        return TileSet.countLocation(TileState.SWAPPED);
    }

    public static int countOverBoard() {
        return TileSet.countState(DragState.OVER_BOARD);
    }

    public static int countInSlot() {
        return TileSet.countState(DragState.IN_SLOT);
    }

    public static int countPlaced() {
        return TileSet.countLocation(TileState.BOARD) + TileSet.countLocation(TileState.RETIRED);
    }

    private static int countLocation(TileState state) {
        int player = Game.getCurrentIndex();
        int count = 0;
        int i;
        for(i = 0; i < TileSet.tileCount; ++i) {
            // Rack tiles only count for the current player's rack
            if((TileSet.tiles[i].isInState(state)) && (state != TileState.RACK || TileSet.tiles[i].getRackId() == player)) {
                ++count;
            }
        }

        return count;
    }

    public static int countOnRack(int id) {
        int count = 0;

        int i = 0;
        while(i < TileSet.tileCount) {
            if((TileSet.tiles[i].isInState(TileState.RACK)) && TileSet.tiles[i].getRackId() == id) {
                ++count;
            }

            ++i;
        }

        return count;
    }

    public static int rackScore(int id) {
        int total = 0;

        int i = 0;
        while(i < TileSet.tileCount) {
            if((TileSet.tiles[i].isInState(TileState.RACK)) && TileSet.tiles[i].getRackId() == id) {
                total += TileSet.tiles[i].getScore();
            }

            ++i;
        }

        return total;
    }

    /**
     * Every in-play tile of the letter minus those on the board or retired; 9 tiles of a letter
     * with 3 on the board and 1 retired gives 5.
     */
    public static int countRemaining(byte letter) {
        int total = 0;
        int i;
        for(i = 0; i < TileSet.tileCount; ++i) {
            if(TileSet.tiles[i].getLetter() == letter) {
                ++total;
            }
        }

        int placed = 0;
        for(i = 0; i < TileSet.tileCount; ++i) {
            if((TileSet.tiles[i].getLetter() == letter) && ((TileSet.tiles[i].isInState(TileState.BOARD)) || (TileSet.tiles[i].isInState(TileState.RETIRED)))) {
                ++placed;
            }
        }

        return total - placed;
    }

    private static int countState(DragState state) {
        int count = 0;
        int i;
        for(i = 0; i < TileSet.tileCount; ++i) {
            if(TileSet.tiles[i].isInDragState(state)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Returns null when MathUtil.isValidIndex rejects the index against the full pool size.
     */
    public static Tile tileAt(int index) {
        if(MathUtil.isValidIndex(index, 220)) {
            return TileSet.tiles[index];
        }

        return null;
    }

    /**
     * Returns the first in-play tile in the given state whose row matches: for BAG the tile at
     * that bag position, for RACK the first tile in that slot on any player's rack.
     */
    public static Tile findAt(TileState state, int row) {
        for(int i = 0; i < TileSet.tileCount; ++i) {
            if((TileSet.tiles[i].isInState(state)) && (TileSet.tiles[i].getRow() == row)) {
                return TileSet.tiles[i];
            }
        }

        return null;
    }

    public static Tile findByIdentity(Actor target) {
        int i = 0;
        while(i < TileSet.tileCount) {
            if(TileSet.tiles[i].getActor() == target) {
                return TileSet.tiles[i];
            }

            ++i;
        }

        return null;
    }

    /**
     * Coordinates rejected against the board's column and row counts give null before any scan.
     */
    private static Tile findPlaced(TileState state, int col, int row) {
        if((MathUtil.isValidIndex(col, Board.getColumnCount())) && (MathUtil.isValidIndex(row, Board.getRowCount()))) {
            for(int i = 0; i < TileSet.tileCount; ++i) {
                if((TileSet.tiles[i].isInState(state)) && TileSet.tiles[i].getPosition().x == col && (TileSet.tiles[i].getPosition().y == row)) {
                    return TileSet.tiles[i];
                }
            }

            return null;
        }

        return null;
    }

    public static Tile findByUid(int uid) {
        for(int i = 0; i < TileSet.tileCount; ++i) {
            if(TileSet.tiles[i].getRackSlot() == uid) {
                return TileSet.tiles[i];
            }
        }

        return null;
    }

    /**
     * A -1 in either coordinate yields null; otherwise returns the first tile at that cell whose
     * isOverBoardCell is true.
     */
    public static Tile findCell(int col, int row) {
        if(col != -1) {
            if(row == -1) {
            }
            else {
                for(int i = 0; i < TileSet.tileCount; ++i) {
                    if((TileSet.tiles[i].isOverBoardCell()) && TileSet.tiles[i].getPosition().x == col && (TileSet.tiles[i].getPosition().y == row)) {
                        return TileSet.tiles[i];
                    }
                }

                return null;
            }
        }

        return null;
    }

    public static Tile findAtPosition(Point position) {
        return TileSet.findCell(position.x, position.y);
    }

    public static Tile findBoardTile(Point position) {
        return TileSet.findPlaced(TileState.BOARD, position.x, position.y);
    }

    public static Tile findRetiredTile(Point position) {
        return TileSet.findPlaced(TileState.RETIRED, position.x, position.y);
    }

    public static Tile findSelected() {
        for(int i = 0; i < TileSet.tileCount; ++i) {
            if((TileSet.tiles[i].isOverBoardCell()) && TileSet.tiles[i].isBlankTile()) {
                return TileSet.tiles[i];
            }
        }

        return null;
    }

    /**
     * Decrements index on each isOnRack tile in pool order, so index 0 gives the first such tile
     * and index 2 the third; null when there are fewer.
     */
    public static Tile findRackSlot(int index) {
        for(int i = 0; i < TileSet.tileCount; ++i) {
            if((TileSet.tiles[i].isOnRack()) && --index < 0) {
                return TileSet.tiles[i];
            }
        }

        return null;
    }

    /**
     * Inverse of findRackSlot: the 0-based position of target among isOnRack tiles in pool order,
     * or -1 when target isn't one of them.
     */
    public static int rackIndexOf(Tile target) {
        int rackIndex = 0;
        int i;
        for(i = 0; i < TileSet.tileCount; ++i) {
            if(TileSet.tiles[i].isOnRack()) {
                if(TileSet.tiles[i] == target) {
                    return rackIndex;
                }

                ++rackIndex;
            }
        }

        return -1;
    }

    /**
     * Balanced allocation reorders bag positions in place before any drawing, so the tiles drawn
     * below come from the reordered bag.
     */
    public static void drawRack() {
        if(ContestMode.getBalancedAllocation()) {
            int regularCount = 0;
            int index = 0;
            while(index < TileSet.bagSize) {
                if(GameUtils.isConsonant(TileSet.findAt(TileState.BAG, index).getLetter())) {
                    ++regularCount;
                }

                ++index;
            }

            // Target share of consonants in the whole bag. With an empty bag this is 0/0, but the
            // loops below don't run because bagSize - 1 is negative.
            float regularRatio = ((float)regularCount) / (((float)TileSet.bagSize));
            float otherRatio = 1f - regularRatio;
            Tile tile = null;
            regularCount = 0;
            index = 0;
            // Keep the mix of tile kinds along the bag close to the overall ratio
            while(index < TileSet.bagSize - 1) {
                // Example: with a consonant ratio of 0.6 and a fifth tile that makes 4 consonants of
                // 5, 0.8 is farther from 0.6 than 3 of 5, so the tile is pushed later.
                float ratioWith;
                float ratioWithout;
                tile = TileSet.findAt(TileState.BAG, index);
                if(GameUtils.isConsonant(tile.getLetter())) {
                    ++regularCount;
                    ratioWithout = (((float)(regularCount - 1))) / (((float)(index + 1)));
                    ratioWith = (((float)regularCount)) / (((float)(index + 1)));
                    if(Math.abs(ratioWithout - regularRatio) < Math.abs(ratioWith - regularRatio)) {
                        boolean moved = TileSet.balanceVowelsForward(tile);
                        if(!moved) {
                        }
                        else {
                            // The consonant was swapped later, so the running consonant count
                            // drops back.
                            --regularCount;
                        }
                    }
                }
                else {
                    int otherCount = index + 1 - regularCount;
                    ratioWith = (((float)otherCount)) / (((float)(index + 1)));
                    ratioWithout = (((float)(otherCount - 1))) / (((float)(index + 1)));
                    if(Math.abs(ratioWithout - otherRatio) < Math.abs(ratioWith - otherRatio)) {
                        boolean moved = TileSet.balanceVowelsForward(tile);
                        if(moved) {
                            // The swap put a consonant tile at this index.
                            ++regularCount;
                        }
                    }
                }

                ++index;
            }

            // Break up runs of the same letter
            byte lastRegular = 38;
            byte lastOther = 38;
            index = 0;
            // The last consonant and the last non-consonant letter are tracked separately, so a
            // tile of the other kind between two equal letters doesn't hide the repeat.
            while(index < TileSet.bagSize - 1) {
                tile = TileSet.findAt(TileState.BAG, index);
                if(GameUtils.isConsonant(tile.getLetter())) {
                    if(tile.getLetter() == lastRegular) {
                        boolean moved = TileSet.balanceVowelsWrap(tile);
                        if(moved) {
                            // The swap moved another tile into this position, so it is re-read
                            // before its letter is recorded.
                            tile = TileSet.findAt(TileState.BAG, index);
                        }
                    }

                    lastRegular = tile.getLetter();
                }
                else {
                    if(tile.getLetter() == lastOther) {
                        boolean moved = TileSet.balanceVowelsWrap(tile);
                        if(moved) {
                            tile = TileSet.findAt(TileState.BAG, index);
                        }
                    }

                    lastOther = tile.getLetter();
                }

                ++index;
            }
        }

        // Fills empty rack slots one at a time from bag position bagSize - 1. continue jumps to
        // the loop test, which repeats while a tile was drawn; the loop ends when no valid empty
        // slot is found or no tile is at that position.
        Tile drawn;
        do {
            int slot = RackManager.findEmptyRackSlot();
            if(MathUtil.isInvalidIndex(slot, 7)) {
            }
            else {
                drawn = TileSet.findAt(TileState.BAG, TileSet.bagSize - 1);
                if(drawn != null) {
                    drawn.setState(TileState.RACK).moveToRow(slot).setTurnPlayed(-1);
                }

                continue;
            }

            drawn = null;
        }
        while(drawn != null);

        // Runs only after the rack is refilled. It takes the first swapped tile each time and ends
        // only once drawFromBag has left no tile in the SWAPPED state.
        while(true) {
            Tile swappedTile = null;
            for(int i = 0; i < TileSet.tileCount; ++i) {
                if(TileSet.tiles[i].isInState(TileState.SWAPPED)) {
                    swappedTile = TileSet.tiles[i];
                    break;
                }
            }

            if(swappedTile == null) {
                return;
            }

            swappedTile.drawFromBag();
        }
    }

    /**
     * Removes the actors of rack tiles for every player, then empties the TILE sprite list.
     */
    public static void recallRack() {
        int i = 0;
        while(i < TileSet.tileCount) {
            if(TileSet.tiles[i].isInState(TileState.RACK)) {
                TileSet.tiles[i].removeActor();
            }

            ++i;
        }

        Sprites.TILE.clear();
    }

    /**
     * Leaves the rack display alone during the starter announcement, player change and rack reveal
     * activities; otherwise rebuilds actors for the tiles that isOnRack reports.
     */
    public static void refreshRack() {
        if((ActivityManager.getCurrent() == ActivityType.ANNOUNCE_STARTER) || (ActivityManager.getCurrent() == ActivityType.CHANGE_PLAYER) || (ActivityManager.getCurrent() == ActivityType.REVEAL_RACK)) {
            return;
        }

        TileSet.recallRack();
        int i = 0;
        while(i < TileSet.tileCount) {
            if(TileSet.tiles[i].isOnRack()) {
                TileSet.tiles[i].refreshActor();
            }

            ++i;
        }
    }

    public static void clearSelection() {
        int i = 0;
        while(i < TileSet.tileCount) {
            if(TileSet.tiles[i].isOverBoardCell()) {
                TileSet.tiles[i].placeOnBoard();
            }

            ++i;
        }
    }

    /**
     * Packs the slots first so the occupied ones start at 0 and resets each tile's scale. Then it
     * walks forward, swapping slot i with slot i + 1 + randomInt(size - i - 1).
     */
    public static void shuffleSlots() {
        Tile tile;
        TileSet.compactRack();
        int size = TileSet.countInSlot();
        for(int i = 0; i < size; ++i) {
            tile = TileSet.findByUid(i);
            tile.getActor().getTransform().setScale(tile.getScale());
        }

        for(int i = 0; i < size - 1; ++i) {
            TileSet.findByUid(i).swapPositionWith(TileSet.findByUid(i + 1 + MathUtil.randomInt(size - i - 1)));
        }
    }

    /**
     * Bubble sort over the packed slots by the chosen key. Each pass carries the largest key to
     * the end, so activeCount shrinks by one, and sorting stops after a pass with no swap. Keys
     * 3,1,2 become 1,2,3 in the first pass, and the second pass finds no swap.
     */
    public static void sortRack() {
        boolean swapped;
        if(Options.getSortingType() == SortingType.NONE) {
            return;
        }

        TileSet.compactRack();
        int activeCount = TileSet.countInSlot();
        do {
            swapped = false;
            for(int i = 1; i < activeCount; ++i) {
                Tile left = TileSet.findByUid(i - 1);
                Tile right = TileSet.findByUid(i);
                if(Options.getSortingType() == SortingType.ALPHABETICAL && GameUtils.alphabeticalKey(left.getLetter()) > GameUtils.alphabeticalKey(right.getLetter())) {
                    left.swapPositionWith(right);
                    swapped = true;
                }
                else if(Options.getSortingType() == SortingType.CONSONANTS && GameUtils.vowelsFirstKey(left.getLetter()) > GameUtils.vowelsFirstKey(right.getLetter())) {
                    left.swapPositionWith(right);
                    swapped = true;
                }
            }

            --activeCount;
        }
        while(swapped);
    }

    /**
     * Walks slot ids 0 to 6 and moves each tile found down to the next free slot; tiles in slots
     * 0, 2 and 5 end up in 0, 1 and 2.
     */
    private static void compactRack() {
        int gap = 0;
        for(int uid = 0; uid < 7; ++uid) {
            Tile tile = TileSet.findByUid(uid);
            if(tile != null) {
                if(uid != gap) {
                    tile.moveToRow(gap);
                }

                ++gap;
            }
        }
    }

    /**
     * Seven dots are overwritten at each of rackId's tiles by its display letter; letters below 63
     * and rows rejected against 7 are skipped. Leftover dots are then dropped, digraphs applied
     * and quotes added, so letters at rows 0 and 3 go from "A..B..." to AB and then to 'AB'.
     */
    public static void renderRack(StringBuilder builder, int rackId) {
        GameUtils.setBuilderText(builder, ".......");
        int i;
        for(i = 0; i < TileSet.tileCount; ++i) {
            if((TileSet.tiles[i].isInState(TileState.RACK)) && TileSet.tiles[i].getRackId() == rackId) {
                int row = TileSet.tiles[i].getRow();
                char letter = TileSet.tiles[i].getDisplayLetter();
                if(MathUtil.isValidIndex(row, 7) && letter >= 63) {
                    builder.setCharAt(row, letter);
                }
            }
        }

        GameUtils.replaceAll(builder, ".", "");
        GameUtils.applyDigraphs(builder);
        builder.insert(0, '\'');
        builder.append('\'');
    }

    /**
     * Swaps the tile's bag position with the first later tile of the other kind, consonant or not.
     * It returns false when there is none, so the caller leaves its count unchanged.
     */
    private static boolean balanceVowelsForward(Tile tile) {
        boolean consonant = GameUtils.isConsonant(tile.getLetter());

        int i = tile.getRow() + 1;
        while(i < TileSet.bagSize) {
            Tile found = TileSet.findAt(TileState.BAG, i);
            if(consonant != GameUtils.isConsonant(found.getLetter())) {
                found.setRow(tile.getRow());
                tile.setRow(i);
                return true;
            }

            ++i;
        }

        return false;
    }

    /**
     * drawRack only passes tiles below bag position bagSize - 1, so the first probe at row + 1 is
     * a real position. The loop ends when it wraps back to the tile's own row.
     */
    private static boolean balanceVowelsWrap(Tile tile) {
        byte letter = tile.getLetter();
        boolean consonant = GameUtils.isConsonant(letter);
        // Swap with the second later tile of the same kind but another letter, wrapping around the bag
        int remaining = 2;
        for(int i = tile.getRow() + 1; i != tile.getRow(); i = (i + 1) % TileSet.bagSize) {
            Tile found = TileSet.findAt(TileState.BAG, i);
            if((consonant == GameUtils.isConsonant(found.getLetter())) && found.getLetter() != letter && (--remaining == 0)) {
                found.setRow(tile.getRow());
                tile.setRow(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Resets the pool, then initializes entries from LetterTable definitions at indices 0, 1, 2
     * and so on until definitionAt returns null.
     */
    public static void loadTiles() {
        TileSet.reset();
        int index = 0;
        TileDefinition definition;

        while((definition = LetterTable.definitionAt(index++)) != null) {
            TileSet.tiles[TileSet.tileCount].initFrom(definition);
        }
    }

    /**
     * Saves the in-play tiles under "<TILES>" as a total plus an array, the layout readFrom reads
     * back.
     */
    public static void writeTo(JsonWriter writer) {
        writer.beginObject("<TILES>").value("total", TileSet.tileCount).beginArray("array");
        int i = 0;
        while(i < TileSet.tileCount) {
            TileSet.tiles[i].writeTo(writer);
            ++i;
        }

        writer.endArray();
        writer.endObject();
    }

    /**
     * Resets the pool and reads total tiles back into pool indices starting at 0, in saved order.
     */
    public static void readFrom(JsonReader reader) throws IOException {
        TileSet.reset();
        reader.seek("<TILES>");
        int total = reader.readInt("total");
        reader.beginArray("array");
        int i = 0;
        while(i < total) {
            TileSet.tiles[i].readFrom(reader);
            ++i;
        }
    }
}
