package com.almera.lexicon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.almera.AiPlayer;
import com.almera.MoveTree;
import com.almera.player.Difficulty;
import com.almera.util.ErrorReporter;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Loads and manages a lexicon (language-specific dictionary).
 * <br/><br/>
 * The lexicon is stored as a tree of nodes; each node holds a letter, a
 * "word ends here" flag, a "last sibling" flag and the index of its first child.
 */
public final class Lexicon
{
	private Difficulty level;
	
	private int wordCount, nodeCount, rootIndex; 
	private Node[] nodes;
     
	public Lexicon(String fileName, Difficulty level)
	{
		this.level = level;
       
		try
		{
			FileHandle file = Gdx.files.internal("lex/"+fileName);
			DataInputStream dais = new DataInputStream(file.read(4000));
	
			this.wordCount = dais.readInt();
			this.nodeCount = dais.readInt();
			this.rootIndex = dais.readInt();
			this.nodes = new Node[nodeCount];
			
			// Each node needs its index because the descrambling key in Node depends on the node's
			// position in the file.
			for (int i = 0; i < nodeCount; ++i)
				this.nodes[i] = new Node(dais, i);
			
			if (dais.readByte() != 15) //if not at end of correctly read file
				ErrorReporter.reportFatal("Faulty lexicon file: "+ fileName);
			dais.close();
		}
		catch (IOException ex)
		{
			ErrorReporter.reportFatal("File reading error: "+ fileName +", "+ ex);
		}
	}
	
	public final Difficulty getLevel()       {return this.level;}

	public final boolean containsWord(MoveTree word)
	{
		// With no words, rootIndex may point past an empty array, so the search stops here.
		if (wordCount == 0)
			return false;
		
		int charIndex = 0;
		int rover = this.rootIndex;
		
		while (true) //search
		{
			// Siblings sit in consecutive slots, so a mismatch advances rover to the next one
			// until the last-sibling flag ends the search.
			if (nodes[rover].letter == word.getLetterAt(charIndex))
			{
				//there's a node/branch for this letter, now check next letter...
				++charIndex;
				
				if (charIndex >= word.getTileCount())
					return nodes[rover].isWord();
				else if (nodes[rover].hasNoChildren()) //word continues but this node has no children
					return false;
				else
					rover = nodes[rover].child;
			}
			else if (nodes[rover++].isLastSibling())
			{
				return false;
			}
		}
	}
	
	//walks every word in the lexicon starting from the root
	public final void visitAll()
	{
		if (wordCount > 0)
			walkBranch(this.rootIndex, 0);
	}

	private void walkBranch(int firstSibling, int pos)
	{
		if (pos <= AiPlayer.wordEnd) //stop once past the last allowed position
		{
			// Each successful placeTile is paired with undoLastMove, which restores AiPlayer state
			// before the next sibling is tried.
			do
			{
				//only explore this branch if its letter can be placed
				if (AiPlayer.placeTile(nodes[firstSibling].letter))
				{
					if (nodes[firstSibling].isWord() && (pos >= AiPlayer.wordStart))
						AiPlayer.scoreAndStoreBest();
					if (!nodes[firstSibling].hasNoChildren())           
						walkBranch(nodes[firstSibling].child, pos+1);
					AiPlayer.undoLastMove();
				}
			} while (!nodes[firstSibling++].isLastSibling());
		}
	}
}
