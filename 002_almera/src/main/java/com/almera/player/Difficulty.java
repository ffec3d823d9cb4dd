package com.almera.player;

/**
 * A player's level, weakest first; HUMAN is last. Saved by name, so the names stay.
 */
public enum Difficulty {
    NOVICE,
    NORMAL,
    SKILLED,
    EXPERT,
    MASTER,
    HUMAN;

    public static int count() {
        return values().length;
    }

    /**
     * A player selector index: the levels first, then the accounts, which are human.
     */
    public static Difficulty fromIndex(int index) {
        return index < count() ? values()[index] : HUMAN;
    }
}
