/*
 * Keeps the game's persistent options and play counters in static fields and saves them as one
 * named object in a JSON file. load() reads the fields back in the same order and uses the version
 * number the file reports to skip fields or override values, and it falls back to defaults on any
 * exception. The getters, setters and counters change only the in-memory fields, so changes
 * persist only when save() runs afterwards.
 */
package com.almera;

import com.badlogic.gdx.Gdx;
import com.almera.board.BoardTheme;
import com.almera.player.Players;
import com.almera.text.Translations;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;

/**
 * Static class for managing the game's options.
 */
public final class GameOptions
{
    /**
     * Number of times this game has been started.
     */
    private static int numLaunches = 0;
    
    /**
     * Number of times this game has been exited.
     */
    private static int numExits = 0;

    // In-game statistics
    private static int gamesCompleted;
    private static int gamesStarted;

    // Display mode is windowed or full.
    private static boolean isDefaultGraphics;
    
    /**
     * Mode for automatically zooming the screen.
     */
    private static boolean enableAutoZoom;

    // Audio volume currently in use for the game.
    private static float volume;

    // Word list sorting and hint display.
    private static SortingType sortingType;
    private static HintMode hintMode;

    private static int starterBalance = 0;
    
    /**
     * The writer and reader below share this one buffer, so save and load both work through it and
     * overwrite its contents.
     */
    private static final StringBuilder optionsBuffer = new StringBuilder(512);

    /**
     * Writer and reader for saving and loading from a file.
     */
    private static final JsonWriter optionsWriter = new JsonWriter(optionsBuffer);
    private static final JsonReader optionsReader = new JsonReader(optionsBuffer);
    
    /**
     * Writes every option in a fixed order after reset() clears the writer. Any exception is
     * swallowed, so callers get no sign that the write failed.
     */
    public static void save()
    {
        try {
            optionsWriter
                    .reset()
                    .beginNamedObject("<OPTIONS>")
                    .writeIntProperty("numLaunches", numLaunches)
                    .writeIntProperty("numExits", numExits)
                    .writeIntProperty("gamesStarted", gamesStarted)
                    .writeIntProperty("gamesCompleted", gamesCompleted)
                    .writeEnumProperty("boardStyle", BoardTheme.getCurrent())
                    .writeBooleanProperty("isDefaultGraphics", isDefaultGraphics)
                    .writeBooleanProperty("enableAutoZoom", enableAutoZoom)
                    .writeFloatProperty("volume", volume)
                    .writeEnumProperty("sortingType", sortingType)
                    .writeEnumProperty("hintMode", hintMode)
                    .writeStringProperty("menuLanguage", Translations.getMenuLanguage())
                    .writeIntProperty("starterBalance", starterBalance)
                    .endObject()
                    .save("optionsFree.sav");
        }
        catch(Exception ex) {
            // Fail silently.
        }
    }

