/*
 * Drives the new-game menu through the shared Harness. Each test opens the summary screen, then
 * clicks buttons by label or by BUTTON sprite index, and checks both the label text and the static
 * rule values in ContestMode, LanguageFilter and Board. show() pairs a navigating click with a
 * wait for the target screen and one extra run, so the next page's buttons exist before label()
 * reads the first socket of button n.
 */
package com.almera;

import com.almera.board.Board;
import com.almera.contest.AllocationMethod;
import com.almera.contest.ContestMode;
import com.almera.language.Language;
import com.almera.language.LanguageFilter;
import com.almera.render.SpriteType;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Setting up a new game: the summary, both rule pages and the board preview. */
public class NewGameMenusTest {
    @Before
    public void start() {
        Harness.start();
        Harness.clickButton("New Game");
        // Waits until the summary screen is current, then runs once more so its sprites exist
        // before any test reads them.
        Harness.waitFor(() -> GameState.isState(ScreenId.NEW_GAME_MENU), 3);
        Harness.run(1);
    }

    static void show(String label, ScreenId screen) {
        Harness.clickButton(label);
        Harness.waitFor(() -> GameState.isState(screen), 3);
        Harness.run(1);
    }

    static String label(int button) {
        return SpriteType.BUTTON.get(button).getFirstSocket().getText().toString();
    }

    @Test
    public void summaryListsThePlayersBoardDictionaryAndRules() {
        // The two text sockets are joined with '|' so that one contains() call finds each heading
        // in either of them.
        String names = SpriteType.P.first().getSocket(0).getText() + "|" + SpriteType.P.first().getSocket(1).getText();
        for (String shown : new String[] {"Player 1:", "Guest", "Computer level 2", "Board:", "Dictionary:", "Vocabulary override:",
                "Stacking:", "Hints:", "Penalize:", "Hidden rack:", "Tiles:"}) {
            assertTrue(shown + " in " + names, names.contains(shown));
        }
    }

    @Test
    public void firstRulesPagePicksTheDictionaryAndTheOverride() {
        LanguageFilter.setLanguage(Language.ENGLISH_INTERNATIONAL);
        show("Edit", ScreenId.RULES1_MENU);
        assertEquals("Dictionary: English", label(3));
        Harness.clickButton("Dictionary: English");
        // One click moves the dictionary from ENGLISH_INTERNATIONAL to ENGLISH_USA, and the label
        // at index 3 follows it.
        assertEquals(Language.ENGLISH_USA, LanguageFilter.getLanguage());
        assertEquals("Dictionary: English (US)", label(3));
        Harness.clickButton("Vocabulary override: Off");
        assertTrue(ContestMode.isVocabOverrideActive());
        // The player buttons belong to the PRO version.
        Harness.clickButton("Player 2: Computer level 2");
        // The clicked player button keeps its place as index 1, but its text turns into the PRO
        // only notice.
        assertEquals("PRO only", label(1));
        show("Next", ScreenId.RULES2_MENU);
    }

    @Test
    public void boardPreviewCyclesTheBoardsAndTheFreeVersionKeepsTheFirst() {
        show("Edit", ScreenId.RULES1_MENU);
        show("Board: 1", ScreenId.LAYOUT_MENU);
        Harness.clickButton("Board: 1");
        assertEquals("Board: 2 (PRO)", label(0));
        assertEquals(1, Board.getLevel());
        Harness.clickButton("Board: 2 (PRO)");
        assertEquals(13, Board.getRows());
        show("OK", ScreenId.RULES1_MENU);
        // Leaving with OK puts the level back to 0, which the rules page shows as Board: 1, even
        // though the preview had reached board 2.
        assertEquals(0, Board.getLevel());
        assertEquals("Board: 1", label(2));
    }

    @Test
    public void secondRulesPageSetsHintsPenaltyHiddenRackAndTiles() {
        show("Edit", ScreenId.RULES1_MENU);
        show("Next", ScreenId.RULES2_MENU);
        int hints = ContestMode.getMaxHints();
        Harness.click(SpriteType.BUTTON.get(1));
        assertEquals(hints + 1, ContestMode.getMaxHints());
        boolean penalize = ContestMode.getPenalties();
        Harness.click(SpriteType.BUTTON.get(2));
        assertEquals(!penalize, ContestMode.getPenalties());
        boolean hidden = ContestMode.getHideAiRack();
        Harness.click(SpriteType.BUTTON.get(3));
        assertEquals(!hidden, ContestMode.getHideAiRack());
        AllocationMethod method = ContestMode.getAllocationMethod();
        Harness.click(SpriteType.BUTTON.get(4));
        // Allocation wraps over three values, so from ordinal 2 the expected next value is ordinal
        // (2 + 1) % 3 = 0.
        assertEquals(AllocationMethod.values()[(method.ordinal() + 1) % 3], ContestMode.getAllocationMethod());
        // Stacking is shown but belongs to the PRO version.
        Harness.click(SpriteType.BUTTON.get(0));
        assertEquals("PRO only", label(0));
        boolean firstGame = GameOptions.getGamesStarted() == 0;
        // OK leads to the help screen only when no game has started yet, and otherwise to the
        // contest, so the expected screen is picked from that count.
        show("OK", firstGame ? ScreenId.HELP_MENU : ScreenId.CONTEST);
    }
}
