package com.almera;

import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.move.Board;
import com.almera.move.Square;
import com.almera.move.SquareType;
import com.almera.contest.ContestMode;
import com.almera.contest.header.ContestHeader;
import com.almera.contest.hud.RackPanel;
import com.almera.filter.LexiconManager;
import com.almera.game.Difficulty;
import com.almera.game.Game;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;
import com.almera.util.Point;

import java.util.ArrayList;

/**
 * Move search for the current player. Each AI_THINK step scans one board row, tries placements
 * from the rack tiles and keeps the best-scoring one in Game.getBestMove().
 */
public final class GameLogic
{
	private static final WordPlacement move = new WordPlacement(true);
	private static Difficulty difficulty;
	
	private static int bestScore, placedCount;
	/**
	 * One bucket per letter code, 0 to 37, and code 37 holds wildcards. hasLetter and takeTile
	 * index it directly by letter code, so a code outside that range throws.
	 */
	private static final ArrayList<ArrayList<Tile>> tileBuckets = new ArrayList<>(38);
	static
	{
		for (int x = 0; x < 38; x++)
		{
			tileBuckets.add(new ArrayList<>(7));
		}
	}
	
	/**
	 * Offsets from the search start. wordStart is the shortest playable end, and wordEnd is the
	 * furthest one before the board edge or the eighth empty square.
	 */
	public static int wordStart, wordEnd;
	
	/**
	 * Prepares a new search over all rows and queues its first step.
	 */
	public static void load()
	{
		ContestHeader.refresh();
		
		// A human asking for a hint gets MASTER if any player is MASTER, otherwise EXPERT
		if (Game.getCurrentPlayer().isHuman())
		{
			difficulty = Difficulty.EXPERT;
			for (int x = 0; x < 2; x++)
			{
				if (Game.getPlayer(x).getDifficulty() == Difficulty.MASTER)
				{
					difficulty = Difficulty.MASTER;
					break;
				}
			}
		}
		else
		{
			difficulty = Game.getCurrentPlayer().getDifficulty();
		}
		
		// Reset the search placement
		move.clear();
		move.setActive(true);
		move.setBounds(0, Board.getSize());
		
		// Set everything up
		Game.getBestMove().clear();
		HintFlasher.clearHints();
		// Low enough that the first candidate without an invalid word replaces it.
		bestScore = -999999;
		
		// Empty the per-letter tile buckets
		for (int x = 0; x < 38; x++)
		{
			tileBuckets.get(x).clear();
		}
		
		// Put the rack tiles into their buckets
		for (int x = 0; x < 7; x++)
		{
			final Tile t;
			if ((t = TileSet.getRackTile(x)) != null)
			{
				returnTile(t);
			}
		}
		// Each returnTile call above decrements placedCount, so the count is negative here. This
		// reset must follow the loop.
		placedCount = 0;
		
		ActivityManager.queue(ActivityType.AI_THINK);
	}

