/*
 * Declares fourteen button kinds, from NONE through YES, as enum constants.
 */
package com.almera.button;

public enum ButtonKind {
   NONE,
   CANCEL,
   DISALLOW,
   DONE,
   HINT,
   NEXT,
   NO,
   OK,
   PASS,
   PLAY,
   PREVIOUS,
   RECALL,
   SWAP,
   YES;
}
