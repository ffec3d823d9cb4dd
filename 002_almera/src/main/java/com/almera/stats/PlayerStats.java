/*
 * Accumulates one account's totals across games and derives per-game and per-turn averages from
 * them, returning 0 for each when its count is zero. recordGame adds the just-finished game's
 * figures for whichever of the two current players has this account's name. saveTo and loadFrom
 * move every field through JSON under matching keys. The static part lays out the tile
 * distribution on the veil in a three-column grid: drawTiles stores tileCount and tileSpacing,
 * which rowCount, rowY and hideTiles then read, so hideTiles acts on the tiles from the latest
 * drawTiles call.
 */
package com.almera.stats;

import com.almera.GameApp;
import com.almera.board.Board;
import com.almera.board.BoardTheme;
import com.almera.contest.message.VeilEffects;
import com.almera.player.Player;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.rack.TileBonus;
import com.almera.rack.TileDistribution;
import com.almera.render.Actor;
import com.almera.render.Colors;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.scheduler.Activity;
import com.almera.scheduler.ScheduledEvent;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;
import com.almera.util.MathUtil;

import java.io.IOException;

/**
 * PlayerStats record all the information about a player's games, turns,
 * scores, words, tiles, etc. These stats are saved to an account file
 * for later display.
 */
public class PlayerStats
{
    private final StringBuilder name = new StringBuilder(9);

    private int totalGames;
    private int totalWins;
    private int totalLosses;

    private int totalTurns;
    private int totalScore;
    private int totalTiles;
    private int totalWords;
    private int totalBingos;
    private float averageWinMargin;  // signed: positive win, negative loss

    private int bestGameScore;
    private int bestTurnScore;
    private StringBuilder bestTurnWord = new StringBuilder(21);

    public PlayerStats()
    {
        reset();
    }

    /**
     * Clearing the name also makes this slot unused as far as AccountManager is concerned.
     */
    public final void reset()
    {
        name.setLength(0);

        totalGames = 0;
        totalWins = 0;
        totalLosses = 0;

        totalTurns = 0;
        totalScore = 0;
        totalTiles = 0;
        totalWords = 0;
        totalBingos = 0;
        averageWinMargin = 0;

        bestGameScore = 0;
        bestTurnScore = 0;
        bestTurnWord.setLength(0);
    }

    /**
     * @return true when this slot has no name, i.e. it is not in use.
     */
    public final boolean isUnused()
    {
            return ( GameLogic.isEmpty(name) );
    }

    public final boolean isActive()
    {
            return ( !GameLogic.isEmpty(name) );
    }

    public final int indexInAccounts()
    {
        // Searches active positions from last to first and returns the same index that getAccount
        // uses. It returns -1 when this slot is unused or is not among the manager's accounts.
        for (int i = AccountManager.countActive() - 1; i >= 0; --i)
        {
            if (AccountManager.getAccount(i) == this) return i;
        }
        return -1;
    }

    public final StringBuilder getName() {return name;}
    public final int getTotalGames() {return totalGames;}
    public final int getTotalWins() {return totalWins;}

    public final float getAverageScorePerGame()
    {
        // A zero count returns 0 instead of dividing. For example, 250 points over 10 games gives
        // 25.0.
        if (totalGames == 0) return 0;
        return (float) totalScore / totalGames;
    }

    public final float getAverageScorePerTurn()
    {
        if (totalTurns == 0) return 0;
        return (float) totalScore / totalTurns;
    }

    public final float getAverageTilesPerTurn()
    {
        if (totalTurns == 0) return 0;
        return (float) totalTiles / totalTurns;
    }

    public final float getAverageWordsPerTurn()
    {
        if (totalTurns == 0) return 0;
        return (float) totalWords / totalTurns;
    }

    public final int getTotalBingos() {return totalBingos;}
    public final float getAverageWinMargin() {return averageWinMargin;}
    public final int getBestGameScore() {return bestGameScore;}
    public final int getBestTurnScore() {return bestTurnScore;}
    public final StringBuilder getBestTurnWord() {return bestTurnWord;}

