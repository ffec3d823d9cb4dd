/*
 * Builds and scores one word laid on the board, and carries the human's move from checking the
 * placed tiles to scoring them. A root placement collects tiles in a line through addTile. It sums
 * tile scores times letter multipliers and multiplies the word multipliers. For each tile played
 * in its own turn, it fills one of its 21 child placements with the crossing word through that
 * tile. validatePlacement scans the board for that turn's tiles and rebuilds the whole line.
 * confirmMove checks the words against the lexicon. Each commitWord call then animates the next of
 * the root and its cross words, picked by a cursor, and credits the player once none is left.
 */
package com.almera;

import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.audio.Sound;
import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.contest.ContestMode;
import com.almera.contest.header.ContestHeader;
import com.almera.contest.header.HeaderTimer;
import com.almera.contest.header.RackManager;
import com.almera.filter.AddedList;
import com.almera.filter.LexiconManager;
import com.almera.game.Game;
import com.almera.graphics.Actor;
import com.almera.graphics.Sprites;
import com.almera.f.TouchInput;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;
import com.almera.util.Point;

public final class WordPlacement {
    /**
     * Only a root counts its own tiles, builds cross words and adds the bingo bonus; children made
     * for crossing words keep it false.
     */
    private final boolean root;
    private int player;
    private final Point start = new Point();
    private final Point end = new Point();
    private boolean horizontal;
    private int size;
    /**
     * Letter index per position, kept apart from the tile; getDelay copies it onto tiles still on
     * the rack. Both arrays cap a word at 21 tiles.
     */
    private final byte[] letters = new byte[21];
    private final Tile[] tiles = new Tile[21];
    /**
     * These three counts change only on a root and only for tiles whose turn matches player.
     */
    private int ownTileCount;
    private int wordBonusCount;
    private int doubleWordCount;
    private int baseScore;
    /**
     * Sum of the scores of the cross words built in children.
     */
    private int crossScore;
    /**
     * Product of the word multipliers, starting at 1; removeLastTile divides a factor back out,
     * which stays exact because the product contains it.
     */
    private int wordMultiplier;
    private final WordPlacement[] children;
    /**
     * Position for nextChild: 0 gives the root itself, k gives the k-th child of two or more
     * letters.
     */
    private int childCursor;
    private final StringBuilder letterBuffer = new StringBuilder(21);
    private final StringBuilder errorBuffer = new StringBuilder(255);

    /**
     * Only a root gets 21 children, one per position, and each is built as non-root, so nesting
     * stops after one level.
     */
    public WordPlacement(boolean root) {
        this.root = root;
        this.reset();
        if (root) {
            this.children = new WordPlacement[21];
            for (int index = 0; index < 21; ++index) {
                this.children[index] = new WordPlacement(false);
            }
        } else {
            this.children = null;
        }
    }

    /**
     * Clears every score and count and copies head into both start and end, so the placement is
     * empty but anchored and directed.
     */
    private WordPlacement reset(Point head, boolean horiz, int turn) {
        this.start.setFrom(head);
        this.end.setFrom(head);
        this.childCursor = 0;
        this.crossScore = 0;
        this.baseScore = 0;
        this.doubleWordCount = 0;
        this.wordBonusCount = 0;
        this.ownTileCount = 0;
        this.size = 0;
        this.horizontal = horiz;
        this.player = turn;
        this.wordMultiplier = 1;
        this.letterBuffer.setLength(0);
        this.errorBuffer.setLength(0);
        return this;
    }

    /**
     * The player defaults to the current turn count.
     */
    public final WordPlacement reset() {
        return this.reset(null, true, ContestMode.getTurnCount());
    }

    /**
     * Replays the source's tiles through addTile, so scores and, on a root, cross words are
     * recomputed against the current board rather than copied.
     */
    public final WordPlacement copyFrom(WordPlacement source) {
        this.reset(source.start, source.horizontal, source.player);
        for (int index = 0; index < source.size; ++index) {
            this.addTile(source.letters[index], source.tiles[index]);
        }
        return this;
    }

