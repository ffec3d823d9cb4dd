package com.almera;

import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.board.SquareType;
import com.almera.contest.ContestMode;
import com.almera.contest.message.ContestMessenger;
import com.almera.contest.message.VeilEffects;
import com.almera.language.LanguageFilter;
import com.almera.player.Difficulty;
import com.almera.player.Players;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.rack.Tile;
import com.almera.rack.TileState;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;
import com.almera.util.Point;

import java.util.ArrayList;

/**
 * Static class which provides the AI player's move generation,
 * evaluation and makes the move to complete a turn.
 */
public final class AiPlayer
{    
    /**
     * Last offset of the range searched along the current line, read together with wordStart when
     * LanguageFilter.searchWords runs.
     */
    public static int wordEnd;
    /**
     * Start offset of that range; -1 when the line has no valid start.
     */
    public static int wordStart;
    
    /**
     * Best adjusted ranking found this turn, not the board score of that move.
     */
    private static int bestScore;
    private static Difficulty difficulty;
    /**
     * Rack tiles currently taken into the move under construction; takeTile adds one and
     * returnTile removes one.
     */
    private static int reservedCount;

    /**
     * Spare rack tiles sorted into one bucket per tile type; bucket 37 holds the blanks.
     * This allows move generation to quickly test if tiles are available.
     */
    private final static ArrayList<ArrayList<Tile>> rackBuckets = new ArrayList<>(38);

    /**
     * Used to test words re-formed by each move.
     */
    private final static MoveTree move = new MoveTree(true);

    /**
     * One bucket per tile type, indices 0 to 37, each sized for a full rack of 7.
     */
    static
    {
        for(int i=0; i<38; i++) {
            rackBuckets.add(new ArrayList<>(7));
        }
    }

    /**
     * Called at the start of the computer's turn.
     * Perform initialization tasks to make the move.
     */
    public static void beginTurn()
    {
        // Refresh the player display for the new turn.
        ContestMessenger.refreshPlayerInfo();

        // Choose what difficulty to use for scoring word combinations.
        if(Players.getCurrent().isHuman()) {
            // A human's hint search plays at EXPERT unless either of the first two players is
            // MASTER.
            difficulty = Difficulty.EXPERT;
            for(int i=0; i<2; i++) {
                if(Players.getPlayer(i).getDifficulty() == Difficulty.MASTER) {
                    difficulty = Difficulty.MASTER;
                    break;
                }
            }
        }
        else {
            // A computer player searches at its own difficulty.
            difficulty = Players.getCurrent().getDifficulty();
        }

        // Prepare the search over the board.
        move.resetToStart();
        move.setHorizontal(true);
        // The search covers the whole board, from 0 to the board size.
        move.setStart(0, Board.getColumns());
        
        // The best move for this turn is initially the 'pass' move.
        Players.getCurrentMove().resetToStart();
        HintFlasher.clearHints();
        // Start far below any reachable ranking so the first scored move replaces the pass.
        bestScore = -999999;

        // Empty the tile buckets, so we can assess what's available.
        for(int i=0; i<38; i++) {
            rackBuckets.get(i).clear();
        }

        // Store all the currently spare tiles by type.
        for(int i=0; i<7; i++) {
            Tile tile = RackController.tileAtPosition(i);
            if(tile != null) {
                // returnTile lowers reservedCount for each tile, which is why the count is reset
                // only after this loop.
                returnTile(tile);
            }
        }

        // Nothing is reserved yet; must follow the refill above or the count would start at minus
        // the rack size.
        reservedCount = 0;
        CurrentActivity.scheduleAfterLast(Activity.AI_THINK);
    }

