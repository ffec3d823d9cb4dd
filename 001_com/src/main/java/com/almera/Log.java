package com.almera;

import com.almera.util.JsonWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Log
{
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private static final StringBuilder buffer = new StringBuilder(512);
	private static final JsonWriter logger = new JsonWriter(buffer);
	
	/**
	 * Prefixes the entry with an HH:mm:ss time and writes it to AlmeRaFree.log.
	 * SimpleDateFormat is not thread-safe, so call this from one thread.
	 */
	public static void log(final String entry)
	{
		try
		{
			logger.put(timeFormat.format(new Date()), entry).saveTo("AlmeRaFree.log");
		}
		catch(Exception ex)
		{
			// Logging failures are ignored
		}
	}
}