    /**
     * Appends a tile at the next square along the line. The square is found from start, the
     * current size and the direction, so tiles must arrive in order.
     */
    public final void addTile(byte letterIndex, Tile source) {
        Square square = Board.getSquareAt(this.start, this.size, this.horizontal);
        this.letters[this.size] = letterIndex;
        this.tiles[this.size] = source;
        ++this.size;
        // A tile worth 3 on a square with letter multiplier 2 adds 6 here.
        this.baseScore += source.getScore() * square.getLetterMultiplier(this.player);
        this.wordMultiplier *= square.getWordMultiplier(this.player);
        if (this.root) {
            if (source.getTurnPlayed() == this.player) {
                ++this.ownTileCount;
                if (square.isAvailable(this.player)) {
                    ++this.wordBonusCount;
                    if (square.isStart()) {
                        ++this.doubleWordCount;
                    }
                }
                // Cross score so far; the new child's score is added to it below.
                int bonusWord = this.crossScore;
                // build the crossing word that runs through the newly placed tile
                Point wordEnd = this.getEnd();
                // The child in slot size-1 belongs to this tile. It starts on the tile's square
                // and runs across the root's direction.
                this.children[this.size - 1].reset(wordEnd, !this.horizontal, this.player);
                // Walks the child's start back while a tile lies just before it, reaching the
                // first letter of the crossing run.
                for (Tile before = Board.findTile(this.children[this.size - 1].start, -1, this.children[this.size - 1].horizontal); before != null; before = Board.findTile(this.children[this.size - 1].start, -1, this.children[this.size - 1].horizontal)) {
                    this.children[this.size - 1].start.offset(-1, 0, this.children[this.size - 1].horizontal);
                }
                // Adds the tiles from the child's start up to but not including the new tile. If
                // the start moved two squares back, i begins at 3 and the loop runs twice.
                for (int i = Math.abs(wordEnd.x - this.children[this.size - 1].start.x + wordEnd.y - this.children[this.size - 1].start.y) + 1; i > 1; --i) {
                    this.children[this.size - 1].addPlacedTile(Board.findTile(this.children[this.size - 1].start, this.children[this.size - 1].size, this.children[this.size - 1].horizontal));
                }
                // The new tile goes in with the root's letter for it, not the tile's own letter.
                this.children[this.size - 1].addTile(this.getLetter(this.size - 1), this.getTile(this.size - 1));
                Tile next;
                // Extends the crossing word over any tiles that follow the new tile.
                while ((next = Board.findTile(this.children[this.size - 1].start, this.children[this.size - 1].size, this.children[this.size - 1].horizontal)) != null) {
                    this.children[this.size - 1].addPlacedTile(next);
                }
                // A lone letter is no cross word. Resetting it gives size 0, so it scores 0 here
                // and countCrossWords and findChild skip it.
                if (this.children[this.size - 1].size < 2) {
                    this.children[this.size - 1].reset();
                }
                this.crossScore = bonusWord + this.children[this.size - 1].getScore();
            } else {
                // Clears the slot, so a tile from an earlier turn leaves no cross word behind.
                this.children[this.size - 1].reset();
            }
        }
    }

    private void addPlacedTile(Tile source) {
        this.addTile(source.getLetter(), source);
    }

    /**
     * Undoes the last addTile and needs size of at least 1. The child in that slot is not cleared;
     * only its score leaves crossScore.
     */
    public final void removeLastTile() {
        Square square = Board.getSquareAt(this.start, this.size - 1, this.horizontal);
        Tile tile = this.tiles[this.size - 1];
        this.baseScore -= tile.getScore() * square.getLetterMultiplier(this.player);
        this.wordMultiplier /= square.getWordMultiplier(this.player);
        if (this.root && tile.getTurnPlayed() == this.player) {
            --this.ownTileCount;
            if (square.isAvailable(this.player)) {
                --this.wordBonusCount;
                if (square.isStart()) {
                    --this.doubleWordCount;
                }
            }
            int bonusWord = this.crossScore;
            this.crossScore = bonusWord - this.children[this.size - 1].getScore();
        }
        --this.size;
    }

