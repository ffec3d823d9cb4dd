/*
 * Lists the hint display modes; fromOrdinal returns the matching constant, or null.
 */
package com.almera;

public enum HintMode
{
	SHOW_POSITION,
	SHOW_WORD,
	SHOW_POSITION_WORD;
	
	public static HintMode fromOrdinal(final int ordinal)
	{
		for (HintMode d:values())
		{
			if (d.ordinal() == ordinal)
			{
				return d;
			}
		}
		
		return null;
	}
}
