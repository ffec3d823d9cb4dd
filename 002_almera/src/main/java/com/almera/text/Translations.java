/*
 * Loads a libGDX I18NBundle of translated strings and keeps the active menu language in static
 * state shared by every method. initialize must run first: it loads the default bundle and records
 * the system language, region and default menu language. switchLanguage and loadUserTranslations
 * then replace the bundle, each load checked against all TranslationKey values. The translate
 * overloads format a key's text and route any failure to brokenTranslation. A language counts as
 * loaded only when its bundle reports its own code under MENU_LANGUAGE.
 */
package com.almera.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.almera.util.ErrorReporter;
import com.almera.util.MathUtil;

import java.util.Locale;


public final class Translations {

    /**
     * Each row pairs a language code with its upper-case display name; lookups scan it in either
     * direction, and getAvailableLanguages probes the rows in this order.
     */
    private static final String[][] LANGUAGE_TABLE = {
         {"da", "DANSK"}, {"de", "DEUTSCH"}, {"en", "ENGLISH"}, {"es", "ESPAÑOL"}, {"fr", "FRANÇAIS"}, {"it", "ITALIANO"}, {"nl", "NEDERLANDS"}, {"no", "NORSK"}, {"sv", "SVENSKA"} };

    private static I18NBundle bundle = null;
    private static String menuLanguage = null;
    private static String systemLanguage = null;
    private static String region = null;
    private static String defaultMenuLanguage = null;
    /**
     * Code read from the external user file; null until that file loads, and reset to null at the
     * start of every loadUserTranslations call.
     */
    private static String userLanguage = null;


    // Management:

    public static boolean initialize() {
        bundle = I18NBundle.createBundle(Gdx.files.internal("trn/translations"));
        verifyTranslations();
        systemLanguage = translate(TranslationKey.SYSTEM_LANGUAGE);
        region = translate(TranslationKey.REGION);
        menuLanguage = translate(TranslationKey.MENU_LANGUAGE);
        // Both fields read the same key from the same bundle, so they start equal; only
        // menuLanguage changes on later switches.
        defaultMenuLanguage = translate(TranslationKey.MENU_LANGUAGE);
        return true;
    }

    public static boolean switchLanguage(String language) {
        // A code equal to the loaded user language is reloaded from external storage instead of
        // from the internal bundle.
        if (language.equals(userLanguage)) { return loadUserTranslations(); }
        bundle = I18NBundle.createBundle(Gdx.files.internal("trn/translations"), new Locale(language));
        verifyTranslations();
        menuLanguage = translate(TranslationKey.MENU_LANGUAGE);
        // If no bundle matches the requested code, I18NBundle falls back to another file whose
        // MENU_LANGUAGE differs, so this returns false while that fallback bundle stays loaded.
        return MathUtil.equalsNullSafe(menuLanguage, language);
    }

    public static boolean loadUserTranslations() {
        userLanguage = null;
        if (!userTranslationsExist()) { return false; } // Return success only if a user file is present and loaded.

        // createBundle appends ".properties" to this base path, which is the file
        // userTranslationsExist checks for.
        bundle = I18NBundle.createBundle(Gdx.files.external("AlmeRa3/user.translations"));
        verifyTranslations();
        menuLanguage = translate(TranslationKey.MENU_LANGUAGE);
        userLanguage = translate(TranslationKey.MENU_LANGUAGE);
        // The user file must name a non-English code that appears in LANGUAGE_TABLE.
        if (userLanguage.equals("en")) { ErrorReporter.reportFatal("User-defined translations must be non-English - update your language settings."); }
        if (getLanguageName(userLanguage) == null) { ErrorReporter.reportFatal("Language for user-defined translations is not recognized: " + userLanguage); }
        return true;
    }

    private static boolean userTranslationsExist() {
        return Gdx.files.external("AlmeRa3/user.translations.properties").exists();
    }

    public static boolean isUserLanguageActive() {
        // True only when the file exists and the current bundle's MENU_LANGUAGE equals the code
        // recorded when that file last loaded.
        return (userTranslationsExist() && getMenuLanguage().equals(userLanguage));
    }

    public static String getMenuLanguage() {
        // Reads the key from the bundle rather than the cached menuLanguage field.
        if (bundle == null) { ErrorReporter.reportFatal("Translations not yet loaded."); }
        return translate(TranslationKey.MENU_LANGUAGE);
    }

    public static String getMenuLanguageName() {
        return getLanguageName(getMenuLanguage());
    }

    /**
     * The match is exact and case-sensitive: "DEUTSCH" gives "de", while "Deutsch" reaches the
     * fatal report.
     */
    public static String getLanguageCode(String name) {
        for (int i = 0; i < LANGUAGE_TABLE.length; i++) {
            if (name.equals(LANGUAGE_TABLE[i][1])) { return LANGUAGE_TABLE[i][0]; }
        }
        ErrorReporter.reportFatal("Unrecognized language");
        return null;
    }

    /**
     * Returns null for an unknown code; loadUserTranslations uses that null to reject the user
     * file.
     */
    private static String getLanguageName(String code) {
        for (int i = 0; i < LANGUAGE_TABLE.length; i++) {
            if (code.equals(LANGUAGE_TABLE[i][0])) { return LANGUAGE_TABLE[i][1]; }
        }
        return null;
    }