    public final boolean hasMultipleTiles() {
        return this.size > 1;
    }

    public final Point getStart() {
        return this.start;
    }

    public final Point getEnd() {
        // Returns the shared end point, overwritten on each call. An empty word yields start.
        return this.end.setFrom(this.start).offset(Math.max(this.size - 1, 0), 0, this.horizontal);
    }

    public final int getSize() {
        return this.size;
    }

    public final boolean isHorizontal() {
        return this.horizontal;
    }

    public final boolean hasDoubleWordBonus() {
        return this.doubleWordCount > 0;
    }

    public final byte getLetter(int index) {
        // An index outside 0..size-1 gives -1.
        if (MathUtil.inRange(index, this.size)) {
            return this.letters[index];
        }
        return -1;
    }

    public final Tile getTile(int index) {
        if (MathUtil.inRange(index, this.size)) {
            return this.tiles[index];
        }
        return null;
    }

    /**
     * Maps each letter index to a character of a fixed alphabet string, then lets
     * GameUtils.applyDigraphs rewrite the buffer. The same builder is returned each time, so the
     * next call overwrites it.
     */
    public final StringBuilder getWordText() {
        this.letterBuffer.setLength(0);
        for (int index = 0; index < this.size; ++index) {
            this.letterBuffer.append(MathUtil.charAtSafe("ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00C6\u00D8\u00C4\u00D6\u00DC\u00C5\u00D1\u00C7clr?", this.letters[index]));
        }
        GameUtils.applyDigraphs(this.letterBuffer);
        return this.letterBuffer;
    }

    public final WordPlacement getChild(int index) {
        return this.children[index];
    }

    public final int getOwnTileCount() {
        return this.ownTileCount;
    }

    public final int getWordBonusCount() {
        return this.wordBonusCount;
    }

    public final boolean isBingo() {
        // A bingo means exactly seven tiles from this turn in the word.
        return this.ownTileCount == 7;
    }

    public final boolean hasCrossScore() {
        return this.crossScore > 0;
    }

    public final int getScore() {
        // For a root, a base of 8, a multiplier of 2 and cross words worth 5 give 21, or 61 with a
        // bingo. A child gives only base times multiplier.
        return this.root ? this.baseScore * this.wordMultiplier + this.crossScore + (this.isBingo() ? 40 : 0) : this.baseScore * this.wordMultiplier;
    }

    /**
     * Counts the children holding a real cross word, that is, two or more letters.
     */
    private int countCrossWords() {
        int count = 0;
        for (int index = 0; index < this.size; ++index) {
            if (this.children[index].size <= 1) { continue; }
            ++count;
        }
        return count;
    }

    /**
     * Index 0 is the root. For k above 0 it returns the k-th child with more than one letter: with
     * child sizes 0,3,1,2, index 2 gives slot 3. Past the last it returns null.
     */
    private WordPlacement findChild(int index) {
        if (index == 0) {
            return this;
        }
        for (int slot = 0; slot < this.size; ++slot) {
            if (this.children[slot].size <= 1) { continue; }
            --index;
            if (index != 0) { continue; }
            return this.children[slot];
        }
        return null;
    }

    public final void resetChildCursor() {
        this.childCursor = 0;
    }

    public final WordPlacement nextChild() {
        return this.findChild(this.childCursor++);
    }

    /**
     * Checks the root and then each cross word, and returns the first one the lexicon does not
     * allow for the human, or null if all pass.
     */
    public final WordPlacement nextValidChild() {
        int index = 0;
        WordPlacement word;
        while ((word = this.findChild(index++)) != null && LexiconManager.isAllowedForHuman(word)) {
        }
        return word;
    }

    /**
     * Hands the first disallowed word to AddedList, if there is one, and then always interrupts
     * with SUBMIT_WORD.
     */
    public final void submitWord() {
        WordPlacement word;
        if ((word = this.nextValidChild()) != null) {
            AddedList.addFrom(word);
        }
        ActivityManager.interrupt(ActivityType.SUBMIT_WORD);
    }