    public static void load()
    {
        try {
            // The version returned here gates the reads below: fields not present in older files
            // are replaced by defaults instead of being read.
            int version = optionsReader.load("optionsFree.sav");
            optionsReader.findObject("<OPTIONS>");
            numLaunches = optionsReader.readInt("numLaunches");
            numExits = optionsReader.readInt("numExits");
            gamesStarted = optionsReader.readInt("gamesStarted");
            gamesCompleted = optionsReader.readInt("gamesCompleted");

            // Counts from files older than 321 are discarded. For example, a version-320 file
            // holding 12 completed games loads as 0, so isUnderGameLimit() returns true again.
            if(version < 321) {
                gamesCompleted = 0;
            }
            
            BoardTheme.setCurrent((BoardTheme)optionsReader.readEnum(BoardTheme.class, "boardStyle"));
            isDefaultGraphics = optionsReader.readBoolean("isDefaultGraphics");
            enableAutoZoom = optionsReader.readBoolean("enableAutoZoom");
            volume = optionsReader.readFloat("volume");
            sortingType = (SortingType)optionsReader.readEnum(SortingType.class, "sortingType");

            // Files before 315 keep no hint mode, menu language or starter balance, so SHOW_WORD
            // and 0 are used and the language is left unchanged.
            hintMode = (version < 315) ? HintMode.SHOW_WORD : (HintMode)optionsReader.readEnum(HintMode.class, "hintMode");
            if(version >= 315) {
                String language = optionsReader.readString("menuLanguage");
                // For files below 318 or 320, the stored language is replaced when the platform
                // default matches. The checks run de, it, es, so if more than one matches, the
                // last one wins.
                if((version < 318) && Translations.isDefaultMenuLanguage("de")) {
                    language = "de";
                }
                if((version < 320) && Translations.isDefaultMenuLanguage("it")) {
                    language = "it";
                }
                if((version < 320) && Translations.isDefaultMenuLanguage("es")) {
                    language = "es";
                }
                Translations.switchLanguage(language);
            }

            starterBalance = (version < 315) ? 0 : optionsReader.readInt("starterBalance");
        }
        catch(Exception ex) {
            // Fall back to the default options.
            BoardTheme.setCurrent(BoardTheme.VIBRANT);
            
            // The catch resets the counters and options to defaults, including any fields already
            // read before the exception. The menu language is not touched here.
            gamesCompleted = 0;
            gamesStarted = 0;
            numExits = 0;
            numLaunches = 0;

            isDefaultGraphics = true;
            volume = 0.8f;
            sortingType = SortingType.ALPHABETICAL;
            hintMode = HintMode.SHOW_WORD;
            starterBalance = 0;

            // Auto zoom is enabled for small screens.
            float widthMm = Gdx.graphics.getDisplayMode().width/(float)Gdx.graphics.getPpcX();
            // This is the display width divided by getPpcX(), which is pixels per centimetre. For
            // example, 1080 pixels at 150 per centimetre gives 7.2, which is under 9, so auto zoom
            // is turned on.
            enableAutoZoom = (widthMm < 9);
        }
    }

    public static void incrementLaunches()
    {
        ++numLaunches;
    }

    public static int getNumExits()
    {
        return numExits;
    }
    
    public static int incrementExits()
    {
        return ++numExits;
    }
    
    public static int getGamesCompleted()
    {
        return gamesCompleted;
    }

    public static int incrementGamesCompleted()
    {
        return ++gamesCompleted;
    }

    public static int getGamesStarted()
    {
        return gamesStarted;
    }

    /**
     * There is no lower bound here, so calling this more often than incrementGamesStarted() makes
     * the count negative.
     */
    public static int decrementGamesStarted()
    {
        return --gamesStarted;
    }
    
    public static int incrementGamesStarted()
    {
        return ++gamesStarted;
    }    

    public static float getVolume()
    {
        return volume;
    }

    public static void setVolume(float newVolume)
    {
        volume = newVolume;
    }

    public static SortingType getSortingType()
    {
        return sortingType;
    }

    public static void setSortingType(SortingType newSortingMode)
    {
        sortingType = newSortingMode;
    }

    public static boolean isUnderGameLimit()
    {
        // This returns true for 0 to 9 completed games and false from the tenth onward.
        return (gamesCompleted < 10) ? true : false;
    }

    /**
     * Return the hint strategy in use.
     */
    public static HintMode getHintMode()
    {
        return hintMode;
    }

    /**
     * Set the hint strategy to be used.
     */
    public static void setHintMode(HintMode newHintMode)
    {
        hintMode = newHintMode;
    }
    
    public static boolean isAutoZoom()
    {
        return enableAutoZoom;
    }

    public static void setAutoZoom(boolean newEnableAutoZoom)
    {
        enableAutoZoom = newEnableAutoZoom;
    }

    public static boolean usesDefaultGraphics()
    {
        return isDefaultGraphics;
    }

    public static void setDefaultGraphics(boolean newUseDefault)
    {
        isDefaultGraphics = newUseDefault;
    }

    public static int getStarterBalance()
    {
        return starterBalance;
    }
    
    public static void adjustStarterBalance()
    {
        // When Players.getStarter() is 0 the balance drops by one, and for any other value it
        // rises by one. The running total is therefore the net difference between the two cases,
        // and it is saved with the options.
        starterBalance += (Players.getStarter() == 0) ? -1 : 1;
    }
}
