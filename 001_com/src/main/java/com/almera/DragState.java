/*
 * Four conditions a current-rack tile can be tested against through Tile.isInDragState.
 */
package com.almera;

public enum DragState {
	IN_SLOT,
	OVER_BOARD,
	BEING_DRAGGED,
	TAGGED,
}
