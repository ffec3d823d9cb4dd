package com.almera.render;

/**
 * The point of a sprite frame that its position names; Animation reads it from the region's key.
 */
public enum Anchor {
    BOTTOM_CENTRE,
    BOTTOM_LEFT,
    CENTRE,
    CENTRE_LEFT,
    TOP_CENTRE,
    TOP_LEFT
}
