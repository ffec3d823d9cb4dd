/*
 * Checks the free version's limits and the player accounts it still allows, by clicking through
 * the menus of the one shared game. Game counts are forced by rewriting the options save and
 * reloading it, and tests that change a count or create an account undo it before they end.
 * Results are read back from button labels, opened pages and AccountManager.
 */
package com.almera;

import com.almera.contest.ContestMode;
import com.almera.player.Players;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.stats.AccountManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The trial, upgrade and expired screens, PRO-only buttons, and the accounts behind the lock. */
public class FreeVersionTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    /**
     * Clicks a labelled button, fails if the screen has not switched within 3 seconds, then lets
     * it settle for a second.
     */
    static void show(String label, ScreenId screen) {
        Harness.clickButton(label);
        Harness.waitFor(() -> GameState.isState(screen), 3);
        Harness.run(1);
    }

    /** Sets a saved count, as an earlier run would have left it, and reads the options again. */
    static void savedCount(String name, int value) throws Exception {
        // Pausing first writes the current options, so the edit works on up-to-date text; editSave
        // restamps it so load accepts the change.
        Harness.app.pause();
        Harness.editSave("optionsFree.sav", "\"" + name + "\":\\d+", "\"" + name + "\":" + value);
        GameOptions.load();
    }

    /** Types a name on the on-screen keyboard: letters A to Z, ' ' for the space tile. */
    static void type(String name) {
        for (char c : name.toCharArray()) {
            // Letters map to tiles 0 to 25, e.g. 'C' to tile 2; the space is tile 26.
            Harness.click(SpriteType.ALT_TILE.get(c == ' ' ? 26 : c - 'A'));
            Harness.run(0.4f);
        }
    }

    @Test
    public void upgradeAndTheLockOpenTheTrialScreenWhoseBuyOpensTheShopAndEnds() {
        show("Upgrade", ScreenId.TRIAL_MENU);
        show("Continue", ScreenId.MAIN_MENU);
        // Sprite R also leads to the trial screen, as Upgrade does.
        Harness.click(SpriteType.R.first());
        Harness.waitFor(() -> GameState.isState(ScreenId.TRIAL_MENU), 3);
        Harness.run(1);
        Harness.openedUris.clear();
        Harness.clickButton("Buy");
        Harness.run(1);
        assertTrue(Harness.openedUris.get(0).contains("orders.html"));
    }

    @Test
    public void newGameIsRefusedWithTheExpiredScreenOnceTenGamesWereStarted() throws Exception {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        int started = GameOptions.getGamesStarted();
        // Nine started games still allow a new game; at ten the expired screen replaces the
        // new-game menu, and its OK opens the order page.
        savedCount("gamesStarted", 9);
        show("New Game", ScreenId.NEW_GAME_MENU);
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        savedCount("gamesStarted", 10);
        show("New Game", ScreenId.EXPIRED_MENU);
        Harness.openedUris.clear();
        Harness.clickButton("OK");
        Harness.run(1);
        assertTrue(Harness.openedUris.get(0).contains("orders.html"));
        savedCount("gamesStarted", started);
    }

    @Test
    public void proOnlyButtonsSayItForThreeSecondsAndDoNothingElse() {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        show("New Game", ScreenId.NEW_GAME_MENU);
        show("Edit", ScreenId.RULES1_MENU);
        String player = SettingsTest.label(0);
        // Button 0 on the first rules screen is PRO-only: its label changes for about three
        // seconds, then reverts, and player 0 stays human.
        Harness.click(SpriteType.BUTTON.get(0));
        assertEquals("PRO only", SettingsTest.label(0));
        Harness.run(3.5f);
        assertEquals(player, SettingsTest.label(0));
        assertTrue(Players.getPlayer(0).isHuman());
        assertTrue(GameState.isState(ScreenId.RULES1_MENU));
    }

    @Test
    public void hintsAreLockedAndZeroedAfterTenCompletedGames() throws Exception {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        int completed = GameOptions.getGamesCompleted();
        savedCount("gamesCompleted", 9);
        // isUnderGameLimit turns false at exactly ten completed games, and resetting the contest
        // settings then leaves zero hints.
        assertTrue(GameOptions.isUnderGameLimit());
        savedCount("gamesCompleted", 10);
        assertFalse(GameOptions.isUnderGameLimit());
        ContestMode.resetSettings();
        assertEquals(0, ContestMode.getMaxHints());
        show("New Game", ScreenId.NEW_GAME_MENU);
        show("Edit", ScreenId.RULES1_MENU);
        show("Next", ScreenId.RULES2_MENU);
        // Clicking button 1 on the second rules screen only shows PRO only; the hint count stays
        // zero.
        Harness.click(SpriteType.BUTTON.get(1));
        assertEquals("PRO only", SettingsTest.label(1));
        assertEquals(0, ContestMode.getMaxHints());
        savedCount("gamesCompleted", completed);
    }

    @Test
    public void playersAreCreatedUnderTheNameRulesKeptDeletedAndShownInStatistics() throws Exception {
        Harness.open(Activity.VIEW_PLAYERS_MENU, ScreenId.PLAYERS_MENU);
        show("Create", ScreenId.CREATE_PLAYER_MENU);
        // The name of a built-in player is refused, and the OK button says why.
        type("GUEST");
        Harness.click(SpriteType.BUTTON.get(0));
        assertEquals("Name already taken", SettingsTest.label(0));
        // Five clicks on tile 27, one per letter of GUEST, must empty the field, since the name
        // saved next is Ann Lee with nothing before it.
        for (int i = 0; i < 5; i++) {
            Harness.click(SpriteType.ALT_TILE.get(27));
            Harness.run(0.4f);
        }
        // Eight letters at most, one space at a time, and capitals only at the start of a word.
        type("ANN  LEE XYZ");
        // Typed ANN  LEE XYZ is expected to become Ann Lee: the second space is dropped, later
        // letters of each word are lower-cased, and XYZ falls beyond the eight-letter limit.
        Harness.run(3.5f);
        show("OK", ScreenId.PLAYERS_MENU);
        assertEquals("Ann Lee", AccountManager.getAccount(0).getName().toString());
        // The name must survive a restart, so it is read back from the accounts save.
        Harness.restart();
        assertEquals("Ann Lee", AccountManager.getAccount(0).getName().toString());

        Harness.open(Activity.VIEW_PLAYERS_MENU, ScreenId.PLAYERS_MENU);
        show("Statistics", ScreenId.STATS_MENU);
        assertEquals("Player: Ann Lee", SettingsTest.label(0));
        assertTrue(SpriteType.P.first().getSocket(0).getText().toString().contains("Wins:"));
        show("Back", ScreenId.PLAYERS_MENU);

        show("Delete", ScreenId.DELETE_PLAYERS_MENU);
        show("Delete Ann Lee", ScreenId.DELETE_PLAYERS_MENU);
        assertEquals(null, AccountManager.findAccount("Ann Lee"));
        show("Back", ScreenId.PLAYERS_MENU);
    }

    @Test
    public void noMorePlayersCanBeCreatedThanTheAccountsHold() throws Exception {
        Harness.open(Activity.VIEW_PLAYERS_MENU, ScreenId.PLAYERS_MENU);
        // Five new accounts must fill the store; this holds only if no account is active when the
        // test starts.
        for (String name : new String[] {"A", "B", "C", "D", "E"}) {
            show("Create", ScreenId.CREATE_PLAYER_MENU);
            type(name);
            show("OK", ScreenId.PLAYERS_MENU);
        }
        assertTrue(AccountManager.isFull());
        // Button 0 on the players menu then shows why no player can be added.
        Harness.click(SpriteType.BUTTON.get(0));
        assertEquals("No more players can be created", SettingsTest.label(0));
        show("Delete", ScreenId.DELETE_PLAYERS_MENU);
        for (String name : new String[] {"A", "B", "C", "D", "E"}) {
            show("Delete " + name, ScreenId.DELETE_PLAYERS_MENU);
        }
        assertEquals(0, AccountManager.countActive());
    }

    @Test
    public void aFinishedGameUpdatesTheStatisticsOfItsPlayersAccount() throws Exception {
        Harness.open(Activity.VIEW_PLAYERS_MENU, ScreenId.PLAYERS_MENU);
        show("Create", ScreenId.CREATE_PLAYER_MENU);
        type("BOB");
        show("OK", ScreenId.PLAYERS_MENU);
        Harness.newGame();
        Harness.secondPlayerHuman();
        // The player choice is PRO-only, so the test names the account itself.
        Players.getPlayer(0).setName("Bob");
        // Four passes, players 0, 1, 0, 1 in turn, lead to the end of the game; nextHumanTurn
        // hands over the turn between them.
        for (int i = 0; i < 4; i++) {
            Harness.nextHumanTurn(i % 2);
            EndAndResumeTest.pass();
        }
        EndAndResumeTest.waitForEnd();
        assertEquals(1, AccountManager.findAccount("Bob").getTotalGames());
        // An average win margin near zero is saved in exponent form.
        Harness.app.pause();
        // The margin is replaced with a float in exponent form, which loadAll must parse back to
        // exactly the same value (delta 0).
        Harness.editSave("accountsFree.sav", "\"averageWinMargin\":[^,]+", "\"averageWinMargin\":9.536743E-7");
        AccountManager.loadAll();
        assertEquals(9.536743E-7f, AccountManager.findAccount("Bob").getAverageWinMargin(), 0);
        // Leaving the contest and deleting Bob restore the account store for the next test.
        Harness.leaveContest();
        Harness.open(Activity.VIEW_DELETE_PLAYERS_MENU, ScreenId.DELETE_PLAYERS_MENU);
        show("Delete Bob", ScreenId.DELETE_PLAYERS_MENU);
    }
}
