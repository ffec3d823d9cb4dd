/*
 * Supplies game text by looking up TextKey labels in one shared libGDX I18NBundle that every
 * method reads. init loads the default bundle and caches its language and region values, and
 * setLanguage or loadUserTranslations later replace the bundle for another locale or for a user
 * file outside the jar. Each load runs checkAllKeys, so missing labels are reported straight away.
 * getAvailableLanguages tests each language by actually switching the bundle, then switches back.
 */
package com.almera.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.almera.util.ErrorReporter;

import java.util.Locale;

public final class Translations {
	
	/**
	 * Each pair is {code, display name}; this order also sets the order of getAvailableLanguages.
	 */
	private static final String[][] languages = {												// Selection must match ISO_639-1 style codes for i18n
			{"da", "DANSK"}, {"de", "DEUTSCH"}, {"en", "ENGLISH"}, {"es", "ESPAÑOL"}, {"fr", "FRANÇAIS"},
			{"it", "ITALIANO"},	{"nl", "NEDERLANDS"}, {"no", "NORSK"}, {"sv", "SVENSKA"}
		}; 
	
	/**
	 * If a format call runs before init, the null bundle throws inside the try, so the call is
	 * handled by brokenTranslation.
	 */
	private static I18NBundle bundle = null;
	
	public static String systemLanguage = null;		
	public static String region = null;		
	public static String menuLanguage = null;
	/**
	 * Null unless a user file has loaded; setLanguage compares against it to send that code to the
	 * user file instead of the jar.
	 */
	private static String userLanguage = null;										// language code for user-defined custom translations
	
	public static boolean init() {
		
		bundle = I18NBundle.createBundle(Gdx.files.internal("trn/translations"));
		checkAllKeys();
		systemLanguage = format(TextKey.SYSTEM_LANGUAGE);
		region = format(TextKey.REGION);
		menuLanguage = format(TextKey.MENU_LANGUAGE);
		ErrorReporter.doNothing();			// system language and region
		ErrorReporter.doNothing();			// default menu language
		return true;
	}
	
	
	public static boolean setLanguage(String languageCode) {
		
		if ( languageCode.equals(userLanguage) ) return loadUserTranslations();
		
		// When no file exists for this locale, I18NBundle falls back to a more general bundle
		// whose MENU_LANGUAGE differs from the requested code. The method then returns false, but
		// the bundle has still been replaced.
		bundle = I18NBundle.createBundle(Gdx.files.internal("trn/translations"), new Locale(languageCode));
		checkAllKeys();
		return format(TextKey.MENU_LANGUAGE).equals(languageCode);
	}
	
	
	public static boolean loadUserTranslations() {																			// Uses user-defined translations outside the jar
		
		// Cleared first, so a missing or failed user file leaves no user language behind.
		userLanguage = null;
		if ( !hasUserTranslationsFile() ) return false;
		// createBundle adds ".properties" to this base path, which is the name
		// hasUserTranslationsFile checks for.
		bundle = I18NBundle.createBundle(Gdx.files.external("AlmeRa3/user.translations"));
		checkAllKeys();
		// The user file names its own language through its MENU_LANGUAGE label, for example "fr".
		userLanguage = format(TextKey.MENU_LANGUAGE);
		if ( userLanguage.equals("en") ) ErrorReporter.reportFatalError("User-defined translations must be non-English - update your language settings.");
		if ( getLanguageName(userLanguage)==null ) 
			ErrorReporter.reportFatalError("Language for user-defined translations is not recognized: " + userLanguage);
		return true;
	}
	
	private static boolean hasUserTranslationsFile() {
		if ( Gdx.files.external("AlmeRa3/user.translations.properties").exists() ) return true;
		return false;
	}
	
	public static boolean isUserTranslationActive() {
		// True only while the file still exists and the loaded bundle reports that same language.
		if ( hasUserTranslationsFile()  && format(TextKey.MENU_LANGUAGE).equals(userLanguage) ) return true;
		return false;
	}
	
	public static String getMenuLanguageName() {
		return getLanguageName(format(TextKey.MENU_LANGUAGE));
	}


