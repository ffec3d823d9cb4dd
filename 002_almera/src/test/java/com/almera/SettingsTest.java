/*
 * Checks options, the interface language, and the help and exit links by driving the main menu
 * through the Harness. It reads back GameOptions, Translations, the libGDX graphics size and the
 * URIs the Harness records as opened. options() and chooseLanguage() navigate to a menu and wait
 * for its screen before buttons are clicked by sprite index or by label; window() toggles the
 * graphics option and returns to the main menu. Several tests restart the app to prove a choice
 * was saved. Tests that change the language, the locale or the window set it back in a finally
 * block, so later tests again see English and full screen.
 */
package com.almera;

import com.almera.language.Language;
import com.almera.language.LanguageFilter;
import com.almera.render.Actor;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.screen.GameState;
import com.almera.screen.ScreenId;
import com.almera.text.Translations;
import com.badlogic.gdx.Gdx;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Options, the interface language, the help and rate pages. */
public class SettingsTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    static String label(int button) {
        return SpriteType.BUTTON.get(button).getFirstSocket().getText().toString();
    }

    static void options() {
        // Starts from the main menu so the Options button is present, then waits for the options
        // screen and runs once more so its buttons can be indexed.
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        Harness.clickButton("Options");
        Harness.waitFor(() -> GameState.isState(ScreenId.OPTIONS_MENU), 3);
        Harness.run(1);
    }

    /** Switches the graphics option to the window or back to full screen, and returns to the main menu. */
    static void window(boolean on) {
        options();
        Harness.click(SpriteType.BUTTON.get(1));
        // A window is recognised by a window area 540 pixels wide and full screen by
        // Harness.WIDTH; the 1.5 run lets the switch finish before OK is clicked.
        Harness.waitFor(() -> GameApp.windowArea.width == (on ? 540 : Harness.WIDTH), 5);
        Harness.run(1.5f);
        Harness.clickButton("OK");
        Harness.waitFor(() -> GameState.isState(ScreenId.MAIN_MENU), 3);
    }

    @Test
    public void eachOptionGoesRoundItsValuesAndHoldsAfterANewStart() {
        options();
        boolean zoom = GameOptions.isAutoZoom();
        Harness.click(SpriteType.BUTTON.get(0));
        assertEquals(!zoom, GameOptions.isAutoZoom());
        float volume = GameOptions.getVolume();
        Harness.click(SpriteType.BUTTON.get(2));
        // Volume steps by a tenth and wraps: 0.9 gives round(9 + 1) % 11 = 10, which is 1.0, and
        // 1.0 gives 11 % 11 = 0, which is 0.0.
        assertEquals(Math.round(volume * 10 + 1) % 11 / 10f, GameOptions.getVolume(), 0.001f);
        // The label shows the volume as a whole percent, so 0.3 reads Volume: 30%.
        assertEquals("Volume: " + Math.round(GameOptions.getVolume() * 100) + "%", label(2));
        SortingType sorting = GameOptions.getSortingType();
        Harness.click(SpriteType.BUTTON.get(3));
        // Sorting and hint mode both cycle over three values and wrap from the last back to the
        // first.
        assertEquals(SortingType.values()[(sorting.ordinal() + 1) % 3], GameOptions.getSortingType());
        HintMode hints = GameOptions.getHintMode();
        Harness.click(SpriteType.BUTTON.get(4));
        assertEquals(HintMode.values()[(hints.ordinal() + 1) % 3], GameOptions.getHintMode());
        Harness.clickButton("OK");
        Harness.waitFor(() -> GameState.isState(ScreenId.MAIN_MENU), 3);
        // The values are taken after OK and compared after restart(), so the check holds only if
        // leaving the menu saved them.
        Object[] chosen = {GameOptions.isAutoZoom(), GameOptions.getVolume(), GameOptions.getSortingType(), GameOptions.getHintMode()};
        Harness.restart();
        assertArrayEquals(chosen, new Object[] {GameOptions.isAutoZoom(), GameOptions.getVolume(), GameOptions.getSortingType(), GameOptions.getHintMode()});
    }

    @Test
    public void theGraphicsOptionSwitchesBetweenAWindowAndFullScreenAtOnce() {
        options();
        assertEquals("Graphics: Full screen", label(1));
        Harness.click(SpriteType.BUTTON.get(1));
        Harness.waitFor(() -> Gdx.graphics.getWidth() == 540 && GameApp.windowArea.width == 540, 5);
        // The window mode is 540 by 810 pixels.
        assertEquals(810, Gdx.graphics.getHeight());
        Harness.run(1.5f);
        Harness.click(SpriteType.BUTTON.get(1));
        Harness.waitFor(() -> Gdx.graphics.getWidth() == Harness.WIDTH && GameApp.windowArea.width == Harness.WIDTH, 5);
        // Back at full screen, the options report the default graphics again.
        assertTrue(GameOptions.usesDefaultGraphics());
    }

    @Test
    public void autozoomDefaultsFromTheScreenWidth() throws Exception {
        Harness.app.pause();
        File options = Harness.saveFile("optionsFree.sav");
        // With the options file deleted, load() has no saved value and must derive auto zoom
        // itself.
        Files.delete(options.toPath());
        GameOptions.load();
        // The stand-in display is 1280 pixels at 40 a centimetre: 32, wider than 9.
        assertEquals(false, GameOptions.isAutoZoom());
        // Writes the options file again for the tests that follow.
        GameOptions.save();
    }

    static void chooseLanguage(String... shown) {
        Harness.click(SpriteType.Q.first());
        Harness.waitFor(() -> GameState.isState(ScreenId.TRANSLATION_MENU), 3);
        for (String name : shown) {
            Harness.clickButton(name);
        }
        Harness.clickButton("OK");
        Harness.waitFor(() -> GameState.isState(ScreenId.MAIN_MENU), 3);
        Harness.run(1);
    }

    @Test
    public void theLanguageMenuSwitchesToAShippedLanguageAndItHolds() {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        // Nine shipped languages are listed by their own names, in alphabetical order.
        assertArrayEquals(new String[] {"DANSK", "DEUTSCH", "ENGLISH", "ESPAÑOL", "FRANÇAIS", "ITALIANO", "NEDERLANDS", "NORSK", "SVENSKA"},
                Translations.getAvailableLanguages());
        try {
            // Clicking the button that shows ENGLISH advances it to the next language in the list,
            // ESPAÑOL, so the main menu reads Nueva partida.
            chooseLanguage("ENGLISH");
            assertEquals("Nueva partida", label(0));
            Harness.restart();
            assertEquals("Nueva partida", label(0));
        } finally {
            // Switches back to en and restarts, so later tests and the final check see English
            // labels.
            Translations.switchLanguage("en");
            Harness.restart();
        }
        assertEquals("New Game", label(0));
    }

    @Test
    public void theSystemLanguagePicksTheMenusAndTheFirstDictionary() {
        Locale system = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            // initialize() runs after each setDefault so that the new locale is read.
            Translations.initialize();
            assertEquals("DEUTSCH", Translations.getMenuLanguageName());
            assertEquals(Language.GERMAN, LanguageFilter.detectLanguage());
            assertTrue("English stays on offer", Arrays.asList(Translations.getAvailableLanguages()).contains("ENGLISH"));
            Locale.setDefault(Locale.US);
            Translations.initialize();
            assertEquals(Language.ENGLISH_USA, LanguageFilter.detectLanguage());
        } finally {
            Locale.setDefault(system);
            Translations.initialize();
        }
        // Once the locale the tests started with is restored, detection gives
        // ENGLISH_INTERNATIONAL again.
        assertEquals(Language.ENGLISH_INTERNATIONAL, LanguageFilter.detectLanguage());
    }

    @Test
    public void aUserTranslationFileTakesThePlaceOfItsLanguage() throws Exception {
        File user = new File(System.getProperty("user.home"), "AlmeRa3/user.translations.properties");
        user.getParentFile().mkdirs();
        String english = new String(Files.readAllBytes(new File("002_almera/src/main/resources/trn/translations.properties").toPath()), "UTF-8");
        // Copies the shipped English file with MENU_LANGUAGE changed to fr and the New Game text
        // replaced, so this user file takes the place of French.
        Files.write(user.toPath(), english.replace("MENU_LANGUAGE=en", "MENU_LANGUAGE=fr").replace("MAIN_MENU_NEW_GAME=New Game", "MAIN_MENU_NEW_GAME=Partie neuve").getBytes("UTF-8"));
        try {
            Harness.restart();
            // Two clicks advance from English through Spanish to French, where the user file's
            // text appears.
            chooseLanguage("ENGLISH", "ESPAÑOL");
            assertEquals("Partie neuve", label(0));
            Harness.restart();
            assertEquals("Partie neuve", label(0));
        } finally {
            // The user file is removed before switching back, so the restart loads only the
            // shipped translations.
            Files.delete(user.toPath());
            Translations.switchLanguage("en");
            Harness.restart();
        }
        assertEquals("New Game", label(0));
    }

    @Test
    public void helpOpensItsPageAndTheMenuStays() {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        Harness.openedUris.clear();
        Harness.clickButton("Help");
        Harness.run(1);
        // Help opens a URI containing almera-help and does not leave the main menu.
        assertTrue(Harness.openedUris.get(0).contains("almera-help"));
        assertTrue(GameState.isState(ScreenId.MAIN_MENU));
    }

    @Test
    public void aClickOnTheFooterOpensTheRatePageAndEnds() throws Exception {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        Harness.run(1);
        Harness.openedUris.clear();
        Harness.click(SpriteType.FOOTER.first());
        Harness.run(1);
        assertTrue(Harness.openedUris.get(0).contains("almera-rateFree"));
        // After the footer opens the rate page, the log file must record that the app is exiting.
        assertTrue(new String(Files.readAllBytes(Harness.saveFile("AlmeRaFree.log").toPath()), "UTF-8").contains("AlmeRa is exiting"));
    }

    @Test
    public void inTheWindowATapOnTheLanguageButtonOverTheFooterLeavesTheExitPageAlone() {
        window(true);
        try {
            // Raises the exit count to the next multiple of 12, for example from 25 to 36, so the
            // Exit click below is expected to open the trial exit page.
            while (GameOptions.getNumExits() % 12 != 0) {
                GameOptions.incrementExits();
            }
            Actor language = SpriteType.Q.first(), footer = SpriteType.FOOTER.first();
            // Waits until the animated footer lies under the middle of the language button, half
            // its height above its bottom, so the tap lands where the two overlap.
            Harness.waitFor(() -> footer.hasAnimation() && footer.hitTest(language.getX(), language.getBottom() + language.getHeight() / 2), 8);
            Harness.openedUris.clear();
            chooseLanguage();
            Harness.clickButton("Exit");
            Harness.run(1);
            // Exactly one URI was opened: the tap on the language button opened nothing through
            // the footer, and Exit opened the trial exit page.
            assertEquals(1, Harness.openedUris.size());
            assertTrue(Harness.openedUris.get(0).contains("almera-trialexit"));
        } finally {
            // Returns to full screen even if an assertion failed.
            window(false);
        }
    }
}
