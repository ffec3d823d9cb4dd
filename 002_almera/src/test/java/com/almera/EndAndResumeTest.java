/*
 * Plays games to their end, opens the information panels, and leaves and resumes games, checking
 * scores, headers, screens and the started and completed counters. A game ends here in two ways:
 * four passes in a row, or an empty rack with an empty bag. The state helper turns the saved game
 * into one string. Comparing that string before leaving and after resuming shows that the resume
 * restored it.
 */
package com.almera;

import com.almera.board.Board;
import com.almera.contest.ContestMode;
import com.almera.contest.message.FooterLayout;
import com.almera.contest.message.PlayerFooter;
import com.almera.language.AddedWordList;
import com.almera.language.BannedWordList;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.rack.Tile;
import com.almera.rack.TileState;
import com.almera.rack.Tiles;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.util.Point;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The end of a game, the information panels, leaving a game and resuming it. */
public class EndAndResumeTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    /**
     * Swap opens the query, and Pass with nothing marked passes the turn. The two clicks come one
     * right after the other, with no wait between them.
     */
    static void pass() {
        Harness.clickButton("Swap");
        Harness.clickButton("Pass");
    }

    /**
     * This waits up to 12 seconds for the end board. It then runs one more second so the header
     * and buttons are shown.
     */
    static void waitForEnd() {
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.VIEW_END_BOARD), 12);
        Harness.run(1);
    }

    /** Everything the contest save holds, as text. */
    static String state() {
        StringBuilder text = new StringBuilder();
        // The text holds the step, level and bag count, then each player's score and difficulty,
        // then every active tile, then each turn's text.
        text.append(ContestMode.getStep()).append(' ').append(Board.getLevel()).append(' ').append(GameLogic.bagCount);
        for (int p = 0; p < 2; p++) {
            text.append(' ').append(Players.getPlayer(p).getScore()).append(' ').append(Players.getPlayer(p).getDifficulty());
        }
        for (int i = 0; i < Tiles.getCellCount(); i++) {
            Tile t = Tiles.getCell(i);
            // A rack is sorted again when the game is shown, so only board places are compared.
            text.append(" ").append(t.getLetter()).append(t.isInState(TileState.BAG) ? 'B' : 'x').append(t.getSlot());
            if (t.isInState(TileState.BOARD)) {
                text.append(t.getPosition().x).append(',').append(t.getPosition().y);
            }
        }
        for (int i = 0; i < ContestMode.getStep(); i++) {
            text.append(" ").append(TurnHistory.getTurnText(i));
        }
        return text.toString();
    }

    @Test
    public void fourPassesInARowEndTheGameAndTheRacksAreSettled() throws Exception {
        Harness.newGame();
        Harness.secondPlayerHuman();
        for (int i = 0; i < 4; i++) {
            // With i % 2, the turns alternate between players 0 and 1, so each player passes
            // twice.
            Harness.nextHumanTurn(i % 2);
            pass();
        }
        waitForEnd();
        assertTrue(ContestMode.isGameOver());
        for (int p = 0; p < 2; p++) {
            // Nobody scored, so settling the racks leaves each player with minus their rack value.
            assertEquals(-Players.getPlayer(p).getRackValue(), Players.getPlayer(p).getScore());
        }
        boolean drawn = Players.getPlayer(0).getScore() == Players.getPlayer(1).getScore();
        // The winner number is one-based. A higher score for player 0 reads "Player 1 wins", and
        // otherwise "Player 2 wins".
        String winner = "Player " + (Players.getPlayer(0).getScore() > Players.getPlayer(1).getScore() ? 1 : 2) + " wins";
        assertEquals(drawn ? "The game is drawn" : winner, ContestTest.header());
        int completed = GameOptions.getGamesCompleted();
        Harness.clickButton("Done");
        Harness.waitFor(() -> GameState.isState(ScreenId.TRIAL_MENU) || GameState.isState(ScreenId.MAIN_MENU), 3);
        assertEquals(completed + 1, GameOptions.getGamesCompleted());
        // The trial menu follows only when the new count modulo 4 is 1. For example, a count of 0
        // becomes 1 and shows it, and a count of 4 becomes 5 and shows it.
        assertEquals((completed + 1) % 4 == 1, GameState.isState(ScreenId.TRIAL_MENU));
    }

    @Test
    public void anEmptyRackWithAnEmptyBagEndsTheGameAndTheLoserPaysItsRack() throws Exception {
        Harness.newGame();
        for (int i = 0; i < Tiles.getCellCount(); i++) {
            Tile tile = Tiles.getCell(i);
            // Retiring the whole bag and player 0's rack positions above 2 leaves player 0 three
            // tiles and an empty bag.
            if (tile.isInState(TileState.BAG) || tile.isInState(TileState.RACK) && tile.getSlot() == 0 && tile.getRackPosition() > 2) {
                tile.setState(TileState.RETIRED);
            }
        }
        Harness.run(0.5f);
        ContestTest.rack("CAT", 3, 1, 1);
        Harness.place(0, 6, 7);
        Harness.place(1, 7, 7);
        Harness.place(2, 8, 7);
        ContestTest.play();
        waitForEnd();
        int left = Players.getPlayer(1).getRackValue();
        assertTrue(left > 0);
        assertEquals(10, Players.getPlayer(0).getScore());
        // Player 0 keeps only the 10 points for CAT, and player 1 loses the value of its rack.
        assertEquals(-left, Players.getPlayer(1).getScore());
        assertEquals("You win", ContestTest.header());
        Harness.clickButton("Next");
        assertTrue(CurrentActivity.isCurrent(Activity.VIEW_TURN_INFO));
    }

    @Test
    public void theScoresAndTheBagOpenTheirPanelsAndNextPreviousAndDoneMoveAmongThem() throws Exception {
        Harness.newGame();
        // A click on the player footer opens the turn history. Next and Previous then step through
        // the turn, tile and game panels.
        Harness.click(PlayerFooter.footerBounds.centreX, PlayerFooter.footerBounds.centreY);
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.VIEW_TURN_INFO), 3);
        assertEquals("Turn history", ContestTest.header());
        Harness.clickButton("Next");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.VIEW_TILE_INFO), 3);
        assertEquals("Tiles still unseen", ContestTest.header());
        Harness.clickButton("Next");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.VIEW_GAME_INFO), 3);
        assertEquals("This game's statistics", ContestTest.header());
        Harness.clickButton("Previous");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.VIEW_TILE_INFO), 3);
        Harness.clickButton("Done");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 3);
        Harness.click(FooterLayout.footerRect.centreX, FooterLayout.footerRect.centreY);
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.VIEW_TILE_INFO), 3);
        Harness.run(1);
        // A press of key 131 also closes the panel and goes back to the human's turn.
        Harness.press(131);
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 3);
    }

    @Test
    public void leavingEarlyTakesTheGameOffTheCountAndResumeContinuesIt() throws Exception {
        Harness.newGame();
        int started = GameOptions.getGamesStarted();
        Harness.leaveContest();
        // Leaving at once, before any move, takes the game off the started count.
        assertEquals(started - 1, GameOptions.getGamesStarted());
        Harness.newGame();
        ContestTest.playCat();
        OpponentTest.computerMove();
        AddedWordList.addMessage(Players.getCurrentMove());
        BannedWordList.add(new StringBuilder("ZZZ"));
        // A double click shuffles the rack, and the turn that follows is saved.
        Harness.click(RackController.tileAtPosition(0).getSprite());
        Harness.click(RackController.tileAtPosition(0).getSprite());
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 3);
        String before = state();
        int started2 = GameOptions.getGamesStarted();
        Harness.leaveContest();
        // Leaving after moves keeps the started count, because the game is saved and can still be
        // resumed.
        assertEquals(started2, GameOptions.getGamesStarted());
        Harness.restart();
        // The banned word survives the restart before any game is resumed.
        assertTrue(BannedWordList.matches(new StringBuilder("ZZZ")));
        Harness.clickButton("Resume Game");
        Harness.waitFor(() -> GameState.isState(ScreenId.RESUME_MENU), 3);
        Harness.clickButton("OK");
        Harness.waitFor(() -> CurrentActivity.isCurrent(Activity.HUMAN_THINK), 5);
        // The resumed game matches the saved state string exactly. The racks are left out of that
        // string, so their count is checked separately.
        assertEquals(before, state());
        assertEquals(7, RackController.countTilesMatching(0));
    }

    @Test
    public void resumeIsRefusedWhenThereIsNothingToResume() throws Exception {
        Harness.newGame();
        Harness.leaveContest();
        Harness.clickButton("New Game");
        Harness.waitFor(() -> GameState.isState(ScreenId.NEW_GAME_MENU), 3);
        Harness.run(1);
        Harness.press(131);
        Harness.waitFor(() -> GameState.isState(ScreenId.MAIN_MENU), 3);
        Harness.run(1);
        Harness.clickButton("Resume Game");
        // With nothing to resume, the menu's second button shows the refusal in place of opening
        // the resume menu.
        assertEquals("No game to resume", SpriteType.BUTTON.get(1).getFirstSocket().getText().toString());
        Harness.run(1);
        assertTrue(GameState.isState(ScreenId.MAIN_MENU));
    }
}
