/*
 * Drives a human's turn through Harness the way a player would, by clicks, drags, holds and
 * buttons, and then checks the game's static state: the tile pool, the racks, the bag count, the
 * board view, the turn history and the current activity. Harness.start runs once for the class,
 * and each test opens with Harness.newGame. Tests that change shared settings (window mode,
 * vocabulary override, frame delay) put them back in a finally block. Other tests may rely on
 * those defaults.
 */
package com.almera;

import com.almera.board.Board;
import com.almera.contest.AllocationMethod;
import com.almera.contest.ContestMode;
import com.almera.contest.message.FooterLayout;
import com.almera.contest.message.FooterScreen;
import com.almera.language.AddedWordList;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.rack.Tile;
import com.almera.rack.TileState;
import com.almera.rack.Tiles;
import com.almera.render.Actor;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.util.Point;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The start of a game and what a human does on the rack and the board besides playing a word. */
public class ContestTurnTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    /**
     * Scans every active tile and counts the vowels on the given player's rack, taking the tile's
     * slot as the player index. The result lies between 0 and 7.
     */
    static int vowels(int player) {
        int count = 0;
        for (int i = 0; i < Tiles.getCellCount(); i++) {
            Tile tile = Tiles.getCell(i);
            if (tile.isInState(TileState.RACK) && tile.getSlot() == player && GameLogic.isVowel(tile.getLetter())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aGameStartsWithTheBoardBothRacksTheBagAndTheStarter() throws Exception {
        Harness.newGame();
        Harness.leaveContest();
        Harness.beginGame();
        // The splash is read only once it is attached and has a text socket. Reading it earlier
        // would find no socket.
        Harness.waitFor(() -> SpriteType.SPLASH_TEXT.first().isAttached() && SpriteType.SPLASH_TEXT.first().getSocketCount() > 0, 8);
        // The starter index is zero-based and shown plus one, so starter 0 reads as "Player 1
        // starts".
        assertEquals("Player " + (Players.getStarter() + 1) + " starts", SpriteType.SPLASH_TEXT.first().getFirstSocket().getText().toString());
        assertEquals(15, Board.getRows());
        assertEquals(7, RackController.countTilesMatching(0));
        assertEquals(7, RackController.countTilesMatching(1));
        // Two racks of seven take 14 tiles from the pool, so the bag holds the rest of the active
        // tiles.
        assertEquals(Tiles.getCellCount() - 14, GameLogic.bagCount);
    }

    @Test
    public void aTapShufflesTheRackAndRacksAreSortedByTheOption() throws Exception {
        // The option is set before the game starts, so the first rack is already sorted. Its
        // letter codes must then never decrease from left to right.
        GameOptions.setSortingType(SortingType.ALPHABETICAL);
        Harness.newGame();
        Tile[] before = new Tile[7];
        for (int i = 0; i < 7; i++) {
            before[i] = RackController.tileAtPosition(i);
            assertTrue(i == 0 || before[i - 1].getLetter() <= before[i].getLetter());
        }
        // Two clicks on the same rack tile make a double click, which shuffles the rack.
        Harness.click(RackController.tileAtPosition(3).getSprite());
        Harness.click(RackController.tileAtPosition(3).getSprite());
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 3);
        for (int i = 0; i < 7; i++) {
            // After the shuffle, each rack position holds a different Tile object than it did
            // before.
            assertNotSame(before[i], RackController.tileAtPosition(i));
        }
        GameOptions.setSortingType(SortingType.CONSONANTS);
        RackController.sortRack();
        // Once a consonant has been seen, the flag stays set, so any vowel after it fails the
        // check.
        boolean consonant = false;
        for (int i = 0; i < 7; i++) {
            boolean vowel = GameLogic.isVowel(RackController.tileAtPosition(i).getLetter());
            assertFalse("vowels come first", consonant && vowel);
            consonant |= !vowel;
        }
    }

    @Test
    public void doubleClicksZoomTheBoardADragPansItAndAHoldNamesTheSquare() throws Exception {
        Harness.newGame();
        Point corner = new Point().set(0, 0);
        // These are the pixel coordinates of the corner square (0, 0) at normal zoom. The hold at
        // the end reads them again because zooming moves them.
        float x = Board.cellAt(corner).getPixelX(), y = Board.cellAt(corner).getPixelY();
        Harness.click(x, y);
        Harness.click(x, y);
        Harness.run(0.6f);
        // A double click on the board zooms in. The 0.6 second run lets the zoom finish before the
        // check.
        assertTrue(Board.isScrolling());
        float left = Board.boardRect.left;
        // Dragging 100 pixels to the left pans the zoomed board, so its left edge moves further
        // left.
        Harness.drag(0, 0, -100, 0);
        assertTrue(Board.boardRect.left < left);
        Harness.click(0, 0);
        Harness.click(0, 0);
        Harness.run(0.6f);
        assertFalse(Board.isScrolling());
        // Holding on the corner square for 0.8 seconds puts that square's name in the header.
        Harness.hold(Board.cellAt(corner).getPixelX(), Board.cellAt(corner).getPixelY(), 0.8f);
        assertEquals("Triple word score", ContestTest.header());
    }

    @Test
    public void markedTilesAreSwappedForTilesFromTheBag() throws Exception {
        Harness.newGame();
        // A swap returns each marked tile to the bag and draws a replacement, so the bag count
        // ends where it started.
        int bag = GameLogic.bagCount;
        Harness.clickButton("Swap");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.SWAP_QUERY), 3);
        Tile marked = RackController.tileAtPosition(0);
        Harness.click(marked.getSprite());
        Harness.clickButton("OK");
        Harness.waitFor(() -> Players.getCurrentIndex() == 1, 5);
        assertTrue(marked.isInState(TileState.BAG));
        assertEquals(bag, GameLogic.bagCount);
        assertEquals(7, RackController.countTilesMatching(0));
        assertEquals("Swap", TurnHistory.getTurnText(0).toString());
    }

    @Test
    public void aSwapWithNothingMarkedPassesTheTurn() throws Exception {
        Harness.newGame();
        Harness.clickButton("Swap");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.SWAP_QUERY), 3);
        Harness.clickButton("Pass");
        Harness.waitFor(() -> Players.getCurrentIndex() == 1, 5);
        assertEquals("Pass", TurnHistory.getTurnText(0).toString());
        // A swap with nothing marked counts as a pass, so the history ends with one pass.
        assertEquals(1, TurnHistory.countTrailingPasses());
    }

    @Test
    public void inTheWindowTheButtonsSitInTheFooterBesideTheBagAndPassTheTurn() throws Exception {
        SettingsTest.window(true);
        try {
            Harness.newGame();
            Harness.run(0.5f);
            List<Actor> shown = new ArrayList<>();
            // Only the first seven button sprites are checked, and only those attached on screen
            // count.
            for (int i = 0; i < 7; i++) {
                if (SpriteType.BUTTON.get(i).isAttached()) {
                    shown.add(SpriteType.BUTTON.get(i));
                }
            }
            shown.sort(Comparator.comparing(Actor::getX));
            assertEquals(2, shown.size());
            // The edge starts at the right of the footer rectangle. Each button's left side, its x
            // minus half its width, must lie at or past the edge, and the edge then moves to that
            // button's right side.
            float edge = FooterLayout.footerRect.right;
            for (Actor button : shown) {
                assertTrue("clear of the bag or the button before", button.getX() - button.getWidth() / 2 >= edge);
                edge = button.getX() + button.getWidth() / 2;
                assertTrue(FooterScreen.bounds.contains(button.getX(), button.getBottom() + button.getHeight() / 2));
            }
            // The last button must also end inside the footer screen.
            assertTrue(edge <= FooterScreen.bounds.right);
            Harness.clickButton("Swap");
            Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.SWAP_QUERY), 3);
            Harness.clickButton("Pass");
            Harness.waitFor(() -> Players.getCurrentIndex() == 1, 5);
        } finally {
            Harness.leaveContest();
            SettingsTest.window(false);
        }
    }

    @Test
    public void noAndYesComeToAnUnknownWordPlayedInALateFrame() throws Exception {
        ContestMode.setVocabOverride(true);
        try {
            Harness.newGame();
            // X and Q are placed side by side to form XQ, which the checks below treat as an
            // unknown word.
            ContestTest.rack("XQZJVKW", 8, 10, 10, 8, 4, 5, 4);
            Harness.place(0, 7, 7);
            Harness.place(1, 8, 7);
            // Frames 0.15 s apart: the hide timer that the query starts has run out by the next one.
            Harness.frameSleep = 150;
            Harness.run(0);
            Harness.clickButton("Play");
            // The short frame delay comes back right after the click, so the wait and the query
            // run at normal speed.
            Harness.frameSleep = 8;
            Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.ADD_QUERY), 3);
            Harness.run(0.5f);
            assertTrue(Harness.shows("No") && Harness.shows("Yes"));
            Harness.clickButton("Yes");
            Harness.waitFor(() -> Players.getCurrentIndex() == 1, 8);
            // Answering Yes adds the word to the added-word list and ends the turn.
            assertTrue(AddedWordList.matches(new StringBuilder("XQ")));
        } finally {
            Harness.frameSleep = 8;
            ContestMode.setVocabOverride(false);
        }
    }

    @Test
    public void balancedAndHelpfulRacksHoldVowels() throws Exception {
        for (AllocationMethod method : new AllocationMethod[] {AllocationMethod.BALANCED, AllocationMethod.HELPFUL}) {
            Harness.newGame();
            // The method is set during one game, and that game is then left. A second new game
            // deals with the method, and the assertion checks that the setting survived.
            ContestMode.setAllocationMethod(method);
            Harness.leaveContest();
            Harness.newGame();
            assertEquals(method, ContestMode.getAllocationMethod());
            assertTrue(method + " gives vowels", vowels(0) >= 1 && vowels(0) <= 5);
        }
    }
}
