package com.almera;

import com.almera.audio.SoundEffect;
import com.almera.board.Board;
import com.almera.board.BoardTheme;
import com.almera.board.Square;
import com.almera.contest.message.ContestMessenger;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.Easing;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.scheduler.ScheduledEvent;

/**
 * Shows and clears the flashing hint for the current player.
 */
public final class HintFlasher
{

    /**
     * Copy of the move that the hint is shown from.
     */
    private static MoveTree hintMove = new MoveTree(true);

    /**
     * Show the hint as a flashing sequence across the board.
     * If a hint is already showing, copy it into the player's move.
     */
    public static void showHints()
    {
        // The first call shows the hint; a call while it is showing copies it into the player's
        // move.
        if(!hintMove.hasTiles()) {
            // Showing a hint consumes one.
            Players.getCurrent().useHint();
            ContestMessenger.onTurnUpdate();
            SoundEffect.POP.play();
            
            hintMove.copyFrom(Players.getCurrent().getMove());

            // Flash an alternative colour over the user's tile.
            SpriteType.ALT_TILE.resetKind();
            for(int i=0; i<hintMove.getTileCount(); i++) {
                if(hintMove.getTileAt(i).isInPlayerRack()) {
                    Square square = Board.cellAt(hintMove.getStartPos(), i, hintMove.getDirection());
                    // Squares fade in 0.2 s apart and each edge starts flashing at half that
                    // delay; index 3 fades at 0.6 s and flashes at 0.3 s.
                    float wait = i*0.2f;
                    
                    // Fade in a highlight tile over the square.
                    SpriteType.ALT_TILE
                            .findFree()
                            .spawn(square.getPixelX(), square.getPixelY(), 300, BoardTheme.getCurrent().getTile(true, false))
                            .setUniformScale(Square.getScale())
                            .setAlpha(0)
                            .tweenAlpha(1.0f, wait);
                    
                    // Add highlighted edge to the tile.
                    Actor edge = SpriteType.ALT_TILE
                            .findFree()
                            .spawn(square.getPixelX(), square.getPixelY(), 301, Sprite.SQUARE_HINT.getAnimation())
                            .setUniformScale(Square.getScale())
                            .setAlpha(0)
                            .tweenAlpha(0.4f, wait);
                                        
                    // Start flashing the edge after a delay.
                    ScheduledEvent.schedule(Activity.FLASH_HINT, i*0.1f, edge);
                }
            }
        }
        else {
            // Copy the hint into the player's move.
            Players.getCurrent().getMove().copyFrom(hintMove);
        }

        ContestMessenger.refreshPlayerInfo();
    }

    /**
     * Pulse the scale of a hint edge and schedule the next flash.
     */
    public static void flashHint(Actor flashedTile)
    {
        Actor tweenAction = flashedTile.tweenScaleUniform(
                Square.getScale()*0.7f,
                0.15f,
                Easing.LINEAR,
                2,
                true);
        // Reschedules itself, so each flash is followed by another 1.4 s later.
        ScheduledEvent.schedule(Activity.FLASH_HINT, 1.4f, tweenAction);
    }

    /**
     * Remove any hint that is showing.
     */
    public static float clearHints()
    {
        // Only a showing hint is cleared, and the player's move with it.
        if(hintMove.hasTiles()) {
            SpriteType.ALT_TILE.resetKind();
            hintMove.resetToStart();

            Players.getCurrent().getMove().resetToStart();
        }

        // No further delay.
        return 0;
    }

    /**
     * Finish the hint when the search for it is complete.
     */
    public static float finishHintTurn()
    {
        // With hints left, one is used and the human turn resumes after the best move's duration.
        if(Players.getCurrent().hasHints()) {
            Players.getCurrent().useHint();
            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, Players.getCurrentMove().placeTiles());
        }
        else {
            Players.getCurrent().getMove().resetToStart();
        }
        
        hintMove.resetToStart();
        SpriteType.ALT_TILE.resetKind();
        
        // No further delay.
        return 0;
    }

    public static boolean hasHints()
    {
        return hintMove.hasTiles();
    }
}
