package com.almera.language;

import com.almera.MoveTree;
import com.almera.lexicon.Lexicon;
import com.almera.player.Difficulty;
import com.almera.rack.TileDistribution;
import com.almera.text.Translations;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class controls which lexicons to examine when checking for a valid word,
 * based on the selected language.
 * */
public final class LanguageFilter {
    /**
     * The lexicons of the loaded language.
     */
    private static final ArrayList<Lexicon> entries = new ArrayList<>();

    /**
     * The selected language.
     */
    private static Language language;

    /**
     * The language whose lexicons are currently loaded.
     */
    private static Language activeLanguage;

    public static void setLanguage(Language newLanguage) {
        language = newLanguage;
        // Changing the language reselects the tile distribution at once. The lexicons stay those
        // of activeLanguage until loadEntries runs.
        TileDistribution.selectDistribution();
    }

    public static Language getLanguage() {
        return language;
    }

    public static boolean isEnglish() {
        return language == Language.ENGLISH_INTERNATIONAL || language == Language.ENGLISH_USA;
    }

    /**
     * @return whether the lexicons of the selected language are loaded.
     */
    public static boolean isLoaded() {
        // False before the first load, and after any setLanguage that picks a language other than
        // the loaded one.
        return activeLanguage != null && language == activeLanguage;
    }

    /**
     * Creates a new list of lexicon entries for the selected language.
     * 
     * @return false if they were already loaded.
     */
    public static boolean loadEntries() {
        // The list is rebuilt only when the selected language differs from the loaded one.
        // Otherwise it returns false and keeps the current entries.
        if (isLoaded()) {
            return false;
        }
        entries.clear();
        // language must be set. A null language passes isLoaded and then throws
        // NullPointerException at the switch.
        activeLanguage = language;
        // Each Lexicon pairs a file with the lowest Difficulty that may use it.
        switch (language) {
        case DANISH:
            entries.add(new Lexicon("09265.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("12537.lex", Difficulty.MASTER));
            entries.add(new Lexicon("44417.lex", Difficulty.HUMAN));
            break;
        case DUTCH:
            entries.add(new Lexicon("85271.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("90114.lex", Difficulty.MASTER));
            entries.add(new Lexicon("76288.lex", Difficulty.HUMAN));
            break;
        case ENGLISH_INTERNATIONAL:
            entries.add(new Lexicon("14693.lex", Difficulty.MASTER));
            entries.add(new Lexicon("82658.lex", Difficulty.HUMAN));
        case ENGLISH_USA:
            entries.add(new Lexicon("57963.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("88195.lex", Difficulty.MASTER));
            entries.add(new Lexicon("96169.lex", Difficulty.HUMAN));
            break;
        case FRENCH:
            entries.add(new Lexicon("44913.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("72672.lex", Difficulty.MASTER));
            entries.add(new Lexicon("18698.lex", Difficulty.HUMAN));
            break;
        case GERMAN:
            entries.add(new Lexicon("56120.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("62527.lex", Difficulty.MASTER));
            entries.add(new Lexicon("49836.lex", Difficulty.HUMAN));
            break;
        case ITALIAN:
            entries.add(new Lexicon("81996.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("78939.lex", Difficulty.MASTER));
            entries.add(new Lexicon("04939.lex", Difficulty.HUMAN));
            break;
        case NORWEGIAN:
            entries.add(new Lexicon("55236.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("59522.lex", Difficulty.MASTER));
            entries.add(new Lexicon("93311.lex", Difficulty.HUMAN));
            break;
        case SPANISH:
            entries.add(new Lexicon("89142.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("22493.lex", Difficulty.MASTER));
            break;
        case SWEDISH:
            entries.add(new Lexicon("07746.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("30848.lex", Difficulty.MASTER));
            entries.add(new Lexicon("14990.lex", Difficulty.HUMAN));
        case SWEDISH_BASE:
            entries.add(new Lexicon("32322.lex", Difficulty.NOVICE));
            entries.add(new Lexicon("48679.lex", Difficulty.MASTER));
            entries.add(new Lexicon("45372.lex", Difficulty.HUMAN));
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * @return the language that most closely matches the system language.
     */
    public static Language detectLanguage() {
        // Codes are tested in this order and the first match wins. English maps to ENGLISH_USA
        // only with region US. Any other English or unlisted language gives ENGLISH_INTERNATIONAL,
        // and SWEDISH_BASE is never returned.
        if (Translations.isSystemLanguage("da")) {
            return Language.DANISH;
        }
        if (Translations.isSystemLanguage("de")) {
            return Language.GERMAN;
        }
        if (Translations.isSystemLanguage("es")) {
            return Language.SPANISH;
        }
        if (Translations.isSystemLanguage("fr")) {
            return Language.FRENCH;
        }
        if (Translations.isSystemLanguage("it")) {
            return Language.ITALIAN;
        }
        if (Translations.isSystemLanguage("nl")) {
            return Language.DUTCH;
        }
        if (Translations.isSystemLanguage("no")) {
            return Language.NORWEGIAN;
        }
        if (Translations.isSystemLanguage("sv")) {
            return Language.SWEDISH;
        }
        if (Translations.isSystemLanguage("en") && Translations.isRegion("US")) {
            return Language.ENGLISH_USA;
        }
        return Language.ENGLISH_INTERNATIONAL;
    }

    /**
     * @return whether the word is in a lexicon at or below the given level, or
     *         was added by the user when the level is HUMAN, and is not banned.
     */
    public static boolean isAllowed(MoveTree tree, Difficulty level) {
        for (Iterator<Lexicon> iter = entries.iterator(); iter.hasNext();) {
            Lexicon lexicon;
            // compareTo follows Difficulty declaration order. The first eligible lexicon holding
            // the word decides, and the ban check still overrides it.
            if ((lexicon = iter.next()).getLevel().compareTo(level) <= 0 && lexicon.containsWord(tree)) {
                if (BannedWordList.matches(tree.getWordText())) {
                    return false;
                }
                return true;
            }
        }
        // Added words count only at HUMAN level, and a banned word is refused even when added.
        if (level == Difficulty.HUMAN && AddedWordList.matches(tree.getWordText())) {
            if (BannedWordList.matches(tree.getWordText())) {
                return false;
            }
            return true;
        }
        // Reached when no eligible lexicon holds the word and it is not an accepted added word.
        return false;
    }

    public static boolean isAllowed(MoveTree moveTree) {
        return isAllowed(moveTree, Difficulty.HUMAN);
    }

    /**
     * Calls visitAll on every lexicon whose level is at or below the given one.
     */
    public static void searchWords(Difficulty upToLevel) {
        for (Iterator<Lexicon> iter = entries.iterator(); iter.hasNext();) {
            Lexicon lexicon;
            // Uses the same level rule as isAllowed, so the lexicons reset are exactly those a
            // check at upToLevel may consult.
            if ((lexicon = iter.next()).getLevel().compareTo(upToLevel) <= 0) {
                lexicon.visitAll();
            }
        }
    }
}
