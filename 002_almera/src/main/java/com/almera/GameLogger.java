package com.almera;

import com.almera.util.JsonWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static class for outputting logging messages with a timestamp.
 */
public final class GameLogger
{
    /**
     * Timestamp format.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    
    /**
     * Message text buffer.
     */
    private static final StringBuilder logBuffer = new StringBuilder(512);
    
    /**
     * File logger.
     */
    private static final JsonWriter logger = new JsonWriter(logBuffer);
    
    /**
     * Write message to a log file with a timestamp.
     */
    public static void log(String message)
    {
        try {
            // Each message is keyed by its HH:mm:ss time; any failure is ignored so logging never
            // interrupts the caller.
            logger.writeStringProperty(timeFormat.format(new Date()), message)
                    .save("AlmeRaFree.log");
        }
        catch(Exception ex) {
            // Fail silently.
        }
    }
}