    public final WordPlacement setStart(int x, int y) {
        this.start.x = x;
        this.start.y = y;
        return this;
    }

    public final WordPlacement setHorizontal(boolean flag) {
        this.horizontal = flag;
        return this;
    }

    public final WordPlacement toggleDirection() {
        this.horizontal = !this.horizontal;
        return this;
    }

    /**
     * Rebuilds the word from the tiles on the board marked with this turn. It returns false with a
     * message in errorBuffer when the placement breaks a rule.
     */
    public final boolean validatePlacement(int index) {
        this.reset();
        if (index == Game.humanIndex()) {
            this.player = ContestMode.getTurnCount() - 1;
            // For the human, the tiles checked are those of the previous turn. Outside the three
            // listed activities, or before any turn, it fails without a message.
            if (this.player < 0 || ActivityManager.getCurrent() != ActivityType.CHANGE_PLAYER && ActivityManager.getCurrent() != ActivityType.REVEAL_RACK && ActivityManager.getCurrent() != ActivityType.REVIEW_LAST_TURN) {
                return false;
            }
        }
        int placed = 0;
        // The scan goes column by column, so the first tile found has the lowest x and, within
        // that column, the lowest y.
        for (int column = 0; column < Board.getWidth(); ++column) {
            for (int row = 0; row < Board.getHeight(); ++row) {
                Tile tile = Board.getTile(column, row);
                if (tile == null || tile.getTurnPlayed() != this.player) { continue; }
                if (++placed == 1) {
                    this.start.setFrom(tile.getPosition());
                    continue;
                }
                if (placed == 2) {
                    // The second tile sets the direction: horizontal when it shares the first
                    // tile's row. Every later tile must stay on that row or column.
                    this.horizontal = this.start.y == tile.getPosition().y;
                }
                if (this.horizontal && this.start.y != tile.getPosition().y || !this.horizontal && this.start.x != tile.getPosition().x) {
                    return this.setError(Translations.format(TextKey.NOT_STRAIGHT_LINE));
                }
            }
        }
        if (placed == 0) {
            return this.setError(Translations.format(TextKey.NO_TILES_PLACED));
        }
        if (placed == 1) {
            // A single tile takes the direction with the longer run of tiles through it, and
            // horizontal on a tie.
            this.horizontal = WordPlacement.countLength(this.start, true) >= WordPlacement.countLength(this.start, false);
        }
        // countSteps with -1 returns zero or a negative count, so this moves start back to the
        // first tile of the contiguous run.
        this.start.offset(WordPlacement.countSteps(this.start, this.horizontal, -1), 0, this.horizontal);
        Tile next = Board.findTileAfter(this.start, this.size, this.horizontal);
        while (next != null) {
            this.addPlacedTile(next);
            next = Board.findTileAfter(this.start, this.size, this.horizontal);
        }
        // If fewer of this turn's tiles were reached than were found, some of them sit beyond a
        // gap.
        if (this.ownTileCount < placed) {
            return this.setError(Translations.format(TextKey.NO_GAPS));
        }
        // The word is unlinked when every tile is new, each square is available, it crosses
        // nothing and it misses the start square. On an empty board that means it missed the
        // start.
        if (this.ownTileCount == this.size && this.wordBonusCount == this.size && this.countCrossWords() == 0 && this.doubleWordCount == 0) {
            if (TileSet.countPlaced() == 0) {
                return this.setError(Translations.format(TextKey.NOT_ON_START));
            }
            return this.setError(Translations.format(TextKey.WORD_NOT_LINKED));
        }
        if (this.size == 1) {
            return this.setError(Translations.format(TextKey.WORD_TOO_SHORT));
        }
        HeaderTimer.restart();
        return true;
    }

    /**
     * reset clears errorBuffer, so it must run before the message is written.
     */
    private boolean setError(String message) {
        this.reset();
        GameUtils.setBuilderText(this.errorBuffer, message);
        return false;
    }

