package com.almera.rack;

import com.almera.board.Board;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;

import java.io.IOException;

/**
 * Contains all the tile objects of the game, in play or not.  Use the
 * provided methods to look them up, count them, reset them and save or
 * restore them.
 */
public final class Tiles {
    /**
     * Every tile exists for the life of the class and is reused rather than recreated. cellCount
     * must never exceed this, or the scans that run up to cellCount throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int MAXIMUM_TILES = 220;
    private static final Tile[] cells = new Tile[MAXIMUM_TILES];

    /* State variables */
    private static int cellCount;

    static {
        // Create every tile once up front
        for (int c = 0; c < cells.length; c++) {
            // Each tile is built with its own slot index.
            cells[c] = new Tile(c);
        }
    }


    /* Board operations */

    public static void resetBoard() {
        // Remove all letters, including those past the active total
        for (int p = 0; p < cells.length; p++) {
            cells[p].reset();
        }

        cellCount = 0;
        // The bag count is cleared together with the tile count, so both start empty.
        GameLogic.bagCount = 0;
    }

    public static int getCellCount() {
        return cellCount;
    }

    public static void addCell() {
        // There is no bound check here, so callers must keep the count at or below MAXIMUM_TILES
        // between resets.
        ++cellCount;
    }

    public static int countCellsInZone(TileState state) {
        if (state == TileState.RACK) {
            // Rack tiles are counted for the current player
            return RackController.countTilesMatching(Players.getCurrentIndex());
        }

        // Every state other than RACK scans only the active tiles below cellCount.
        int counter = 0;
        for (int p = 0; p < cellCount; p++) {
            if (cells[p].isInState(state)) {
                counter++;
            }
        }

        return counter;
    }

    public static int countCellsByLetter(byte letter) {
        int counter = 0;
        for (int p = 0; p < cellCount; p++) {
            if (cells[p].getLetter() == letter) {
                counter++;
            }
        }

        return counter;
    }

    public static Tile getCell(int index) {
        // This checks against the whole pool, not cellCount, so it can return an inactive tile.
        // Out-of-range indexes give null.
        if (MathUtil.isValidIndex(index, cells.length)) {
            return cells[index];
        } else {
            return null;
        }
    }

    /**
     * Returns the first tile in the given state whose column matches.
     */
    public static Tile findCellInZone(TileState state, int col) {
        Tile cell;
        for (int p = 0; p < cellCount; p++) {
            cell =  cells[p];
            if (cell.isInState(state) && cell.getCol() == col) {
                return cell;
            }
        }

        return null;
    }

    public static Tile findCellAtPosition(TileState state,
            int col, int row) {
        // Coordinates outside the painter's grid return null without scanning.
        if (!MathUtil.isValidIndex(col, Board.getRows())
                || !MathUtil.isValidIndex(row, Board.getColumns())) {
            return null;
        }

        Tile cell;
        for (int p = 0; p < cellCount; p++) {
            cell =  cells[p];
            if (cell.isInState(state) && cell.getPosition().x == col
                    && cell.getPosition().y == row) {
                return cell;
            }
        }

        return null;
    }

    public static Tile firstCellInZone(TileState state) {
        for (int p = 0; p < cellCount; p++) {
            if (cells[p].isInState(state)) {
                return cells[p];
            }
        }

        // No match
        return null;
    }

    public static Tile findCellBySprite(Actor sprite) {
        for (int p = 0; p < cellCount; p++) {
            // Matches by reference to the same Actor object, not by equality.
            if (cells[p].getSprite() == sprite) {
                return cells[p];
            }
        }

        // No match
        return null;
    }

    /* Persistence operations */

    public static void writeBoard(JsonWriter outstream) {
        // readBoard() expects exactly this layout, with the total first and then the tiles in slot
        // order.
        outstream.beginNamedObject("<TILES>")
            .writeIntProperty("total", cellCount)
            .beginNamedArray("array");
        for (int p = 0; p < cellCount; p++) {
            cells[p].writeTo(outstream);
        }

        // End array and tiles entity
        outstream.endArray();
        outstream.endObject();
    }

    /**
     * Resets the board and restores its tiles from the given stream.
     */
    public static void readBoard(JsonReader instream) throws IOException {
        // Resetting first clears every slot, including ones past the saved total left over from
        // earlier play.
        resetBoard();

        instream.findObject("<TILES>");
        int total = instream.readInt("total");
        instream.beginNamedArray("array");
        // Tiles go back into slots 0 to total - 1 in the order they were written. A total above
        // MAXIMUM_TILES throws ArrayIndexOutOfBoundsException.
        for (int e = 0; e < total; e++) {
            Tile cell = cells[e];
            cell.readFrom(instream);
        }
    }
} // end of Board class
