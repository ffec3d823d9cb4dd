/*
 * Plays short games against the computer through the Harness and checks what the game exposes: the
 * turn history text, player scores, the current activity, hint counts, header messages, and the
 * added and banned word lists. Each test starts with Harness.newGame(), and most then call
 * ContestTest.playCat() so that the human has moved and the computer must answer. computerMove()
 * is the shared synchronisation point: it waits for player 0 to be current again while the last
 * turn is under review, then reads the history line of the step just finished. A few tests set
 * static options such as the hint mode or the shown rack back at their end, since later tests read
 * them.
 */
package com.almera;

import com.almera.contest.ContestMode;
import com.almera.language.AddedWordList;
import com.almera.language.BannedWordList;
import com.almera.language.LanguageFilter;
import com.almera.player.Difficulty;
import com.almera.player.Players;
import com.almera.rack.RackController;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The computer opponent, hints, unknown and disallowed words, the hidden rack and definitions. */
public class OpponentTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    /** Waits for the computer's move, and returns the word and score the history shows for it. */
    static String computerMove() {
        // The turn must be back with player 0 and the last turn on review; the extra half run
        // passes before the history is read.
        Harness.waitFor(() -> Players.getCurrentIndex() == 0 && CurrentActivity.isCurrent(Activity.REVIEW_LAST_TURN), 20);
        Harness.run(0.5f);
        // getStep() has already moved past the computer's turn, so step - 1 is the move it just
        // played.
        return TurnHistory.getTurnText(ContestMode.getStep() - 1).toString();
    }

    @Test
    public void theComputerPlaysAWordItsLevelAllowsAndScoresIt() throws Exception {
        Harness.newGame();
        ContestTest.playCat();
        String move = computerMove();
        int score = Players.getPlayer(1).getScore();
        // The history entry ends with the score in brackets, so a player 1 score of 12 needs text
        // such as 'WORD (12)'.
        assertTrue(move, move.endsWith("(" + score + ")") && score > 0);
        // The move as it stands on the board: every word it formed is known at the computer's level.
        Players.getOther().validateMove();
        assertTrue(Players.getOtherMove().hasMultipleTiles());
        assertEquals(score, Players.getOtherMove().getScore());
        // The child iterator is rewound before the walk, which then calls nextChild() until it
        // returns null; without the rewind the walk could begin after the first word.
        Players.getOtherMove().resetChildIndex();
        for (MoveTree word = Players.getOtherMove().nextChild(); word != null; word = Players.getOtherMove().nextChild()) {
            assertTrue(word.getWordText().toString(), LanguageFilter.isAllowed(word, Difficulty.NORMAL));
        }
        assertEquals(7, RackController.countTilesMatching(1));
    }

    @Test
    public void everyLevelPlaysAndTheNoviceKeepsToShortWords() throws Exception {
        for (Difficulty level : new Difficulty[] {Difficulty.NOVICE, Difficulty.SKILLED, Difficulty.EXPERT, Difficulty.MASTER}) {
            Harness.newGame();
            // The level is set after newGame() so each pass plays a fresh game at that difficulty;
            // the human places nothing and clicks Swap, then Pass.
            Players.getPlayer(1).setDifficulty(level);
            Harness.clickButton("Swap");
            Harness.clickButton("Pass");
            String move = computerMove();
            // The whole entry must be capital letters, one space and a bracketed number, for
            // example 'CAT (10)'.
            assertTrue(level + ": " + move, move.matches("[A-Z]+ \\(\\d+\\)"));
            if (level == Difficulty.NOVICE) {
                // The index of the first space equals the word length, so <= 5 limits a novice
                // word to five letters.
                assertTrue(move, move.indexOf(' ') <= 5);
            }
        }
    }

    @Test
    public void theComputerShowsThatItIsThinkingOnSlowFrames() throws Exception {
        Harness.newGame();
        ContestTest.playCat();
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.AI_THINK), 5);
        // Frames are slowed from a sleep of 8 to 250 while the computer works; the finally block
        // puts 8 back even when the wait fails, so later tests run at their usual speed.
        Harness.frameSleep = 250;
        try {
            Harness.waitFor(() -> SpriteType.HEADER_DISPLAY.first().getSocket(1).getText().toString().contains("?"), 5);
        } finally {
            Harness.frameSleep = 8;
        }
    }

    @Test
    public void aHintPlacesTheBestWordAndCountsDown() throws Exception {
        GameOptions.setHintMode(HintMode.SHOW_WORD);
        Harness.newGame();
        int hints = Players.getCurrent().getHintCount();
        // The second socket of the hint button shows the hints left to the current player.
        assertEquals(String.valueOf(hints), SpriteType.BUTTON.get(1).getSocket(1).getText().toString());
        Harness.clickButton("Hint");
        // The hint counts as done once control is back with the human and more than one tile sits
        // over the board.
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK) && RackController.countOverBoardTiles() > 1, 20);
        assertEquals(hints - 1, Players.getCurrent().getHintCount());
        Harness.clickButton("Play");
        Harness.waitFor(() -> Players.getPlayer(0).getScore() > 0, 8);
    }

    @Test
    public void aPositionHintFlashesTheSquaresAndAsksBeforePlacingTheWord() throws Exception {
        GameOptions.setHintMode(HintMode.SHOW_POSITION_WORD);
        Harness.newGame();
        int hints = Players.getCurrent().getHintCount();
        Harness.clickButton("Hint");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.PREVIEW_HINT), 20);
        Harness.run(0.5f);
        assertTrue(HintFlasher.hasHints());
        assertTrue(SpriteType.ALT_TILE.get(0).isAttached());
        assertEquals("Press Hint again to place the word", ContestTest.header());
        Harness.clickButton("Yes");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 5);
        assertTrue(RackController.countOverBoardTiles() > 1);
        // Flashing the squares and then placing the word spends two hints, so a count of 3 falls
        // to 1.
        assertEquals(hints - 2, Players.getCurrent().getHintCount());
        // Puts SHOW_WORD back for the tests that follow.
        GameOptions.setHintMode(HintMode.SHOW_WORD);
    }

    @Test
    public void aHintWithNoWordSaysSoAndKeepsTheHint() throws Exception {
        Harness.newGame();
        // A rack made only of Q tiles leaves the hint search nothing to play.
        ContestTest.rack("QQQQQQQ", 10, 10, 10, 10, 10, 10, 10);
        int hints = Players.getCurrent().getHintCount();
        Harness.clickButton("Hint");
        Harness.waitFor(() -> ContestTest.header().equals("No word could be found"), 20);
        // A failed search spends nothing: the count is the same as before the click.
        assertEquals(hints, Players.getCurrent().getHintCount());
    }

    @Test
    public void anUnknownWordIsAddedOrPenalizedWithTheOverride() throws Exception {
        ContestMode.setVocabOverride(true);
        ContestMode.setPenalties(true);
        Harness.newGame();
        assertTrue(ContestMode.isVocabOverrideActive());
        ContestTest.rack("ZQXJVKW", 10, 10, 8, 8, 4, 5, 4);
        // The first two rack tiles go to cells (7,7) and (8,7), forming ZQ.
        Harness.place(0, 7, 7);
        Harness.place(1, 8, 7);
        ContestTest.play();
        assertEquals("ZQ is not in the dictionary. Add it?", ContestTest.header());
        Harness.clickButton("No");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 5);
        // With penalties on, refusing to add the word takes points off, and the score falls from 0
        // to -40.
        assertEquals(-40, Players.getPlayer(0).getScore());
        // The tiles are still placed, so playing again asks the same question; accepting adds ZQ
        // and passes the turn to player 1.
        ContestTest.play();
        Harness.clickButton("Yes");
        Harness.waitFor(() -> Players.getCurrentIndex() == 1, 8);
        assertTrue(AddedWordList.matches(new StringBuilder("ZQ")));
        assertEquals(0, Players.getPlayer(0).getScore());
    }

    @Test
    public void anUnknownWordIsOnlyWarnedAboutWithoutTheOverride() throws Exception {
        ContestMode.setVocabOverride(false);
        Harness.newGame();
        ContestTest.rack("ZQXJVKW", 10, 10, 8, 8, 4, 5, 4);
        Harness.place(0, 7, 7);
        Harness.place(1, 8, 7);
        ContestTest.play();
        // Without the override the header only warns and offers no question; after OK the turn
        // stays with the human at no cost.
        assertEquals("ZQ is not in the dictionary", ContestTest.header());
        Harness.clickButton("OK");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 5);
        assertEquals(0, Players.getPlayer(0).getScore());
    }

    @Test
    public void aDisallowedComputerWordIsBannedAndTheComputerPlaysAgain() throws Exception {
        ContestMode.setVocabOverride(true);
        Harness.newGame();
        ContestTest.playCat();
        String move = computerMove();
        // The word is everything before the first space, for example CAT from 'CAT (10)'.
        String word = move.substring(0, move.indexOf(' '));
        Harness.clickButton("Disallow");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.BAN_QUERY), 3);
        assertEquals("Ban the word " + word + "?", ContestTest.header());
        Harness.clickButton("Yes");
        String again = computerMove();
        assertTrue(BannedWordList.matches(new StringBuilder(word)));
        // The trailing space in the prefix check lets a longer word that merely starts with the
        // banned letters pass.
        assertFalse(again, again.startsWith(word + " "));
        // Player 0 keeps the 10 points expected from playCat(); the ban does not touch them.
        assertEquals(10, Players.getPlayer(0).getScore());
    }

    @Test
    public void aHiddenRackIsHandedOverWithAReadyMessage() throws Exception {
        // As the rules page calls it: false turns the hidden rack on.
        ContestMode.setAiRackShown(false);
        Harness.newGame();
        Harness.secondPlayerHuman();
        ContestTest.playCat();
        // With a second human and the rack hidden, the turn change stops in CHANGE_PLAYER to show
        // the handover message.
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.CHANGE_PLAYER), 8);
        Harness.run(0.5f);
        assertEquals("Player 2, get ready", ContestTest.header());
        Harness.clickButton("OK");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.REVIEW_LAST_TURN), 5);
        assertEquals(1, Players.getCurrentIndex());
        // Puts the shown rack back for the tests that follow.
        ContestMode.setAiRackShown(true);
    }

    @Test
    public void draggingAlongAWordOffersDefinitionsInThePro() throws Exception {
        Harness.newGame();
        ContestTest.playCat();
        computerMove();
        Harness.run(1);
        // The drag starts at cell (6,7) and runs three square widths to the right along the same
        // row.
        com.almera.util.Point c = new com.almera.util.Point().set(6, 7);
        float x = com.almera.board.Board.cellAt(c).getPixelX(), y = com.almera.board.Board.cellAt(c).getPixelY();
        Harness.drag(x, y, x + 3 * com.almera.board.Square.getBaseSize(), y);
        assertEquals("Word definitions are in the PRO version", ContestTest.header());
        // Even without definitions, the letters under the drag are collected into queryLetters.
        assertNotEquals(0, com.almera.infoscreen.WordDefinition.queryLetters.length());
    }
}
