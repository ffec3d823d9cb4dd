/*
 * Keeps the game's settings and usage counters in static fields. save writes them as one <OPTIONS>
 * block to optionsFree.sav, and load reads them back. load handles older save versions by skipping
 * newer fields and adjusting the menu language. Any exception during load falls back to defaults
 * instead.
 */
package com.almera;

import com.badlogic.gdx.Gdx;
import com.almera.board.Theme;
import com.almera.game.Game;
import com.almera.text.Translations;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;

public final class Options
{
	private static int launchCount, exitCount,
					   gamesStarted, gamesCompleted;
	private static boolean defaultGraphics,
	   				       autoZoom;
	private static float volume;
	private static SortingType sortingType;
	private static HintMode hintMode;
	private static int starterBalance;

	/**
	 * The writer and the reader share this one buffer.
	 */
	private static final StringBuilder buffer = new StringBuilder(512);
	private static final JsonWriter optionsWriter = new JsonWriter(buffer);
	private static final JsonReader optionsReader = new JsonReader(buffer);
	
	public static void save()
	{
		// Any exception is dropped, and nothing reports that the save failed.
		try
		{
			optionsWriter.reset().begin("<OPTIONS>")
			            .put("numLaunches",     launchCount)
			            .put("numExits",        exitCount)
			            .put("gamesStarted",    gamesStarted)
			            .put("gamesCompleted",  gamesCompleted)
			            .put("boardStyle",      Theme.getCurrent())
			            .put("isDefaultGraphics", defaultGraphics)
			            .put("enableAutoZoom",    autoZoom)
			            .put("volume",          Options.volume)
			            .put("sortingType",     sortingType)
			            .put("hintMode",        hintMode)
			            .put("menuLanguage",    Translations.getLanguage())
			            .put("starterBalance",  starterBalance)
			            .end().saveTo("optionsFree.sav");
		}
		catch (Exception e0)
		{
			// Saving failures are ignored
		}
	}
	
	public static void load()
	{
		try
		{
			// The save's version decides which fields exist. Below 315, hintMode becomes
			// SHOW_WORD, the menu language is not read and starterBalance is 0.
			final int version = optionsReader.open("optionsFree.sav");
			optionsReader.enter("<OPTIONS>");
			launchCount     = optionsReader.getInt("numLaunches");
			exitCount       = optionsReader.getInt("numExits");
			gamesStarted   = optionsReader.getInt("gamesStarted");
			gamesCompleted = optionsReader.getInt("gamesCompleted");
			Theme.setCurrent((Theme) optionsReader.getEnum(Theme.class, "boardStyle"));
			defaultGraphics = optionsReader.getBoolean("isDefaultGraphics");
			autoZoom =        optionsReader.getBoolean("enableAutoZoom");
			volume =          optionsReader.getFloat("volume");
			sortingType =     (SortingType) optionsReader.getEnum(SortingType.class, "sortingType");
			hintMode =        version < 315 ? HintMode.SHOW_WORD : (HintMode) optionsReader.getEnum(HintMode.class, "hintMode");
			
			if (version >= 315)
			{
				// Later checks override earlier ones. Example: version 317 with an Italian system
				// locale gives "it". Version 319 gives "it" too, since the "de" check needs a
				// version below 318.
				String language = optionsReader.getString("menuLanguage");
				
				// Older saves switch to a matching system language
				if (version < 318 && MathUtil.matches(Translations.systemLocale, "de"))
				{
					language = "de";
				}
				
				if (version < 320 && MathUtil.matches(Translations.systemLocale, "it"))
				{
					language = "it";
				}
				
				if (version < 320 && MathUtil.matches(Translations.systemLocale, "es"))
				{
					language = "es";
				}
				
				Translations.setLanguage(language);
			}
			
			starterBalance =  version < 315 ? 0 : optionsReader.getInt("starterBalance");
		}
		catch (Exception e0)
		{
			// Load some defaults
			Theme.setCurrent(Theme.VIBRANT);
			// Any failure, including a missing file, resets every field here, even fields read
			// before the failure. The menu language is not changed in this branch.
			launchCount = gamesStarted = gamesCompleted = exitCount = 0;
			defaultGraphics = true;
			volume = 0.8f;
			sortingType = SortingType.ALPHABETICAL;
			hintMode = HintMode.SHOW_POSITION_WORD;
			starterBalance = 0;
			// Auto zoom turns on for displays narrower than 9 cm. Example: 720 px at 100 px per cm
			// is 7.2 cm, so it is on.
			autoZoom = Gdx.graphics.getDisplayMode().width /
					      	  Gdx.graphics.getPpcX() < 9.0f;
		}
	}
	
	public static void incrementLaunches()
	{
		launchCount ++;
	}
	
	public static int getExitCount()
	{
		return exitCount;
	}
	
	public static void incrementExits()
	{
		exitCount ++;
	}
	
	/**
	 * Returns the count after incrementing it.
	 */
	public static int incrementGamesCompleted()
	{
		return ++gamesCompleted;
	}

	public static int getGamesStarted()
	{
		return gamesStarted;
	}
	
	public static void decrementGamesStarted()
	{
		gamesStarted --;
	}
	
	public static void incrementGamesStarted()
	{
		gamesStarted ++;
	}
	
	public static float getVolume()
	{
		return volume;
	}

	public static void setVolume(final float volume)
	{
		Options.volume = volume;
	}

	public static SortingType getSortingType()
	{
		return sortingType;
	}

	public static void setSortingType(final SortingType sortingType)
	{
		Options.sortingType = sortingType;
	}
	
	public static HintMode getHintMode()
	{
		return hintMode;
	}

	public static void setHintMode(final HintMode hintMode)
	{
		Options.hintMode = hintMode;
	}

	public static boolean isAutoZoom()
	{
		return autoZoom;
	}

	public static void setAutoZoom(final boolean autoZoom)
	{
		Options.autoZoom = autoZoom;
	}

	public static boolean isDefaultGraphics()
	{
		return defaultGraphics;
	}

	public static void setDefaultGraphics(final boolean defaultGraphics)
	{
		Options.defaultGraphics = defaultGraphics;
	}
	
	public static int getStarterBalance()
	{
		return starterBalance;
	}
	
	/**
	 * Subtracts one when the turn index is 0 and adds one otherwise.
	 */
	public static void updateStarterBalance()
	{
		// Balance
		starterBalance += (Game.getTurnIndex() == 0 ? -1 : 1);
	}
}