	/**
	 * Each call scans one row and decrements startPos.y. Once the rows are done, the calls at y =
	 * -1 to -5 only requeue, and the call at -6 acts on the result.
	 */
	public static void activate()
	{
		final Point startPos;
		
		// Start square of the current search row
		startPos = move.getStart();
		
		// Show some animated cursor thinking dots
		if (FrameTimer.getTick() > 3.0 / Board.getSize())
		{
			// Alternates by row parity, which animates the status while rows are scanned.
			ContestHeader.setStatus(Math.abs(startPos.y) % 2 == 0 ? "- ? -" : "  ?  ");
		}
		
		// One row per call, scanned from right to left
		startPos.x = Board.getColumns() - 1;
		if (--startPos.y >= 0)
		{
			do
			{
				// Only start where no letter precedes this square
				if (Board.getLetter(startPos, -1, move.getDirection()) == -1)
				{
					boolean intersection = false, coversEmpty = ContestMode.getStacking();
					int x;
					
					wordStart = -1;
					
					if (Board.getLetter(move.getStart(), -1, move.getDirection()) == -1)
					{
						x = -1;
						do
						{
							Point tmp = move.getStart();
							// Extend the current word in progress
							if (!Board.getSquare(tmp, ++x, move.getDirection()).isValid())
							{
								// Out of bounds
								x = -1;
								break;
							}
					
							// Note when an empty square is covered
							if (!coversEmpty)
							{
								if (Board.getLetter(move.getStart(), x, move.getDirection()) == -1)
								{
									coversEmpty = true;
								}
							}
							
							// See if the word touches the start square or another letter
							if (!intersection)
							{
								if (Board.getSquare(move.getStart(), x, move.getDirection()).getType() == SquareType.START ||
									Board.getLetter(move.getStart(), x, move.getDirection()) != -1					||
									Board.getAdjacentLetter(move.getStart(), x, -1, move.getDirection()) != -1 					||
									Board.getAdjacentLetter(move.getStart(), x, 1, move.getDirection()) != -1)
								{
									intersection = true;
								}
							}
							
						} while (!coversEmpty || !intersection || x <= 0 || Board.getLetter(move.getStart(), x + 1, move.getDirection()) != -1);
						
						wordStart = x;
					}
					
					if (wordStart != -1)
					{
						// Find the end of the word
						x = 0;
						int tilesLeft = 7;
						for (;; x++)
						{
							final Square s;
							if (!(s = Board.getSquare(move.getStart(), x, move.getDirection())).isValid())
							{
								wordEnd = x - 1;
								break;
							}
							
							// Each empty square uses up a rack tile
							if (s.getTile() == null)
							{
								// Post-decrement lets 7 empty squares through; the eighth ends the
								// scan.
								if (tilesLeft-- == 0)
								{
									// Out of tiles
									wordEnd = x - 1;
									break;
								}
							}
						}
						
						// wordStart > wordEnd means the shortest legal word cannot be reached with
						// the rack.
						if (wordStart <= wordEnd)
						{
							LexiconManager.search(difficulty);
						}
					}
				}
			}
			// Stay on this square until its search is finished, then move left
			while (!move.getSearch().isFinished() || startPos.x-- > 0);
		}
		
		// Searching finished?
		else if (startPos.y < -5)
		{
			ContestHeader.clearStatus();
			
			// Was any word found?
			if (Game.getBestMove().hasTiles())
			{
				if (Game.getCurrentPlayer().isHuman())
				{
					// Hint mode showing the word
					if (Options.getHintMode() == HintMode.SHOW_WORD)
					{
						HintFlasher.endHintPhase();
						return;
					}
					
					// Or open hint tray
					ActivityManager.begin(ActivityType.PREVIEW_HINT);
					return;
				}
				
				// AI submits its word
				final float t = Game.getBestMove().getAnimationTime();
				// The submit waits for the move's animation plus 0.15 s.
				ActivityManager.schedule(ActivityType.SUBMIT_WORD, t + 0.15F);
				return;
			}
			
			// No word found: tell the human there is no hint
			if (Game.getCurrentPlayer().isHuman())
			{
				ContestHeader.showMessage(Translations.get(TextKey.HINT_NONE));
				ActivityManager.begin(ActivityType.HUMAN_THINK);
				return;
			}
			
			// AI cancels turn
			ContestMode.cancelTurn();
			
			// Mark rack tiles for exchange, no more than the bag holds
			for (int x = 0; x < 7 && TileSet.getMarkedCount() < TileSet.getBagCount(); x++)
			{
				final Tile t;
				if ((t = TileSet.getRackTile(x)) != null)
				{
					t.markForExchange(true);
				}
			}
			
			// With a pause...
			ActivityManager.schedule(ActivityType.FILL_RACK,
							  RackPanel.getFillDelay());
			
			return;
		}
		
		// Keep finding words
		ActivityManager.queue(ActivityType.AI_THINK);
	}
	
	/**
	 * Extends the placement by one letter at its next square. A rack tile is preferred over a
	 * wildcard. On false the placement is left as it was before the call.
	 */
	public static boolean playLetter(final byte letter)
	{
		// Letter already on the board at the next position, if any
		Tile tile = Board.getTile(move.getStart(), move.getLength(), move.getDirection());
		final byte ofLetter = (tile == null) ? -1 : tile.getLetter();
		final WordPlacement word;
		
		// Already this letter here?
		if (ofLetter == letter)
		{
			// Reuses the tile already on the board, so no rack tile is taken and placedCount is
			// unchanged.
			move.setLetter(letter, tile);
			return true;
		}
		
		// Without contest mode an occupied square can't take another letter
		if (!ContestMode.getStacking() && ofLetter != -1)
		{
			return false;
		}
		
		// Take the letter from the rack
		if (hasLetter(letter))
		{
			tile = takeTile(letter);
		}
		
		// Or use a wildcard
		else if (hasLetter((byte) 37))
		{
			tile = takeTile((byte) 37);
		}
		
		// No tiles left of either type
		else
		{
			return false;
		}
		
		// Tile can be placed
		move.setLetter(letter, tile);
		
		// Check for word validity
		if ((word = move.getCrossWord(move.getLength() - 1)).getLength() <= 1 || LexiconManager.isValid(word, difficulty))
		{
			return true;
		}
		
		// Undo the placement
		deactivate();
		return false;
	}
	