    /**
     * Moves tiles still on the rack onto their squares with their letters, then returns the value
     * of the rack glide.
     */
    public final float getDelay() {
        for (int index = 0; index < this.size; ++index) {
            if (!this.tiles[index].isOnRack()) { continue; }
            this.tiles[index].setLetter(this.letters[index]).setPositionFrom(Board.getSquareAt(this.start, index, this.horizontal).getPosition());
        }
        return RackManager.glideRack(1.0f, false);
    }

    public final void confirmMove() {
        // Too short, or a word the lexicon rejects: a stored error goes back to thinking;
        // otherwise the player is asked about adding the word.
        if (!this.hasMultipleTiles() || this.nextValidChild() != null) {
            Sound.WARNING.play();
            if (this.errorBuffer.length() > 0) {
                ContestHeader.showWarning(this.errorBuffer.toString());
                ActivityManager.interrupt(ActivityType.HUMAN_THINK);
                return;
            }
            ActivityManager.interrupt(ActivityType.ADD_QUERY);
            return;
        }
        HeaderTimer.stop();
        this.childCursor = 0;
        // The cursor is reset first so commitWord starts with the root.
        this.commitWord();
    }

    public final void commitWord() {
        int index;
        WordPlacement word;
        if ((word = this.nextChild()) != null) {
            // animate the tiles in alternating order: odd positions first, then even
            index = 1;
            for (int step = 0; step < word.size; ++step) {
                Sound.POP.play();
                Square square = Board.getSquare(word.tiles[index].getPosition());
                if (square.getTile() == null) {
                    square.animateBonus(false);
                }
                word.tiles[index].animateBounce(index % 2 == 0);
                // The index runs through odd positions, then even ones: for four tiles the order
                // is 1, 3, 0, 2.
                if ((index += 2) < word.size) continue;
                index = 0;
            }
            float delay;
            // The larger of the two values, 0.8, is both the input pause and the delay before
            // IMPRINT_WORD.
            TouchInput.schedule(delay = Math.max(0.8f, 0.25f));
            Actor actor = Sprites.WORD.getSprite().createActor();
            ScheduledEvent.enqueue(ActivityType.IMPRINT_WORD, delay, actor);
            return;
        }
        // Runs once the cursor is past the last cross word. The word count is the main word plus
        // its cross words.
        Game.currentPlayer().addScore(this.getScore()).setOwnTileCount(this.ownTileCount).setWordCount(1 + this.countCrossWords()).setBingo(this.isBingo()).addWord(this.getWordText(), this.getScore());
        TileSet.clearSelection();
        Board.clear();
        // Starts FILL_RACK 0.74 before the restarted timer's value, but never earlier than now.
        float delay = Math.max(0.0f, HeaderTimer.restart() - 0.74f);
        ActivityManager.schedule(ActivityType.FILL_RACK, delay);
    }

    public final void applyPenalty() {
        // With penalties on, the word's score is taken from both the total and the turn score;
        // play then returns to the human in any case.
        if (ContestMode.getPenalties()) {
            Game.currentPlayer().addScore(-this.getScore());
            Game.currentPlayer().addTurnScore(-this.getScore());
            ContestHeader.showWarning(Translations.format(TextKey.PENALTY_X, this.getScore()));
        }
        ActivityManager.interrupt(ActivityType.HUMAN_THINK);
    }

    /**
     * Counts the tiles adjoining head in direction dir and returns the count with dir's sign. With
     * two tiles just before head and dir -1, it returns -2.
     */
    private static int countSteps(Point head, boolean horiz, int dir) {
        int steps;
        for (steps = 0; Board.findTileAfter(head, steps + dir, horiz) != null; steps += dir) {
        }
        return steps;
    }

    public static int countForward(Point head, boolean horiz) {
        return WordPlacement.countSteps(head, horiz, 1);
    }

    public static int countLength(Point head, boolean horiz) {
        // The backward count is negative, so two tiles before and one after head give 1 + 1 + 2 =
        // 4.
        return 1 + WordPlacement.countSteps(head, horiz, 1) - WordPlacement.countSteps(head, horiz, -1);
    }
}
