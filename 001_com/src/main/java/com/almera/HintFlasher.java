/*
 * Shows and hides the hint overlay built from the current player's hint placement. On the first
 * call, flashHints copies the placement into hintBoard. It then adds a fading tile and a halo for
 * each new tile and schedules a FLASH_HINT event for each halo. When hint tiles are already
 * showing, it copies hintBoard back into the player's placement. clearHints and endHintPhase empty
 * hintBoard and the sprite layer. hasHints reports whether any hint tiles are showing.
 */
package com.almera;

import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.board.Theme;
import com.almera.contest.header.ContestHeader;
import com.almera.game.Game;
import com.almera.graphics.Actor;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.sound.Sound;

public final class HintFlasher
{
	private static WordPlacement hintBoard = new WordPlacement(true);
	
	public static void flashHints()
	{
		if (!hintBoard.hasTiles())
		{
			Square square;
			
			Game.getCurrentPlayer().toggleHint();
			ContestHeader.reset();
			Sound.POP.play();
			hintBoard.copyFrom(Game.getCurrentPlayer().getHintPlacement());
			Sprites.ALT_TILE.clear();
			
			for (int index = 0; index < hintBoard.getLength(); index++)
			{
				if (hintBoard.getTile(index).isNew())
				{
					square = Board.getSquare(hintBoard.getStart(), index, hintBoard.getDirection());
					
					// New tile
					final float delay = index * 0.2F;
					// Fades are staggered by index; the tile at index 2 starts at 0.4 s. Its halo
					// sits one depth above it (301 over 300), and its FLASH_HINT event fires at
					// 0.2 s.
					Sprites.ALT_TILE.getLayer().addSprite(square.getX(),
															 square.getY(),
	        								 			     300,
	        								 			     Theme.getCurrent().getTileTexture(true, false))
	        											.setSize(Square.getSize())
	        											.setAlpha(0f)
	        											.fadeTo(1.0f, delay);
					
					// Selection halo over the tile
					final Actor halo = Sprites.ALT_TILE.getLayer().addSprite(square.getX(),
											       square.getY(),
	                                               301,
	                                               Sprite.SQUARE_HINT.getTexture())
						                .setSize(Square.getSize())
						                .setAlpha(0f)
						                .fadeTo(0.4f, delay);
					
					// To trigger the halo pulse
					ScheduledEvent.schedule(ActivityType.FLASH_HINT, 
					                         index * 0.1F, 
					                         halo);
				}
			}
		}
		else
		{
			Game.getCurrentPlayer().getHintPlacement().copyFrom(hintBoard);
		}

		ContestHeader.refresh();
	}

	/**
	 * Pulses the actor to 0.7 of a square over 0.15 s, twice. It then schedules another FLASH_HINT
	 * with the returned actor 1.4 s later, so the pulse repeats while those events keep firing.
	 */
	public static void flashHintPulse(final Actor o)
	{
		final Actor pulse = o.pulse(Square.getSize() * 0.7F,
									0.15F,
									Easing.LINEAR,
				 			        2, true);
		
		ScheduledEvent.schedule(ActivityType.FLASH_HINT,
								 1.4F,
								 pulse);
	}
	
	/**
	 * Acts only while hint tiles are showing. It returns 0, meaning no delay.
	 */
	public static float clearHints()
	{
		if (hintBoard.hasTiles())
		{
			Sprites.ALT_TILE.clear();
			hintBoard.clear();
			Game.getCurrentPlayer().getHintPlacement().clear();
		}
		
		return 0f;
	}
	
	/**
	 * A hinting player leaves hint mode and HUMAN_THINK waits for the best move's animation.
	 * Otherwise, only the player's hint placement is cleared.
	 */
	public static float endHintPhase()
	{
		// Signal end of phase
		if (Game.getCurrentPlayer().isHinting())
		{
			Game.getCurrentPlayer().toggleHint();
			ActivityManager.schedule(ActivityType.HUMAN_THINK,
								  Game.getBestMove().getAnimationTime());
		}
		else
		{
			Game.getCurrentPlayer().getHintPlacement().clear();
		}
		
		hintBoard.clear();
		Sprites.ALT_TILE.clear();
		return 0f;
	}

	public static boolean hasHints()
	{
		return hintBoard.hasTiles();
	}
}