	/**
	 * Undoes the last setLetter. Only tiles in the RACK state go back to a bucket; board tiles
	 * stay put. The placement must hold at least one letter.
	 */
	public static void deactivate()
	{
		Tile t;
		
		// Return the last tile to its bucket if it came from the rack
		if ((t = move.getTile(move.getLength() - 1)).isInState(TileState.RACK))
		{
			returnTile(t);
		}
		
		// Remove the last placed letter
		move.removeLast();
	}
	
	/**
	 * Scores the current placement and keeps it if it beats bestScore.
	 */
	public static void evaluateCandidate()
	{
		int score;
		
		// Only placements that use rack tiles and are not followed by a letter count
		if (placedCount > 0 && Board.getLetter(move.getStart(), move.getLength(), move.getDirection()) == -1)
		{
			// Overall score contains differing factoring for each difficulty
			// Its parity makes SKILLED switch between the weaker formula and full scoring.
			final int turnIndex = Options.getGamesStarted() + ContestMode.getContestRange() / 2;
			
			if (difficulty == Difficulty.NOVICE)
			{
				// Rewards tile count and penalizes high word scores. Example: 3 tiles, score 18,
				// with an intersection, no bonus: 18 - 6 = 12.
				score = (6 * move.getTilesUsed()) -
						(move.getScore() / 3) -
						(move.getIntersectionCount() == 0 ? 4 : 0) +
						(move.hasBonus() ? 6 : 0) +
						(move.usesAllTiles() ? 20 : 0);
			}
			else if (difficulty == Difficulty.SKILLED && turnIndex % 2 == 0 ||
					 difficulty == Difficulty.NORMAL)
			{
				score = (6 * move.getTilesUsed()) -
						(move.getScore() / 7) -
						(move.getIntersectionCount() == 0 ? 4 : 0) +
						(move.hasBonus() ? 6 : 0) +
						(move.usesAllTiles() ? 20 : 0);
			}
			else
			{
				score = move.getScore() * 3;
			}
			
			// While the bag still holds plenty of tiles, weigh the letters that are kept
			if (TileSet.getBagCount() > 7 + move.getTilesUsed())
			{
				for (int x = 0; x < 38; x++)
				{
					int n;
					if ((n = tileBuckets.get(x).size()) > 0)
					{
						if (x == 37)
						{
							// Keeping wildcards is rewarded
							score += n * 15;
						}
						else
						{
							// Keeping duplicates is penalized
							score -= n * 3 * n;
							
							// So is keeping high-value letters
							if ((n = tileBuckets.get(x).get(0).getPoints()) >= 8)
							{
								score -= n * 3;
							}
						}
					}
				}
			}

			// Add a little randomness
			if ((score = score * 10 + MathUtil.random(10)) > bestScore)
			{
				// Keep the best placement without an invalid word
				if (move.findInvalidWord() == null)
				{
					// Copy the sequence
					bestScore = score;
					Game.getBestMove().copyFrom(move);
				}
			}
		}
	}
	
	/**
	 * letter must be 0 to 37.
	 */
	private static boolean hasLetter(final byte letter)
	{
		return !tileBuckets.get(letter).isEmpty();
	}

	/**
	 * placedCount counts rack tiles in the current placement; takeTile raises it and this lowers
	 * it.
	 */
	private static void returnTile(final Tile t)
	{
		// Move tile back into its bucket
		placedCount--;
		tileBuckets.get(t.getLetter()).add(t);
	}
	
	/**
	 * Takes the bucket's last tile. Call hasLetter first, because an empty bucket makes get(-1)
	 * throw.
	 */
	private static Tile takeTile(final byte letter)
	{
		placedCount++;
		final ArrayList<Tile> bucket = tileBuckets.get(letter);
		final int last = bucket.size() - 1;
		final Tile tmp = bucket.get(last);
		bucket.remove(last);
		return tmp;
	}
}
