/*
 * Four constants for a dragged tile: in a slot, over the board, moving, or tagged.
 */
package com.almera.rack;

public enum TileDragState
{
    IN_SLOT,
    OVER_BOARD,
    BEING_DRAGGED,
    TAGGED
}