    public final PlayerStats recordGame()
    {
        Player player;

        // Checks both players of the current game, and this account takes the figures of any
        // player whose short name equals its name.
        for (int i = 0; i < 2; ++i)
        {
            player = Players.getPlayer(i);

            if ( GameLogic.equalsText(name, player.getShortName()) )
            {
                ++totalGames;
                // A player who is neither ahead nor behind adds to totalGames only, not to wins or
                // losses.
                if (player.isAhead()) ++totalWins;
                else if (player.isBehind()) ++totalLosses;

                totalTurns += player.getTurnCount();
                totalScore += player.getScore();
                totalTiles += player.getTotalTiles();
                totalWords += player.getTotalWords();
                totalBingos += player.getTotalBingos();

                final int score = player.getScore();
                if (bestGameScore < score) bestGameScore = score;

                final int bestScore = player.getBestTurnScore();
                final StringBuilder word = player.getBestTurnWord();

                // The strict comparison keeps the earlier word when a later turn only ties the
                // best score.
                if (bestTurnScore < bestScore)
                {
                    bestTurnScore = bestScore;
                    GameLogic.copyFrom(bestTurnWord, word);
                }

                Player opponent = player.getOpponent();

                // The margin is the score gap as a percentage of the higher score. For example,
                // 300 to 240 gives 100 * 60 / 300 = 20, which becomes -20 for the trailing player.
                // When both scores are 0, the average is left unchanged.
                final int max = Math.max( player.getScore(), opponent.getScore() );
                if (max > 0)
                {
                    float margin = 100.0f * (max -
                            Math.min(player.getScore(), opponent.getScore())) / max;

                    if (player.isBehind()) margin = -margin;
                    // Running mean: totalGames already includes this game. So a prior average of
                    // 10 over 2 games, plus a margin of -20, gives (10 * 2 - 20) / 3 = 0.
                    margin = (averageWinMargin * (totalGames - 1) + margin) / totalGames;
                    averageWinMargin = margin;
                }
            }
        }
        // Returns itself so calls can be chained.
        return this;
    }

    /**
     * Writes this account's stats as a json object.
     * @param writer is where to send the save data to.
     */
    public final void saveTo(final JsonWriter writer)
    {
        writer.beginObject()
            .writeStringProperty("name", name.toString())

            .writeIntProperty("totalGames", totalGames)
            .writeIntProperty("totalWins", totalWins)
            .writeIntProperty("totalLosses", totalLosses)

            .writeIntProperty("totalTurns", totalTurns)
            .writeIntProperty("totalScore", totalScore)
            .writeIntProperty("totalTiles", totalTiles)
            .writeIntProperty("totalWords", totalWords)
            .writeIntProperty("totalBingos", totalBingos)
            .writeFloatProperty("averageWinMargin", averageWinMargin)

            .writeIntProperty("bestGameScore", bestGameScore)
            .writeIntProperty("bestTurnScore", bestTurnScore)
            .writeStringProperty("bestTurnWord", bestTurnWord.toString())
        .endObject();
    }

    /**
     * Reads this account's stats from a json object.
     * @param reader is where to load the stats from.
     * @throws IOException when the contents of the reader can't be parsed.
     * @see #saveTo(JsonWriter)
     */
    public final void loadFrom(final JsonReader reader) throws IOException
    {
        reader.beginObject();

        // Each key read here must match the key that saveTo writes for the same field.
        GameLogic.setText(name, reader.readString("name"));
        totalGames = reader.readInt("totalGames");
        totalWins = reader.readInt("totalWins");
        totalLosses = reader.readInt("totalLosses");

        totalTurns = reader.readInt("totalTurns");
        totalScore = reader.readInt("totalScore");
        totalTiles = reader.readInt("totalTiles");
        totalWords = reader.readInt("totalWords");
        totalBingos = reader.readInt("totalBingos");
        averageWinMargin = reader.readFloat("averageWinMargin");

        bestGameScore = reader.readInt("bestGameScore");
        bestTurnScore = reader.readInt("bestTurnScore");
        GameLogic.setText(bestTurnWord, reader.readString("bestTurnWord"));

        reader.endObject();
    }

    /**
     * Kept from drawTiles so that hideTiles fades exactly the tiles that were spawned.
     */
    private static int tileCount;
    /**
     * The distance between row centres. drawTiles sets it and rowY reads it.
     */
    private static float tileSpacing;

