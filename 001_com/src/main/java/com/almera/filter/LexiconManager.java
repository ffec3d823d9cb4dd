/*
 * Chooses which lexicon files back word checking for the selected language, and decides whether a
 * word placement is allowed at a given difficulty. setLanguage only records the choice. reload
 * rebuilds the LexiconEntry list when that choice differs from the language last loaded, then
 * schedules the next activity based on the current menu. isAllowed consults the entries first,
 * then AddedList for human play, and applies BannedList last as a veto. disableUpTo switches off
 * entries at or below a difficulty.
 */
package com.almera.filter;

import com.almera.LetterTable;
import com.almera.WordPlacement;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.filter.lexicon.LexiconEntry;
import com.almera.game.Difficulty;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.Translations;

import java.util.ArrayList;

public final class LexiconManager {

	/**
	 * Filled only by reload; order does not change isAllowed's answer, because every accepting
	 * entry leads to the same BannedList check.
	 */
	private static final ArrayList<LexiconEntry> entries = new ArrayList<>();
	/**
	 * language is the requested choice; loadedLanguage is what entries currently hold and stays
	 * null until reload first loads a language.
	 */
	private static Language language;
	private static Language loadedLanguage;

	/**
	 * Records the choice and refreshes LetterTable only; entries keep the old lexicons until
	 * reload runs.
	 */
	public static void setLanguage(final Language language) {
		LexiconManager.language = language;
		LetterTable.refresh();
	}

	public static Language getLanguage() {
		return language;
	}

	public static boolean isEnglish() {
		return language == Language.ENGLISH_INTERNATIONAL || language == Language.ENGLISH_USA;
	}

	public static boolean isLoaded() {
		return loadedLanguage != null;
	}

