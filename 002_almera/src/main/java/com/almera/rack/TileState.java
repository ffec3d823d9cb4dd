/*
 * Places a tile can be; Tile.setState counts moves into and out of BAG.
 */
package com.almera.rack;

public enum TileState
{
    UNUSED,
    BAG,
    RACK,
    BOARD,
    RETIRED,
    SWAPPED
}