    /**
     * Called each frame of the computer's turn so that we
     * can continue the search for word combinations;
     * When the search is complete, determine what happens next.
     */
    public static void runAiStep()
    {
        // Show a thinking indicator when steps take a while.
        Point searchPos = move.getStartPos();
        // For a board size of 15 the indicator appears once a step takes longer than 0.2.
        if(FrameTimer.getDelta() > 3.0/Board.getColumns()) {
            // remaining goes negative after the search, so the absolute value keeps the two frames
            // alternating.
            int frame = Math.abs(searchPos.y);
            String message = ((frame % 2) == 0) ? "- ? -" : "  ?  ";
            ContestMessenger.showStatus(message);
        }

        // Test the word combinations of each line.
        searchPos.x = (Board.getColumns()-1);
        // remaining drops on every step; once negative, the turn only completes when it falls
        // below -5, so several steps pass with no search.
        if(--searchPos.y >= 0) {
            do {
                // Only start where the square before is empty.
                if(Board.getLetterAt(searchPos, -1, move.getDirection()) == -1) {
                    // Search forward for a starting point.
                    int start = -1;
                    int i = -1;
                    // Becomes true once a square at or before i connects to the board: the start
                    // square, a tile, or a tile beside it.
                    boolean connected = false;
                    // Becomes true once an empty square is found; when replacing is allowed no
                    // empty square is needed.
                    boolean coversEmpty = ContestMode.getStacking();
                    if(Board.getLetterAt(move.getStartPos(), -1, move.getDirection()) == -1) {
                        do {
                            Point position = move.getStartPos();
                            // Reaching the board edge leaves start at -1, so this line is skipped.
                            if(!Board.cellAt(position, ++i, move.getDirection()).isOnBoard()) {
                                break;
                            }
                            else if(!coversEmpty) {
                                if(Board.getLetterAt(move.getStartPos(), i, move.getDirection()) == -1) {
                                    coversEmpty = true;
                                }
                            }
                            if(!connected) {
                                // The start square or a neighbouring tile connects the word to the board.
                                if((Board.cellAt(move.getStartPos(), i, move.getDirection()).getType() == SquareType.START) ||
                                   (Board.getLetterAt(move.getStartPos(), i, move.getDirection()) != -1) ||
                                   (Board.getLetterBeside(move.getStartPos(), i, -1, move.getDirection()) != -1) ||
                                   (Board.getLetterBeside(move.getStartPos(), i, 1, move.getDirection()) != -1)) {
                                    connected = true;
                                }
                            }
                            // A start is only accepted past offset 0 and where the following
                            // square is empty.
                            if(coversEmpty && connected && (i > 0)) {
                                // If the next square is empty then save this starting point.
                                if(Board.getLetterAt(move.getStartPos(), i+1, move.getDirection()) == -1) {
                                    start = i;
                                    break;
                                }
                            }
                        }
                        while(true);
                    }

                    wordStart = start;
                    if(wordStart != -1) {
                        // Search forward to the limit of the board or of the rack tiles.
                        int end = -1;
                        i = -1;
                        // The rack holds at most 7 tiles, so at most 7 empty squares can be
                        // covered.
                        int spareTiles = 7;
                        while(true) {
                            // Break when we reach the edge of the board.
                            Square square = Board.cellAt(move.getStartPos(), ++i, move.getDirection());
                            if(!square.isOnBoard()) {
                                end = i-1;
                                break;
                            }
                            // Break when more empty squares are passed than the rack can fill.
                            if(square.getTile() == null) {
                                // Post-decrement ends the range at the eighth empty square; on an
                                // empty line from offset 0 the range is 0 to 6.
                                if(spareTiles-- == 0) {
                                    end = i-1;
                                    break;
                                }
                            }
                        }

                        // Search the word combinations in this range.
                        wordEnd = end;
                        // An edge reached at offset 0 gives an end of -1, leaving nothing to
                        // search.
                        if(wordStart <= wordEnd) {
                            LanguageFilter.searchWords(difficulty);
                        }
                    }
                }
            }
            while(!move.toggleDirection().getDirection() || searchPos.x-- > 0);
        }
        else if(searchPos.y < -5) {
            // The search has finished, so complete the turn with the best move found.
            ContestMessenger.clearCount();
            // No tiles means the pass move was never beaten.
            if(Players.getCurrentMove().hasTiles()) {
                // For a human player the move is a hint.
                if(Players.getCurrent().isHuman()) {
                    // SHOW_WORD ends the hint search at once; any other mode previews the hint.
                    if(GameOptions.getHintMode() == HintMode.SHOW_WORD) {
                        HintFlasher.finishHintTurn();
                    }
                    else {
                        CurrentActivity.resetTo(Activity.PREVIEW_HINT);
                    }
                }
                else {
                    // Schedule submitting the word until after the move adjustment is complete.
                    float time = Players.getCurrentMove().placeTiles() + 0.15f;
                    // The 0.15 s margin lets the move adjustment finish before the word is
                    // submitted.
                    CurrentActivity.scheduleDelayed(Activity.SUBMIT_WORD, time);
                }

                // Returning here stops another AI_THINK step from being scheduled.
                return;
            }

            // No word was found.
            if(Players.getCurrent().isHuman()){
                ContestMessenger.showStatement(Translations.translate(TranslationKey.HINT_NONE));
                CurrentActivity.resetTo(Activity.HUMAN_THINK);
            }
            else {
                // A computer with no word exchanges tiles instead.
                VeilEffects.showVeil(false);
                // Select rack tiles while fewer are selected than the bag holds.
                for(int i=0; i<7 && RackController.countTaggedTiles() < GameLogic.bagCount; i++) {
                    Tile tile = RackController.tileAtPosition(i);
                    if(tile != null) {
                        tile.setTagged(true);
                    }
                }
                CurrentActivity.scheduleDelayed(Activity.FILL_RACK, RackController.swapSelectedTiles());
            }
            return;
        }

        // Continue with another thinking step.
        CurrentActivity.scheduleAfterLast(Activity.AI_THINK);
    }

