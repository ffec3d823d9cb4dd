/*
 * Lists the lexicon languages and maps a stored ordinal back to its constant.
 */
package com.almera.filter;

public enum Language {
	DANISH, DUTCH, ENGLISH_INTERNATIONAL, ENGLISH_USA, FRENCH, GERMAN, ITALIAN, NORWEGIAN, SPANISH, SWEDISH, SWEDISH_BASE;

	/**
	 * A linear search over values(); an ordinal outside 0 to 10 returns null instead of throwing.
	 */
	public static Language fromOrdinal(final int ordinal) {
		final Language[] languages = values();
		for (final Language language : languages) {
			if (language.ordinal() == ordinal) {
				return language;
			}
		}
		return null;
	}
}
