package com.almera.lexicon;

import java.io.DataInputStream;
import java.io.IOException;

public final class Node
{
	public byte letter;
	private byte flags;
	public int child;
	
	public Node(DataInputStream dais, int nodeIndex) throws IOException
	{    
		int packed;

		packed = dais.readInt();
		//only the lowest byte is descrambled with a key derived from the node index
		packed = packed ^ ((655360 + ((nodeIndex * 1103515235 + 12345) & 0x7fffffff)) & 255);
       
		// Bit layout: letter in bits 24-31, two flags in bits 22-23, and the child index in the
		// low 22 bits, so the key changes only child bits.
		letter = (byte)(packed >> 24);
		flags  = (byte)((packed & 12582912) >> 22);
		child = packed & 4194303;
		//if child == 2^22-1 then child = -1 (no branches)
		if (child == 4194303)
			child = -1;
	}
	
	public final boolean isWord()          {return ((flags & 1) != 0);}
	public final boolean isLastSibling()   {return ((flags & 2) != 0);}
	public final boolean hasNoChildren()   {return (child == -1);}
}