    /**
     * Place tile as part of word combination and continue if it could be valid.
     * Return is true if play is to be continued (after passing the dictionary).
     */
    public static boolean placeTile(byte letter)
    {
        // A square that already holds the letter is used as it is.
        Tile tile = Board.tileAt(move.getStartPos(), move.getTileCount(), move.getDirection());
        // -1 marks an empty square.
        byte tileTypeId = (tile == null) ? -1 : tile.getLetter();
        // A matching tile already on the board is reused without reserving a rack tile.
        if(tileTypeId == letter) {
            move.addTile(letter, tile);
            return true;
        }

        // A square occupied by another letter can only be used when replacing is allowed.
        if((tileTypeId != -1) && (!ContestMode.getStacking())) {
            return false;
        }

        // Take a spare tile of that letter if one is available.
        if(hasSpareTile(letter)) {
            // The letter tile is preferred so blanks stay on the rack, which the ranking rewards.
            tile = takeTile(letter);
        }
        else if(hasSpareTile((byte)37)) {
            // Use the blank if no letter tile of that type was found.
            tile = takeTile((byte)37);
        }
        else {
            // Indicate that we can't place that kind of tile here.
            return false;
        }

        // The tile is available so try to make the word combination.
        move.addTile(letter, tile);

        // Test if the intermediate combination is valid.
        boolean valid = true;

        // Get the word that is made by this tile.
        int index = move.getTileCount()-1;
        // The word formed across the line through the newly placed tile.
        MoveTree scorer = move.getChild(index);
        
        // Check if the dictionary has the word that is being assembled.
        if(scorer.getTileCount() > 1) {
            // At one letter there is nothing to test but at more, we must test.
            valid = LanguageFilter.isAllowed(scorer, difficulty);
        }

        // Undo the last placed tile before returning.
        if(!valid) {
            // Undoing hands any reserved tile back to its bucket.
            undoLastMove();
        }

        return valid;
    }

    /**
     * Undo the last tile played.
     */
    public static void undoLastMove()
    {
        // Return the tile to the spare buckets if it came from the rack.
        Tile tile = move.getTileAt(move.getTileCount()-1);
        // Only rack tiles go back to the buckets; reused board tiles were never taken.
        if(tile.isInState(TileState.RACK)) {
            returnTile(tile);
        }

        move.removeLast();
    }