    /**
     * Shows every tile of the distribution on the veil, three per row,
     * each labelled with how many are still available and its points.
     */
    public static void drawTiles()
    {
        // The veil's fade-in time is reused for each tile's alpha tween, so the tiles appear along
        // with the veil.
        float time = VeilEffects.showVeil(true);

        tileCount = TileDistribution.countDrawnLetters();
        // The veil height, less a scaled margin of 30, is split evenly among the rows. tileCount
        // must already be set here because rowCount reads it.
        tileSpacing = (VeilEffects.veilBounds.height - MathUtil.scaleX(30))
                / rowCount();

        float height = Sprite.TILE_WHITE.getAnimation().getFrame(0).originalBounds.height;

        // Tiles are capped at 80% of the row spacing. For example, a spacing of 100 limits the
        // height to 80.
        height = Math.min(height, tileSpacing * 0.80f);

        Actor tile, letter, score;
        TileBonus bonus;
        TextLabel label;
        int available;

        for (int i = 0; i < tileCount; ++i)
        {
            tile = SpriteType.ALT_TILE.get(i);
            letter = SpriteType.ALT_TILE_LETTER.get(i);
            score = SpriteType.ALT_TILE_SCORE.get(i);

            bonus = TileDistribution.drawnLetterAt(i);
            // available is the board's count for this letter, while bonus.getCount() is the
            // distribution's total for it.
            available = Board.countAvailable(bonus.letterIndex);

            label = SpriteType.VEIL.first().getSocket(i);

            // The label shows "available/total", for example "3/1", and turns red once none of
            // that tile is left.
            GameLogic.setInt(label.getText(), available).append('/').append(bonus.getCount());
            // The label sits right of its tile, offset from the column's x by 0.65 of the tile
            // height.
            label.placeAt(8, columnX(i) + height * 0.65f, rowY(i))
                .setColor(available > 0 ? Colors.WHITE : Colors.RED)
                .refresh();

            // The tile uses the white animation when the current theme's plain tile is that same
            // animation, and the lit white one otherwise.
            tile.spawn(1000,
                    BoardTheme.getCurrent().getTile(false, false) ==
                            Sprite.TILE_WHITE.getAnimation() ?
                            Sprite.TILE_WHITE.getAnimation() :
                            Sprite.TILE_WHITE_LIT.getAnimation());

            // Blank tiles get no letter or score child.
            if ( !GameLogic.isBlank(bonus.letterIndex) )
            {
                letter.spawn(0f, 0f, 1001,
                        Sprite.TILE_LETTER_BLACK.getAnimation(),
                        bonus.letterIndex, true);

                // Score frames are indexed from zero, so a 3-point tile uses frame 2.
                score.spawn(0f, 0f, 1002,
                        Sprite.TILE_SCORE_BLACK.getAnimation(),
                        bonus.score - 1, true);

                tile.addChild(letter).addChild(score);
            }

            // The tile starts invisible and tweens to full opacity over the veil's time. It is
            // then placed at its grid cell and scaled to the computed height.
            tile.setAlpha(0).tweenAlpha(1, time)
                    .setPosition(columnX(i), rowY(i))
                    .fitHeight(height);
        }
    }

    public static float hideTiles()
    {
        float time = VeilEffects.fadeVeilOut();
        Actor tile;

        for (int i = 0; i < tileCount; ++i)
        {
            // Each tile fades over the veil's fade-out time and is scheduled for removal after
            // that same time.
            tile = SpriteType.ALT_TILE.get(i).tweenAlpha(0, time);

            ScheduledEvent.schedule(Activity.KILL,
                    time, tile);
        }

        // Returned so the caller can wait for the fade to finish.
        return time;
    }

    private static int rowCount()
    {
        // Rounds tileCount/3 up: 7 tiles give 1 + 6/3 = 3 rows, and 6 tiles give 2. With 0 tiles,
        // integer division of -1 by 3 is 0, so the result is 1 row.
        return 1 + (tileCount - 1) / 3;
    }

    /**
     * @param i is the index of the tile in the distribution grid.
     * @return the x-coordinate of the tile's column.
     */
    private static float columnX(int i)
    {
        // Column i % 3 steps by a scaled 325 from a point a scaled 100 past the game area's left
        // edge. For example, i = 4 falls in column 1.
        return GameApp.gameArea.left + MathUtil.scaleX(100) + (MathUtil.scaleX(325) * (i % 3));
    }

    // rows are centered vertically on the veil
    private static float rowY(int i)
    {
        // Row i / 3 is offset from the veil centre by half the row span minus the row number. With
        // 3 rows, rows 0, 1 and 2 sit at +1, 0 and -1 spacings.
        return VeilEffects.veilBounds.centreY + (0.5f * (rowCount() - 1)
            - i / 3) * tileSpacing;
    }
}
