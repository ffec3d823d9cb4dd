package com.almera;

import com.almera.contest.message.VeilEffects;
import com.almera.player.Players;
import com.almera.rack.RackController;
import com.almera.rack.Tile;
import com.almera.rack.TileDistribution;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The human turn on board 1: placing tiles, the placement rules, scoring and the end of the turn. */
public class ContestTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    /** Gives the rack tiles these letters ('?' for a blank) and points, in rack order. */
    static void rack(String letters, int... points) {
        for (int i = 0; i < letters.length(); i++) {
            Tile tile = RackController.tileAtPosition(i);
            tile.setLetter((byte) (letters.charAt(i) == '?' ? 37 : letters.charAt(i) - 'A')).setScore(points[i]);
            tile.attachLabels();
        }
    }

    static String header() {
        return SpriteType.HEADER_DISPLAY.first().getSocket(0).getText().toString();
    }

    static void play() {
        Harness.clickButton("Play");
        Harness.run(1.5f);
    }

    /** The human plays CAT across the start square, for 10 points. */
    static void playCat() {
        rack("CATSDOG", 3, 1, 1, 1, 2, 1, 2);
        Harness.place(0, 6, 7);
        Harness.place(1, 7, 7);
        Harness.place(2, 8, 7);
        play();
    }

    static void recall() {
        Harness.clickButton("Recall");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK) && RackController.countRackTiles() == 7, 3);
    }

    @Test
    public void aWordAcrossTheStartSquareScoresRefillsAndPassesTheTurn() throws Exception {
        Harness.newGame();
        rack("CATSDOG", 3, 1, 1, 1, 2, 1, 2);
        Harness.place(0, 6, 7);
        Harness.place(1, 7, 7);
        Harness.place(2, 8, 7);
        // The start square doubles the word: (3 + 1 + 1) x 2.
        assertEquals(10, Players.getCurrentMove().getScore());
        play();
        Harness.waitFor(() -> Players.getCurrentIndex() == 1, 8);
        assertEquals(10, Players.getPlayer(0).getScore());
        assertEquals(7, RackController.countTilesMatching(0));
    }

    @Test
    public void eachPlacementRuleGivesItsMessage() throws Exception {
        Harness.newGame();
        rack("CATSDOG", 3, 1, 1, 1, 2, 1, 2);
        Harness.place(0, 7, 7);
        play();
        assertEquals("The word is too short", header());
        recall();
        Harness.place(0, 2, 2);
        Harness.place(1, 3, 2);
        play();
        assertEquals("The first word must cover the start square", header());
        recall();
        Harness.place(0, 7, 7);
        Harness.place(1, 8, 8);
        play();
        assertEquals("Tiles must be in one straight line", header());
        recall();
        Harness.place(0, 6, 7);
        Harness.place(1, 8, 7);
        play();
        assertEquals("The word must have no gaps", header());
        recall();
        Harness.secondPlayerHuman();
        playCat();
        Harness.nextHumanTurn(1);
        rack("ATXZQEE", 1, 1, 8, 10, 10, 1, 1);
        Harness.place(0, 2, 2);
        Harness.place(1, 3, 2);
        play();
        assertEquals("The word must join the words on the board", header());
    }

    @Test
    public void lettersAndWordsAreMultipliedAndCrossWordsScore() throws Exception {
        Harness.newGame();
        Harness.secondPlayerHuman();
        playCat();
        Harness.nextHumanTurn(1);
        rack("ATXZQEE", 2, 4, 8, 10, 10, 1, 1);
        // AT on row 8: A on a double word square under C, T under A.
        Harness.place(0, 6, 8);
        Harness.place(1, 7, 8);
        // AT: (2 + 4) x 2 = 12; CA: (3 + 2) x 2 = 10, the C counting plain; AT down: 1 + 4 = 5.
        assertEquals(27, Players.getCurrentMove().getScore());
        recall();
        Harness.place(4, 5, 6);
        Harness.place(3, 5, 7);
        // QZ down column 5 on plain squares, and ZCAT across row 7 with CAT counting plain.
        assertEquals(20 + 15, Players.getCurrentMove().getScore());
    }

    @Test
    public void allSevenTilesScoreTheBonusAndABlankScoresNothing() throws Exception {
        Harness.newGame();
        rack("PLANTE?", 3, 1, 1, 1, 1, 1, 0);
        for (int i = 0; i < 6; i++) {
            Harness.place(i, 4 + i, 7);
        }
        Harness.place(6, 10, 7);
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.CHOOSE_BLANK), 3);
        Harness.run(1);
        // The letters to choose from stand in rows spread over the veil's height, inside it.
        for (int i = 0; i < TileDistribution.countScoringLetters(); i++) {
            assertTrue(VeilEffects.veilBounds.contains(SpriteType.ALT_TILE.get(i).getX(), SpriteType.ALT_TILE.get(i).getY()));
        }
        Harness.click(SpriteType.ALT_TILE.get(18));
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 3);
        // (3 + 1 x 5 + 0) x 2 for the start square, plus 40 for all seven tiles.
        assertEquals(16 + 40, Players.getCurrentMove().getScore());
        assertEquals(7, Players.getCurrentMove().getTileCount());
    }
}