    /**
     * Score this particular word combination with the current difficulty level.
     */
    public static void scoreAndStoreBest()
    {
        // Only score complete combinations that use rack tiles.
        if((reservedCount <= 0) || (Board.getLetterAt(move.getStartPos(), move.getTileCount(), move.getDirection()) != -1)) {
            // Skip moves that use no rack tile or whose word runs on into an occupied square.
            return;
        }
        
        int score = move.getScore();
        // Each difficulty gives 6 per rack tile before its adjustments; a NOVICE move of 4 tiles
        // scoring 35 that connects gets 24 - 12 - 4 + 2 + 20 = 30 plus the random terms.
        int rackTileCount = move.getRackTileCount();
        int scoreTotal = 0;
        // Set when the score is final and needs no further adjustment.
        boolean catchUp = false;
        if(difficulty == Difficulty.NOVICE) {
            scoreTotal = rackTileCount * 6;

            // Random variation.
            scoreTotal += MathUtil.randomInt(6);
            scoreTotal -= (rackTileCount > 5) ? MathUtil.randomInt(6) : 0;

            // Prefer lower scoring words.
            scoreTotal -= (score > 50) ? 16 : 0;
            scoreTotal -= (score > 30) ? 12 : 0;
            scoreTotal -= (score > 20) ? 4 : 0;
            scoreTotal += (score > 10) ? 2 : 0;

            // Using no premium square costs 4, a hook adds 6 and connecting adds 20 at every
            // difficulty except the highest.
            scoreTotal -= (move.getPremiumCount() == 0) ? 4 : 0;

            scoreTotal += move.isHook() ? 6 : 0;

            scoreTotal += move.isBingo() ? 20 : 0;
        }
        else if(difficulty == Difficulty.NORMAL) {
            int myScore = Players.getCurrent().getScore();
            int diff = myScore - Players.getOther().getScore();
            if((diff > 80) && (myScore > 0) && ((diff * 100)/myScore > 20)) {
                int maxScore = Math.min(50, diff-30);
                scoreTotal = maxScore - (int) MathUtil.randomRange(score, maxScore);
                catchUp = true;
            }
            else {
                scoreTotal = rackTileCount * 6;

                // Random variation.
                scoreTotal += MathUtil.randomInt(6);
                scoreTotal -= (rackTileCount > 5) ? MathUtil.randomInt(6) : 0;

                // Prefer medium scoring words.
                scoreTotal -= (score > 65) ? 16 : 0;
                scoreTotal -= (score > 50) ? 8 : 0;
                scoreTotal -= (score > 35) ? 5 : 0;
                scoreTotal += (score > 20) ? 2 : 0;

                scoreTotal -= (move.getPremiumCount() == 0) ? 4 : 0;

                scoreTotal += move.isHook() ? 6 : 0;

                scoreTotal += move.isBingo() ? 20 : 0;
            }
        }
        else if(difficulty == Difficulty.SKILLED) {
            scoreTotal = rackTileCount * 6;

            // Random variation.
            scoreTotal += MathUtil.randomInt(6);
            scoreTotal -= (rackTileCount > 5) ? MathUtil.randomInt(6) : 0;

            // Prefer fairly high scoring words.
            scoreTotal -= (score > 70) ? 15 : 0;
            scoreTotal -= (score > 55) ? 10 : 0;
            scoreTotal += (score > 35) ? 5 : 0;
            scoreTotal += (score > 20) ? 5 : 0;

            scoreTotal -= (move.getPremiumCount() == 0) ? 4 : 0;

            scoreTotal += move.isHook() ? 6 : 0;

            scoreTotal += move.isBingo() ? 20 : 0;
        }
        else {
            // Highest difficulty goes for the score.
            scoreTotal = score * 3;
        }

        // Rack leave only counts when the bag holds more than rackTileCount+7 tiles; with 3 tiles
        // played the bag must hold at least 11.
        if(!catchUp) {
            // Kept blanks are good, duplicated and high value letters are bad.
            if(GameLogic.bagCount > rackTileCount+7) {
                for(int i=0; i<38; i++) {
                    // The buckets now hold only the tiles this move leaves on the rack.
                    int scrapCount = rackBuckets.get(i).size();
                    if(scrapCount > 0) {
                        if(i == 37) {
                            // Each blank kept adds 15.
                            scoreTotal += 15 * scrapCount;
                        }
                        else {
                            // Repeats cost quadratically: two of a letter cost 12, three cost 27.
                            scoreTotal -= 3 * scrapCount * scrapCount;

                            // score now holds a tile value, not the move score.
                            score = rackBuckets.get(i).get(0).getScore();
                            if(score >= 8) {
                                // A letter worth 8 or more costs three times its value once per
                                // type; a value of 10 costs 30.
                                scoreTotal -= (score * 3);
                            }
                        }
                    }
                }
            }

            // A random low digit breaks ties between equal scores.
            scoreTotal = (scoreTotal * 10) + MathUtil.randomInt(10);
        }

        // Keep the best scoring move so far.
        if((scoreTotal > bestScore) && (move.getInvalidWord() == null)) {
            // Strictly greater, so among equal rankings the first found is kept; moves with an
            // invalid word are never kept.
            Players.getCurrentMove().copyFrom(move);
            bestScore = scoreTotal;
        }
    }

    /**
     * Has the desired type of tile in the rack?
     */
    private static boolean hasSpareTile(byte tileIndex)
    {
        return !rackBuckets.get(tileIndex).isEmpty();
    }

    /**
     * Put the tile back among the spare tiles.
     */
    private static void returnTile(Tile tile)
    {
        reservedCount--;
        rackBuckets.get(tile.getLetter()).add(tile);
    }

    /**
     * Take a tile and prevent its further use in the move under construction.
     */
    private static Tile takeTile(byte tileTypeIndex)
    {
        reservedCount++;
        ArrayList<Tile> bucket = rackBuckets.get(tileTypeIndex);
        // The bucket must not be empty; get on an empty ArrayList throws
        // IndexOutOfBoundsException.
        Tile tile = bucket.get(bucket.size()-1);
        bucket.remove(bucket.size()-1);
        return tile;
    }
}
