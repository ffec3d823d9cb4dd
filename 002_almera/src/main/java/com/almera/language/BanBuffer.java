package com.almera.language;

import com.almera.MoveTree;
import com.almera.contest.ContestMode;
import com.almera.contest.message.ContestMessenger;
import com.almera.screen.GameState;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;

/**
 * Holds the word chosen for banning and carries out the ban.
 * */
public final class BanBuffer {

    /**
     * The word to be banned.
     */
    private static final StringBuilder buffer = new StringBuilder(21);

    private static void clearBuffer() {
        buffer.setLength(0);
    }

    /**
     * @return the internal text buffer.
     */
    public static StringBuilder getBuffer() {
        return buffer;
    }

    public static void startQuery() {
        /* Start again from the first candidate. */
        Players.getOtherMove().resetChildIndex();
        nextCandidate();
    }

    /**
     * Copies the next candidate word into the buffer, or cancels the ban if
     * there is none left.
     */
    public static void nextCandidate() {
        MoveTree tree;
        // Null means no candidate is left. The buffer is emptied and the human's thinking turn is
        // scheduled.
        if ((tree = Players.getOtherMove().nextChild()) == null) {
            clearBuffer();
            CurrentActivity.scheduleAfterLast(Activity.HUMAN_THINK);
            ContestMessenger.showStatement(Translations.translate(TranslationKey.BAN_CANCELLED));
            return;
        }

        // The buffer holds one word at a time, and each call overwrites the previous candidate.
        GameLogic.copyFrom(buffer, tree.getWordText());
        ContestMessenger.showActionMessage();
    }

    /**
     * Bans the word in the buffer and restarts the current turn.
     */
    public static void executeBan() {
        // The ban is recorded after the turn is undone and before it is saved, so the saved turn
        // already carries the ban.
        ContestMode.undoTurn();
        BannedWordList.add(buffer);
        // BannedWordList kept its own String, so clearing the buffer here does not undo the ban.
        clearBuffer();
        ContestMode.saveTurn();
        GameState.restartCurrent();
        GameLogic.fadeIn();

        ContestMessenger.showStatement(Translations.translate(TranslationKey.BAN_EXECUTED));
    }

}
