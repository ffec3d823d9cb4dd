/*
 * Checks how the running game exits, keeps its options between runs and ends on a fatal error.
 * Each test drives the one shared game through Harness, then reads the save folder's options file
 * and log as raw UTF-8 text. The test that damages the options file writes the original text back
 * before it ends.
 */
package com.almera;

import com.almera.lexicon.Lexicon;
import com.almera.player.Difficulty;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.screen.ScreenId;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Exit, the saves kept between runs, and fatal errors. */
public class ExitAndSavesTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(Harness.saveFile(name).toPath()), "UTF-8");
    }

    static int launches() throws Exception {
        // Takes the first numLaunches value from the raw JSON; find must succeed before group can
        // be read.
        Matcher m = Pattern.compile("\"numLaunches\":(\\d+)").matcher(read("optionsFree.sav"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void exitButtonCountsTheExitAndEndsTheProgram() throws Exception {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        int exits = GameOptions.getNumExits();
        // Button 5 is Exit, the sixth main-menu button in the order GameStartTest checks.
        Harness.click(SpriteType.BUTTON.get(5));
        Harness.run(1.0f);
        assertEquals(exits + 1, GameOptions.getNumExits());
        assertTrue(read("AlmeRaFree.log").contains("AlmeRa is exiting"));
    }

    @Test
    public void exitPageOpensOnTheFirstOfEveryTwelveExits() {
        Harness.open(Activity.VIEW_MAIN_MENU, ScreenId.MAIN_MENU);
        // Raises the count to one below a multiple of twelve, e.g. 13 becomes 23; a count already
        // at 11, 23 and so on stays as it is.
        while (GameOptions.getNumExits() % 12 != 11) {
            GameOptions.incrementExits();
        }
        Harness.openedUris.clear();
        // The first back-key press must open no page within 1.2 seconds; only the second press
        // opens one.
        Harness.press(131);
        Harness.run(1.2f);
        assertTrue(Harness.openedUris.isEmpty());
        Harness.press(131);
        Harness.run(1.0f);
        assertEquals(1, Harness.openedUris.size());
        assertTrue(Harness.openedUris.get(0).contains("trialexit"));
    }

    @Test
    public void savesAreWrittenOnCloseAndReadAtTheNextStart() throws Exception {
        Harness.app.pause();
        for (String name : new String[] {"optionsFree.sav", "accountsFree.sav", "contestFree.sav"}) {
            assertTrue(name, Harness.saveFile(name).exists());
        }
        int before = launches();
        int exits = GameOptions.getNumExits();
        Harness.restart();
        Harness.app.pause();
        // A restart reads the saves back, adds one launch and keeps the exit count.
        assertEquals(before + 1, launches());
        assertEquals(exits, GameOptions.getNumExits());
    }

    @Test
    public void damagedOrWronglyStampedOptionsFallBackToDefaults() throws Exception {
        Harness.app.pause();
        File file = Harness.saveFile("optionsFree.sav");
        String saved = read("optionsFree.sav");
        GameOptions.incrementExits();
        // Prefixing every volume value with 1 changes the body without restamping it, so the
        // stored hash no longer matches and load falls back to defaults: zero exits and volume
        // 0.8.
        Files.write(file.toPath(), saved.replace("\"volume\":", "\"volume\":1").getBytes("UTF-8"));
        GameOptions.load();
        assertEquals(0, GameOptions.getNumExits());
        assertEquals(0.8f, GameOptions.getVolume(), 0);

        // Only the stamp's version changes here, 325 to 305; editSave hashes just the text before
        // the stamp, so the version alone causes this fallback.
        Files.write(file.toPath(), saved.replace("\"v\":325", "\"v\":305").getBytes("UTF-8"));
        GameOptions.incrementExits();
        GameOptions.load();
        assertEquals(0, GameOptions.getNumExits());

        Files.write(file.toPath(), saved.getBytes("UTF-8"));
        GameOptions.load();
        assertTrue(saved.contains("\"numExits\":" + GameOptions.getNumExits() + ","));
    }

    @Test
    public void fatalErrorIsLoggedReportedAndEndsTheProgram() throws Exception {
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException that carries the status, so the test survives
        // the fatal path; other permission checks all pass.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) {}
        });
        Harness.openedUris.clear();
        try {
            new Lexicon("truncated.lex", Difficulty.HUMAN);
            fail("a truncated lexicon must end the program");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(read("AlmeRaFree.log").contains("Fatal error: File reading error: truncated.lex"));
        assertTrue(Harness.openedUris.get(0).contains("almera-error"));
    }
}