	/**
	 * Comparing against loadedLanguage skips rebuilding when the language is unchanged, so a
	 * repeated call only reschedules the menu activity.
	 */
	public static void reload() {
		if (language != loadedLanguage) {
			entries.clear();
			loadedLanguage = language;
			// Most languages get one NOVICE, NORMAL, MASTER and HUMAN file each; SPANISH adds no
			// HUMAN file, so Spanish words come only from the three lower files and AddedList.
			switch (language) {
			case DANISH:
				entries.add(new LexiconEntry("DAN-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("DAN-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("DAN-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("DAN-XX.LEX", Difficulty.HUMAN));
				break;
			case DUTCH:
				entries.add(new LexiconEntry("DUT-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("DUT-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("DUT-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("DUT-XX.LEX", Difficulty.HUMAN));
				break;
			// International English loads every US file and then the INT files on top, so it
			// accepts words from both sets at the matching difficulties.
			case ENGLISH_INTERNATIONAL:
				entries.add(new LexiconEntry("USA-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("USA-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("USA-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("USA-XX.LEX", Difficulty.HUMAN));
				entries.add(new LexiconEntry("INT-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("INT-XX.LEX", Difficulty.HUMAN));
				break;
			case ENGLISH_USA:
				entries.add(new LexiconEntry("USA-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("USA-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("USA-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("USA-XX.LEX", Difficulty.HUMAN));
				break;
			case FRENCH:
				entries.add(new LexiconEntry("FRN-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("FRN-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("FRN-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("FRN-XX.LEX", Difficulty.HUMAN));
				break;
			case GERMAN:
				entries.add(new LexiconEntry("GER-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("GER-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("GER-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("GER-XX.LEX", Difficulty.HUMAN));
				break;
			case ITALIAN:
				entries.add(new LexiconEntry("ITL-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("ITL-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("ITL-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("ITL-XX.LEX", Difficulty.HUMAN));
				break;
			case NORWEGIAN:
				entries.add(new LexiconEntry("NOR-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("NOR-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("NOR-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("NOR-XX.LEX", Difficulty.HUMAN));
				break;
			case SPANISH:
				entries.add(new LexiconEntry("SPN-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("SPN-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("SPN-02.LEX", Difficulty.MASTER));
				break;
			case SWEDISH:
				entries.add(new LexiconEntry("SWE-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("SWE-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("SWE-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("SWE-XX.LEX", Difficulty.HUMAN));
				// Swedish also loads the base Swedish lexicons below
			case SWEDISH_BASE:
				entries.add(new LexiconEntry("SWB-00.LEX", Difficulty.NOVICE));
				entries.add(new LexiconEntry("SWB-01.LEX", Difficulty.NORMAL));
				entries.add(new LexiconEntry("SWB-02.LEX", Difficulty.MASTER));
				entries.add(new LexiconEntry("SWB-XX.LEX", Difficulty.HUMAN));
				break;
			}
		}
		// Runs whether or not the list was rebuilt. From the new-game menu it moves on to the
		// gameplay menu, and from the resume or help menu it starts the contest. From any other
		// menu it schedules nothing.
		if (Screen.isCurrentMenu(MenuType.NEW_GAME_MENU)) {
			ActivityManager.scheduleNext(ActivityType.VIEW_GAMEPLAY_MENU);
		} else if (Screen.isCurrentMenu(MenuType.RESUME_MENU) || Screen.isCurrentMenu(MenuType.HELP_MENU)) {
			ActivityManager.scheduleNext(ActivityType.BEGIN_CONTEST);
		}
	}

	/**
	 * Maps the system language code to a lexicon. Only English with region US picks ENGLISH_USA;
	 * English elsewhere, or any unlisted code such as "pt", falls back to ENGLISH_INTERNATIONAL.
	 */
	public static Language detectLanguage() {
		if (Translations.systemLanguage.equals("da")) {
			return Language.DANISH;
		} else if (Translations.systemLanguage.equals("de")) {
			return Language.GERMAN;
		} else if (Translations.systemLanguage.equals("es")) {
			return Language.SPANISH;
		} else if (Translations.systemLanguage.equals("fr")) {
			return Language.FRENCH;
		} else if (Translations.systemLanguage.equals("it")) {
			return Language.ITALIAN;
		} else if (Translations.systemLanguage.equals("nl")) {
			return Language.DUTCH;
		} else if (Translations.systemLanguage.equals("no")) {
			return Language.NORWEGIAN;
		} else if (Translations.systemLanguage.equals("sv")) {
			return Language.SWEDISH;
		} else if (Translations.systemLanguage.equals("en") && Translations.region.equals("US")) {
			return Language.ENGLISH_USA;
		} else {
			return Language.ENGLISH_INTERNATIONAL;
		}
	}

	/**
	 * An entry accepts the word only if its difficulty compares at or below requiredDifficulty and
	 * it matches the placement, so an entry above the required level is skipped even when it holds
	 * the word. AddedList is consulted only when requiredDifficulty is HUMAN and no entry
	 * accepted. In every other case the result is false, even for added words.
	 */
	public static boolean isAllowed(final WordPlacement wordPlacement, final Difficulty requiredDifficulty) {
		for (final LexiconEntry entry : entries) {
			// Returns at the first accepting entry without trying the rest, since the banned check
			// gives the same answer for all of them.
			if (entry.getDifficulty().compareTo(requiredDifficulty) <= 0 && entry.matches(wordPlacement)) {
				return !BannedList.matches(wordPlacement.getWordText());
			}
		}
		if (requiredDifficulty == Difficulty.HUMAN && AddedList.matches(wordPlacement.getWordText())) {
			return !BannedList.matches(wordPlacement.getWordText());
		}
		return false;
	}

	public static boolean isAllowedForHuman(final WordPlacement wordPlacement) {
		return isAllowed(wordPlacement, Difficulty.HUMAN);
	}

	/**
	 * Disables every entry whose difficulty compares at or below maxDifficulty and leaves higher
	 * ones alone; nothing in this class re-enables them, and only a reload that switches language
	 * replaces them with new entry objects.
	 */
	public static void disableUpTo(final Difficulty maxDifficulty) {
		for (final LexiconEntry entry : entries) {
			if (entry.getDifficulty().compareTo(maxDifficulty) <= 0) {
				entry.disable();
			}
		}
	}

}
