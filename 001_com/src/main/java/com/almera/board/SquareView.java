package com.almera.board;

import com.badlogic.gdx.graphics.Color;
import com.almera.graphics.Animation;

/** A square's current view attributes. */
public final class SquareView {

  /**
   * Back reference read by Theme.styleSquare for the square's type and position.
   */
  public final Square square;

  /**
   * Mutated in place by each styling pass rather than replaced.
   */
  public Color tint = new Color();
  public float rotation = 0f;

  public Animation texture = null;
  public int textureIndex = 0;

  public Animation overlayTexture = null;
  public int overlayIndex = 0;

  public SquareView(Square square) { this.square = square; }
}
