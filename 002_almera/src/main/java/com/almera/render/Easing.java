package com.almera.render;

/**
 * The curves a Tween can follow; Tween.update computes each one.
 */
public enum Easing {
    LINEAR,
    IN_QUAD,
    OUT_QUAD,
    IN_OUT_QUAD,
    OUT_BACK
}
