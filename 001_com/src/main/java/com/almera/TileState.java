package com.almera;

/** 
	Location and disposition of a {@code com.almera.Tile Tile}.
*/
public enum TileState {
	/**
	 * Reset state; leaving it adds one to TileSet.tileCount.
	 */
	UNUSED,
	BAG,
	RACK,
	BOARD,
	RETIRED,
	SWAPPED,
}
