package com.almera.board;

/** The kind of a square on the board. */
public enum SquareType {
  /**
   * Default for new or reset squares, and the only type that is not playable.
   */
  WALL,
  BLANK,
  START,
  DOUBLE_LETTER,
  TRIPLE_LETTER,
  DOUBLE_WORD,
  TRIPLE_WORD,
}
