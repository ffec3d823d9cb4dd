/*
 * Holds one square's mutable drawing attributes: a tint, a rotation, a main animation with its
 * frame index, and an optional overlay animation with its own frame index.
 */
package com.almera.board;

import com.badlogic.gdx.graphics.Color;
import com.almera.render.Animation;

/** A square's current view attributes. */
public final class SquareRenderState {

  public final Square square;

  public Color tint = new Color();
  public float rotation = 0f;

  public Animation animation = null;
  public int frameIndex = 0;

  /**
   * Starts null, so a new state carries no overlay until one is assigned.
   */
  public Animation overlayAnimation = null;
  public int overlayFrameIndex = 0;

  public SquareRenderState(Square square) { this.square = square; }
}