    public static String[] getAvailableLanguages() {
        final String current = getMenuLanguage(); // Back up the current language for later reset.

        String[] buffer = new String[LANGUAGE_TABLE.length];
        int index = 0;
        for (int i = 0; i < LANGUAGE_TABLE.length; i++) {
            // The user language is counted without reloading; any other code is kept only if
            // switchLanguage confirms it. For example, if only the da, de and en bundles report
            // their own codes, the result is {"DANSK", "DEUTSCH", "ENGLISH"}.
            if ((userLanguage != null && userLanguage.equals(LANGUAGE_TABLE[i][0])) || switchLanguage(LANGUAGE_TABLE[i][0])) {
                buffer[index++] = LANGUAGE_TABLE[i][1];
            }
        }

        // Trims the buffer to the number of languages that passed.
        String[] result = new String[index];
        for (int i = 0; i < result.length; i++) {
            result[i] = buffer[i];
        }

        // If the saved code is the user language, switchLanguage reloads the user file rather than
        // an internal bundle.
        switchLanguage(current); // Reset the current language.
        return result;
    }


    // Language queries:

    public static boolean isDanish() { return MathUtil.equalsNullSafe(menuLanguage, "da"); }
    /**
     * These compare the cached menuLanguage, not the bundle, and give false while it is still null
     * before initialize.
     */
    public static boolean isEnglish() { return MathUtil.equalsNullSafe(menuLanguage, "en"); }
    public static boolean isFrench() { return MathUtil.equalsNullSafe(menuLanguage, "fr"); }
    public static boolean isGerman() { return MathUtil.equalsNullSafe(menuLanguage, "de"); }
    public static boolean isSpanish() { return MathUtil.equalsNullSafe(menuLanguage, "es"); }
    public static boolean isItalian() { return MathUtil.equalsNullSafe(menuLanguage, "it"); }
    public static boolean isDutch() { return MathUtil.equalsNullSafe(menuLanguage, "nl"); }
    public static boolean isNorwegian() { return MathUtil.equalsNullSafe(menuLanguage, "no"); }
    public static boolean isSwedish() { return MathUtil.equalsNullSafe(menuLanguage, "sv"); }
    /**
     * systemLanguage and region are set once in initialize and never change afterwards.
     */
    public static boolean isSystemLanguage(String language) { return MathUtil.equalsNullSafe(systemLanguage, language); }
    public static boolean isRegion(String language) { return MathUtil.equalsNullSafe(region, language); }
    public static boolean isDefaultMenuLanguage(String language) { return MathUtil.equalsNullSafe(defaultMenuLanguage, language); }


    // Text Translation:

    public static String translate(TranslationKey label) { try { return bundle.format(label.toString()); } catch(Exception e) { return brokenTranslation(label); } }
    /**
     * Each overload passes its arguments to bundle.format, with StringBuilder values turned into
     * String first; any exception, including a missing key, a bad pattern or a null bundle, is
     * routed to brokenTranslation.
     */
    public static String translate(TranslationKey label, int parameter0) { try { return bundle.format(label.toString(), parameter0); } catch(Exception e) { return brokenTranslation(label); } }
    public static String translate(TranslationKey label, int parameter0, int parameter1) { try { return bundle.format(label.toString(), parameter0, parameter1); } catch(Exception e) { return brokenTranslation(label); } }
    public static String translate(TranslationKey label, float parameter0) { try { return bundle.format(label.toString(), parameter0); } catch(Exception e) { return brokenTranslation(label); } }
    public static String translate(TranslationKey label, String parameter0) { try { return bundle.format(label.toString(), parameter0); } catch(Exception e) { return brokenTranslation(label); } }
    public static String translate(TranslationKey label, StringBuilder parameter0) { try { return bundle.format(label.toString(), parameter0.toString()); } catch(Exception e) { return brokenTranslation(label); } }
    public static String translate(TranslationKey label, StringBuilder parameter0, int parameter1) { try { return bundle.format(label.toString(), parameter0.toString(), parameter1); } catch(Exception e) { return brokenTranslation(label); } }
    public static String translate(TranslationKey label, int parameter0, String parameter1) { try { return bundle.format(label.toString(), parameter0, parameter1); } catch(Exception e) { return brokenTranslation(label); } }


    private static String brokenTranslation(TranslationKey label) {
        if (!userTranslationsExist()) { return ""; } // Without user translations, a broken label yields an empty string.
        // With a user file present, a broken label is reported as fatal instead.
        ErrorReporter.reportFatal("Broken translation (label: " + label.toString() + ").");
        return null;
    }


    // Reports every key missing from the loaded bundle.
    private static boolean verifyTranslations() {
        // Runs after every bundle load so missing keys surface at load time; each missing key gets
        // its own report, and the method returns true regardless.
        for (TranslationKey i : TranslationKey.values()) {
            if (!hasTranslation(i)) {
                ErrorReporter.reportFatal("Missing translation: '" + i.toString() + "'. Check you haven't accidentally changed it and that your game and translation file are both up-to-date."); }
        }
        return true;
    }

    private static boolean hasTranslation(TranslationKey label) {
        // bundle.get throws for an absent key, so the catch turns absence into false.
        try { bundle.get(label.toString()); return true; } catch (Exception e) { return false; }
    }
}
