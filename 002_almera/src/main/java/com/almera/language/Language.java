/*
 * Lists the languages whose lexicons can be selected; fromOrdinal turns a stored ordinal back into
 * its constant.
 */
package com.almera.language;

/**
 * The languages whose lexicons can be selected.
 * */
public enum Language
{
    DANISH,
    DUTCH,
    ENGLISH_INTERNATIONAL,
    ENGLISH_USA,
    FRENCH,
    GERMAN,
    ITALIAN,
    NORWEGIAN,
    SPANISH,
    SWEDISH,
    SWEDISH_BASE;

    public static Language fromOrdinal(int ordinal) {
        for (Language language : values()) {
            if (language.ordinal() == ordinal) {
                return language;
            }
        }
        // No constant matched: ordinals run 0 to 10, so 11 or -1 gives null.
        return null;
    }
}
