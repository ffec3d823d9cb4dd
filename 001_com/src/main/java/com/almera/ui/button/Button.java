package com.almera.ui.button;

public enum Button {
   /**
    * Marks an empty slot, and ButtonBar does not count it.
    */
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
