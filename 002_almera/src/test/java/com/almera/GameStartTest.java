/*
 * Checks what the player sees after start-up on the shared game: the language loaded, the main
 * menu's buttons and footer, and the back key leading from the options screen to the main menu.
 */
package com.almera;

import com.almera.language.LanguageFilter;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: logo, lexicons, main menu, and the back key. */
public class GameStartTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    @Test
    public void startLoadsTheLanguageAndShowsTheMainMenu() {
        assertTrue(LanguageFilter.isLoaded());
        assertTrue(GameState.isState(ScreenId.MAIN_MENU));
    }

    @Test
    public void mainMenuShowsItsButtonsInOrder() {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        // Button indexes follow this order, so BUTTON.get(5) is the Exit button other tests click.
        String[] expected = {"New Game", "Resume Game", "Options", "Help", "Upgrade", "Exit"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], SpriteType.BUTTON.get(i).getFirstSocket().getText().toString());
        }
        // The language button shows the menu language; the lock button is placed beside it.
        assertEquals("EN", SpriteType.Q.first().getFirstSocket().getText().toString());
        assertTrue(SpriteType.R.first().isAttached() && SpriteType.S.first().isAttached());
    }

    @Test
    public void mainMenuFooterCyclesItsLines() {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        String first = SpriteType.FOOTER.first().getSocket(0).getText().toString();
        // After 4.5 seconds the footer has moved from the version line to the line counting free
        // games left.
        Harness.run(4.5f);
        String second = SpriteType.FOOTER.first().getSocket(0).getText().toString();
        assertTrue(first, first.startsWith("FREE VERSION v3.25"));
        assertTrue(second, second.endsWith("free games left"));
    }

    @Test
    public void backKeyLeadsFromAScreenToItsParent() {
        Harness.open(Activity.VIEW_OPTIONS_MENU, ScreenId.OPTIONS_MENU);
        // Key 131 is the key Harness presses as the back key when leaving a contest.
        Harness.press(131);
        Harness.waitFor(() -> GameState.isState(ScreenId.MAIN_MENU), 3);
    }
}
