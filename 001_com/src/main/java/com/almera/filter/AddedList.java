/*
 * Keeps a static list of words the player has added, which LexiconManager accepts for human play
 * when no lexicon entry matches. Adding a word also drops one equal copy from BannedList, so the
 * two lists are kept apart on each add. save and load write and read the list as an "<ADDED>"
 * object that holds a count and an array of the words.
 */
package com.almera.filter;

import com.almera.GameUtils;
import com.almera.WordPlacement;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class AddedList {

	private static final ArrayList<String> words = new ArrayList<>(20);

	public static void clear() {
		words.clear();
	}

	/**
	 * Removing from BannedList keeps a re-added word from staying banned; ArrayList.remove drops
	 * only the first equal entry, and no check stops duplicates from being added here.
	 */
	private static void addWord(final String word) {
		words.add(word);
		BannedList.removeWord(word);
	}

	public static void addFrom(final WordPlacement placement) {
		addWord(placement.getWordText().toString());
	}

	public static void removeWord(final String word) {
		words.remove(word);
	}

	/**
	 * Scans from the newest entry backwards and stops at the first one whose characters equal the
	 * builder's; an empty list gives false.
	 */
	public static boolean matches(final StringBuilder textArray) {
		int matchIndex = -1;
		for (int i = words.size() - 1; i >= 0; i--) {
			if (GameUtils.contentEquals(textArray, words.get(i))) {
				matchIndex = i;
				break;
			}
		}
		if (matchIndex != -1) {
			return true;
		}
		return false;
	}

	public static void save(final JsonWriter writer) {
		writer.beginObject("<ADDED>");
		writer.value("count", words.size());
		writer.beginArray("array");
		for (int i = 0; i < words.size(); i++) {
			writer.value(words.get(i));
		}
		writer.endArray();
		writer.endObject();
	}

	/**
	 * Clearing first makes load replace the list rather than append to it. Exactly count strings
	 * are read, and each passes through addWord, so whichever of AddedList and BannedList is
	 * loaded later removes any overlapping words from the other.
	 */
	public static void load(final JsonReader reader) throws IOException {
		clear();
		reader.seek("<ADDED>");
		final int count = reader.readInt("count");
		reader.beginArray("array");
		String word;
		for (int i = 0; i < count; i++) {
			word = reader.readString();
			addWord(word);
		}
		reader.endArray();
		reader.endObject();
	}

}