	/**
	 * Exact, case-sensitive match on the display name, so "DEUTSCH" gives "de". An unknown name is
	 * reported as fatal and null is returned.
	 */
	public static String getLanguageCode(String languageName) {													// From name to code
		
		for (int i=0; i<languages.length; i++) 
			if (languageName.equals(languages[i][1])) return languages[i][0];
		ErrorReporter.reportFatalError("Unrecognized language");
		return null;
	}
	
	
	public static String getMenuLanguage() {													// Determines the current language setting
		return format(TextKey.MENU_LANGUAGE);
	}
	
	
	/**
	 * Returns null for unknown codes, which loadUserTranslations uses to reject the file.
	 */
	private static String getLanguageName(String languageCode) {												// From code to name
		
		for (int i=0; i<languages.length; i++) 
			if (languageCode.equals(languages[i][0])) return languages[i][1];
		return null;
	}
	
	public static String[] getAvailableLanguages() {			
		
		String currentMenuLanguage = format(TextKey.MENU_LANGUAGE);
		
		// Sized for every language and filled from the front. Only the first count entries are
		// copied to output.
		String[] working = new String[languages.length];
		int count = 0;
		
		for (int i=0; i<languages.length; i++) {
			// The user language is counted without reloading. Every other code passes only if its
			// own file answers with that code.
			if ( userLanguage!=null && userLanguage.equals(languages[i][0]) ) working[count++] = languages[i][1];
			else if ( setLanguage(languages[i][0]) ) working[count++] = languages[i][1];
		}
							
		String[] output = new String[count];
		for (int i=0; i<output.length; i++) output[i] = working[i];
		// This restores the language saved above; if that was the user language, setLanguage
		// reloads the user file.
		setLanguage(currentMenuLanguage);													// Resets to the previous menu language
		
		return output;
	}
	
	
	public static String format(TextKey key) {					
		String result = "";
		// Every format overload returns what brokenTranslation gives on any exception: "" when
		// there is no user file, otherwise a fatal report and null.
		try {result = bundle.format(key.toString());}					
		catch (Exception e) {return brokenTranslation(key);}
		return result;		
	}
	

	public static String format(TextKey key, int param) {											
		String result = "";
		try {result = bundle.format(key.toString(), param);} 			
		catch (Exception e) {return brokenTranslation(key);}
		return result;
	}

	
	public static String format(TextKey key, int param1, int param2) {											
		String result = "";
		try {result = bundle.format(key.toString(), param1, param2);}					
		catch (Exception e) {return brokenTranslation(key);}
		return result;
	}
	
	
	public static String format(TextKey key, float param) {
		String result = "";
		try {result = bundle.format(key.toString(), param);}					
		catch (Exception e) {return brokenTranslation(key);}
		return result;
	}
		
	
	public static String format(TextKey key, String param) {											
		String result = "";
		try {result = bundle.format(key.toString(), param);}					
		catch (Exception e) {return brokenTranslation(key);}
		return result;
	}
	
	
	public static String format(TextKey key, StringBuilder param) {											
		String result = "";
		try {result = bundle.format(key.toString(), param.toString());}					
		catch (Exception e) {return brokenTranslation(key);}
		return result;
	}
	
	
	public static String format(TextKey key, StringBuilder param1, int param2) {
		String result = "";
		try {result = bundle.format(key.toString(), param1.toString(), param2);}					
		catch (Exception e) {return brokenTranslation(key);}
		return result;
	}
	
	public static String format(TextKey key, int param1, String param2) {
		String result = "";
		try {result = bundle.format(key.toString(), param1, param2);}					
		catch (Exception e) {return brokenTranslation(key);}
		return result;
	}


	private static String brokenTranslation(TextKey key) {
		
		if ( !hasUserTranslationsFile() ) return "";
		ErrorReporter.reportFatalError("Broken translation (label: " + key.toString() + ").");
		return null;
	}
	
	
	private static boolean checkAllKeys() {
		// Each missing label is reported separately.
		for (TextKey key : TextKey.values())
			if ( !hasKey(key) ) ErrorReporter.reportFatalError("Missing translation: '" + key.toString() 
					+ "'. Check you haven't accidentally changed it and that your game and translation file are both up-to-date.");
		return true;
	}
	
	
    private static boolean hasKey(TextKey key) {
    	
    	// I18NBundle.get throws MissingResourceException for an absent key, which is taken to mean
    	// the key is missing.
    	try {bundle.get(key.toString()); return true;} 
    	catch (Exception e) {return false;}
      }
}
