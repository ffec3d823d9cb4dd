/*
 * Lists the rack sorting modes; fromOrdinal returns the matching constant, or null.
 */
package com.almera;

public enum SortingType
{
	NONE,
	ALPHABETICAL,
	CONSONANTS;
	
	public static SortingType fromOrdinal(final int ordinal)
	{
		for (SortingType d:values())
		{
			if (d.ordinal() == ordinal)
			{
				return d;
			}
		}
		
		return null;
	}
}
