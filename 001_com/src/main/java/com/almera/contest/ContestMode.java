/*
 * ContestMode is the screen for a two-player word contest on a board, fed by a rack of tiles and a
 * bag. On load it restores the saved contest, lays out the board, header, title and rack, and
 * resumes the saved activity. Each frame, deactivate routes touch input by the current activity,
 * and activate maps that activity to a button press or a return to the main menu. All settings,
 * the turn count and the two ContestState saves are static, so every instance and every static
 * helper shares them. startGame resets these settings, the word filters, board, tiles and players,
 * then records an ANNOUNCE_STARTER savepoint, and recordAction keeps the saves current as play
 * moves on.
 */
package com.almera.contest;

import com.almera.GameUtils;
import com.almera.HintFlasher;
import com.almera.MoveLog;
import com.almera.Options;
import com.almera.Tile;
import com.almera.TileSet;
import com.almera.WordPlacement;
import com.almera.account.Accounts;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.audio.Sound;
import com.almera.board.Board;
import com.almera.board.Square;
import com.almera.board.Theme;
import com.almera.contest.blank.BlankChooser;
import com.almera.ui.button.Button;
import com.almera.ui.button.ButtonBar;
import com.almera.contest.header.ContestHeader;
import com.almera.contest.header.RackManager;
import com.almera.contest.header.TileInfo;
import com.almera.contest.header.TitleBar;
import com.almera.contest.header.TurnInfo;
import com.almera.contest.header.VeilManager;
import com.almera.filter.AddedList;
import com.almera.filter.BannedList;
import com.almera.filter.Language;
import com.almera.filter.LexiconManager;
import com.almera.graphics.Actor;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprites;
import com.almera.f.TouchInput;
import com.almera.player.Difficulty;
import com.almera.player.Game;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

public final class ContestMode extends Screen
{
    // game control stuff
    private static final ContestState contestSave = new ContestState("contestFree.sav");

    /**
     * Undo restore point, backed by "undoFree.sav". recordAction fills it from contestSave and
     * resets it, canUndo reads hasContent, and restoreFromUndo copies it back into contestSave.
     */
    private static final ContestState undoSave = new ContestState("undoFree.sav");

    /**
     * Set by startGame, forced to false by resetSettings, and read back by resumeGame when it
     * starts a new game.
     */
    private static boolean stacking;

    // rule settings
    private static boolean penalties, vocabOverride;

    // tile allocation and hint limit
    private static boolean balancedAllocation;
    /**
     * Hint limit passed into startGame; startDefault uses 4.
     */
    private static int maxHints;

    // board settings
    private static boolean rackHidden;

    // track turns taken
    private static int turnCount;


    public ContestMode()
    {
        super(MenuType.CONTEST);
        reload();
    }

    @Override
    public final void load()
    {
        // The saved contest is restored before layout and the player refreshes, so both draw from
        // the restored state.
        ContestMode.contestSave.restoreContest();

        Board.layoutBoard();
        ContestHeader.layoutHeader();
        TitleBar.layoutTitle();
        RackManager.layoutRack();

        Game.getActivePlayer().refreshDisplay();
        Game.getIdlePlayer().refreshDisplay();
        HintFlasher.clearHints();

        // Resumes whichever activity the last savepoint recorded, so loading drops the player back
        // into that step of the game.
        ActivityManager.interrupt(ContestMode.contestSave.getAction());

        Sound.stopAll();
    }

    @Override
    public final void activate()
    {
        // Any activity without a case here, HUMAN_THINK among them, falls through to default and
        // leaves the contest.
        switch(ActivityManager.getCurrent())
        {
            case ADD_QUERY: case BAN_QUERY: case SWAP_QUERY:
                // Query activities and the four info views press button index 1, while the word
                // definition and game-over views press index 0.
                ButtonBar.pressButton(1);
                break;

            case VIEW_WORDDEF:
                ButtonBar.pressButton(0);
                break;

            // pick the first substitution letter, else the second
            case CHOOSE_BLANK:
                // If select returns false for the first ALT_TILE sprite, the second one is tried
                // instead.
                if(!BlankChooser.select(Sprites.ALT_TILE.get(0)))
                    BlankChooser.select(Sprites.ALT_TILE.get(1));
                break;

            case GAME_OVER:
                ButtonBar.pressButton(0);
                break;

            case VIEW_GAME_INFO: case VIEW_PLAYER_INFO: case VIEW_TILE_INFO: case VIEW_TURN_INFO:
                ButtonBar.pressButton(1);
                break;

            // leave the contest for the main menu
            default:
                // Leaving before two turns are counted takes back the games-started count that
                // revealRack added. For example, a turnCount of 0 or 1 decrements it and a
                // turnCount of 2 keeps it.
                if(ContestMode.turnCount < 2)
                    Options.decrementGamesStarted();

                Sprites.hideAll();
                // Sprites are hidden first, then the main menu is scheduled after the delay
                // returned by GameUtils.fadeOut.
                ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU, GameUtils.fadeOut());
                break;
        }
    }

    @Override
    public final void deactivate()
    {
        switch(ActivityManager.getCurrent())
        {
            case HUMAN_DRAG:
                // While the finger stays down the tile keeps following the drag; once it lifts,
                // any fling is cancelled and the tile is released.
                if(TouchInput.isTouched()) RackManager.dragTile();
                else {
                    TouchInput.cancelFling();
                    RackManager.releaseTile();
                }
                break;

            case PREVIEW_HINT: case REVIEW_LAST_TURN: case HUMAN_THINK:
                // show rack hint?
                if(RackManager.rackBounds.isTapped())
                {
                    // Every return in this case skips the ButtonBar.refreshButtons call at the end
                    // of deactivate; only the breaks reach it.
                    Sound.CLICK.play(0.15f);
                    RackManager.showHint();
                    return;
                }
                else if(RackManager.rackBounds.isPressed() && TouchInput.getTimeSinceTap() > 0.7f)
                {
                    // shrink the long-pressed tile as feedback
                    for(int i = 0; i < 7; i++) {
                        // Slot index i is used directly as the tile uid for findByUid, and the
                        // scan stops at the first pressed slot whether or not a tile was found.
                        if(RackManager.rackSlotBounds[i].isPressed()) {
                            Tile t = TileSet.findByUid(i);
                            Actor a = t == null ? null : t.getActor();

                            if(a != null) {
                                Sound.CLICK.play(0.15f);
                                // The shrink only runs once the rack has been held for more than
                                // 0.7 seconds since the tap.
                                a.scaleTo(a.getScale() * .9f, 0.2f, Easing.OUT_QUAD, 2, true);
                            }
                            break;
                        }
                    }
                }

                // tile being dragged off the rack via long press?
                if(RackManager.rackBounds.isDragged())
                {
                    // Unlike the board check below, a drag started here does not return, so the
                    // later checks still run this frame.
                    for(int i = 0; i < 7; i++) {
                        if(RackManager.rackSlotBounds[i].isDragged()) {
                            Tile t = TileSet.findByUid(i);
                            Actor a = t == null ? null : t.getActor();

                            if(a != null) {
                                RackManager.onTileDragStart(a);
                            }
                            break;
                        }
                    }
                }

                // tile being dragged/cancelled off the board?
                if(Board.root.isPressed()) {
                    // Pressing a tile sprite on the board starts dragging that tile, and nothing
                    // else in this case runs that frame.
                    Actor a = Sprites.TILE.findAt(TouchInput.getTouchX(), TouchInput.getTouchY());

                    if(a != null) {
                        RackManager.onTileDragStart(a);
                        return;
                    }
                }

                // apply square override via long press?
                // Board.getSquare is used without a null check, relying on the touch lying inside
                // the board area.
                if(TouchInput.isLongPressed() && Board.root.contains(TouchInput.getTouchX(), TouchInput.getTouchY()))
                {
                    // The square's bonus override is applied in place and the frame ends.
                    Square s = Board.getSquare(TouchInput.getTouchX(), TouchInput.getTouchY());
                    s.applyBonus();
                    return;
                }

                // tap to reveal/hide additional game info?
                else if(TileInfo.bounds.isPressed())
                {
                    // Hints are cleared before switching to the info view, and the turn info
                    // branch below does the same.
                    Sound.CLICK.play();
                    HintFlasher.clearHints();
                    ActivityManager.interrupt(ActivityType.VIEW_TILE_INFO);
                    return;
                }
                else if(TurnInfo.bounds.isPressed())
                {
                    Sound.CLICK.play();
                    HintFlasher.clearHints();
                    ActivityManager.interrupt(ActivityType.VIEW_TURN_INFO);
                    return;
                }

                // tapped board?
                else if(Board.root.isTapped() || Board.root.isReleased() || Board.root.isDoubleTapped())
                {
                    // stop flashing hints and go back to thinking
                    if(HintFlasher.hasHints()) {
                        // Touching the board while hints flash drops back to HUMAN_THINK, and the
                        // zoom logic below still runs.
                        HintFlasher.clearHints();
                        ActivityManager.interrupt(ActivityType.HUMAN_THINK);
                    }

                    // zoom out, or zoom in on the touched point
                    if(!Board.isZoomed() || Board.root.isDoubleTapped())
                    {
                        // Cases traced: unzoomed and tapped zooms in on the touch; unzoomed and
                        // only released does nothing; zoomed and double-tapped enters the outer
                        // branch but the inner test fails, so nothing happens; zoomed with a
                        // single tap or a release zooms out.
                        if(!Board.isZoomed() && !Board.root.isReleased())
                            Board.zoomIn(TouchInput.getTouchX(), TouchInput.getTouchY());
                    }
                    else Board.zoomOut();

                    return;
                }

                // scroll screen?
                boolean allowScroll = false;

                // While zoomed, a swipe pans by the touch delta, and a fling pans only if the
                // gesture began inside the board.
                if(Board.isZoomed()) {
                    if(Board.root.isSwiping())
                        Board.pan(TouchInput.getDeltaX(), TouchInput.getDeltaY(), 0);
                    else if(TouchInput.isFlung() && Board.root.contains(TouchInput.getStartX(), TouchInput.getStartY()))
                        allowScroll = true;
                }

                // execute fling scrolling?
                if(allowScroll)
                {
                    // Velocity times frame delta gives this frame's pan distance; for example, a
                    // velocity of 600 at a delta of 0.016 pans 9.6.
                    Board.pan((float) (TouchInput.getVelocityX() * FrameTimer.getFrameDelta()), (float) (TouchInput.getVelocityY() * FrameTimer.getFrameDelta()), 0);
                }

                // swipe along a placed word to look up its definition?
                if(Board.isZoomed() || !Board.root.isSwiping() || TileSet.countOverBoard() != 0)
                    break;

                // This point is reached only when the board is unzoomed, a swipe is in progress
                // and no tile is over the board. Both ends of the swipe are looked up as squares.
                Square start = Board.getSquare(TouchInput.getStartX(), TouchInput.getStartY());
                Square finish = Board.getSquare(TouchInput.getTouchX(), TouchInput.getTouchY());

                // The swipe is ignored unless both its start and its finish lie on board squares.
                if(!start.isOnBoard() || !finish.isOnBoard()) break;

                // swipe has to end on a tile
                if(finish.getTile() == null) break;

                // Across needs the same row, a start column left of the finish, horizontal travel
                // over one square and vertical travel under one. With a square size of 40, travel
                // of dx 90 and dy 10 counts as across.
                boolean reachedAcross = start.getColumn() < finish.getColumn() && start.getRow() == finish.getRow() &&
                        TouchInput.getDistanceX() > Square.getSize() &&
                        TouchInput.getDistanceY() < Square.getSize();

                // Down is the same test with rows and columns swapped, so a diagonal swipe passes
                // neither test.
                boolean reachedDown = start.getRow() < finish.getRow() && start.getColumn() == finish.getColumn() &&
                        TouchInput.getDistanceY() > Square.getSize() &&
                        TouchInput.getDistanceX() < Square.getSize();

                // swipe runs straight across or straight down?
                if(reachedAcross != reachedDown) {
                    // word starts at the swiped tile?
                    if(WordPlacement.countForward(finish.getIndex(), reachedAcross) == 0) {
                        // The length is counted only when countForward from the finish square in
                        // the swipe direction returns zero, and then only along that direction.
                        int getSize = WordPlacement.countLength(finish.getIndex(), reachedAcross);

                        // only words of two or more letters, English lexicon only
                        if(getSize >= 2 && LexiconManager.isEnglish()) {
                            // When the length is 2 or more and the lexicon is English, the
                            // DEFINITION_GO_PRO text is shown in the header as a statement.
                            String goPro = Translations.format(TextKey.DEFINITION_GO_PRO);

                            ContestHeader.showStatement(goPro);
                        }
                    }
                }
                break;

            // pick a rack tile to swap?
            case SWAP_QUERY:
                // The tile is looked up at the touch x on the rack's y line, so only the
                // horizontal position within the rack picks the tile.
                if(RackManager.rackBounds.isPressed())
                    RackManager.toggleSwapTile(Sprites.TILE.findAt(TouchInput.getTouchX(), RackManager.rackBounds.y));
                break;

            // swipe to the previous/next page?
            case VIEW_GAME_INFO: case VIEW_PLAYER_INFO: case VIEW_TILE_INFO: case VIEW_TURN_INFO:
                // A negative swipe clears PREVIOUS, a positive one clears NEXT, and zero leaves
                // both buttons alone.
                int swipe = VeilManager.veilBounds.getSwipe();

                if(swipe < 0)
                    ButtonBar.clearButton(Button.PREVIOUS);
                else if(swipe > 0)
                    ButtonBar.clearButton(Button.NEXT);
                break;

            case CHOOSE_BLANK:
                // A tap passes whatever ALT_TILE sprite lies under the touch to BlankChooser.
                if(TouchInput.isTapped())
                    BlankChooser.select(Sprites.ALT_TILE.findAt(TouchInput.getTouchX(), TouchInput.getTouchY()));
                break;
        }

        // Runs after every break in the switch, but not after the early returns in the thinking
        // case.
        ButtonBar.refreshButtons();
    }

    // prepares all game settings to begin the specified parameters
    private static void startGame(Language language, int layout, boolean stacking,
                                  Difficulty player1Difficulty, String player1Name, Difficulty player2Difficulty,
                                  String player2Name, boolean penalties, boolean vocabOverride, int maxHints, boolean rackHide, boolean balancedAllocation)
    {
        // Reseeding comes first so that the random starting player below draws from the new seed.
        MathUtil.reseed();

        // Both saves are reset before any new settings are written.
        ContestMode.contestSave.reset();
        ContestMode.undoSave.reset();

        // apply rule settings
        ContestMode.stacking = stacking;
        ContestMode.penalties = penalties;
        ContestMode.vocabOverride = vocabOverride;
        ContestMode.maxHints = maxHints;
        ContestMode.rackHidden = rackHide;
        ContestMode.balancedAllocation = balancedAllocation;
        ContestMode.turnCount = 0;

        // reset word filters
        LexiconManager.setLanguage(language);
        AddedList.clear();
        BannedList.clear();
        MoveLog.clear();

        // prepare board
        Board.setLayout(layout);

        // grab new sets of tiles
        TileSet.loadTiles();

        // reset players, starting with a randomly chosen one
        int startPlayer = MathUtil.randomInt(2);
        // The randomly chosen player is reset first. For example, if randomInt gives 1, player 1
        // is reset, then player (1+1)%2 = 0.
        Game.getPlayer(startPlayer).reset();
        Game.getPlayer((startPlayer+1)%2).reset();

        // reset player data
        Game.getPlayer(0).setDifficulty(player1Difficulty).setName(player1Name);
        Game.getPlayer(1).setDifficulty(player2Difficulty).setName(player2Name);
        // isStarterAnnounced tests for exactly this ANNOUNCE_STARTER savepoint.
        ContestMode.contestSave.beginContest(ActivityType.ANNOUNCE_STARTER);
    }

    /**
     * Besides the values in the comment below, this also turns stacking, penalties and vocabulary
     * override off.
     */
    public static void startDefault()
    {
        // Player 1 human against player 2 at NORMAL, no names, layout 0, language detected from
        // the device, hint limit 4, rack shown, balanced allocation.
        ContestMode.startGame(LexiconManager.detectLanguage(), 0, false, Difficulty.HUMAN, null,
                Difficulty.NORMAL, null, false, false, 4, false, true);
    }

    public static void resumeGame()
    {
        // reset active board settings to defaults
        ContestMode.resetSettings();

        // Runs after resetSettings, so the new game always uses layout 0, HUMAN against NORMAL and
        // stacking off; language, names and the other rule flags carry over from the last game.
        ContestMode.startGame(LexiconManager.getLanguage(), Board.getLayout(), stacking,
                Game.getPlayer(0).getDifficulty(), Game.getPlayer(0).getName(), Game.getPlayer(1).getDifficulty(), Game.getPlayer(1).getName(),
                penalties, vocabOverride, maxHints, rackHidden, balancedAllocation);
    }

    public static void resetSettings()
    {
        Board.setLayout(0);
        // The theme is also reset to VIBRANT; penalties, vocabulary override, hints, rack and
        // allocation settings are left as they are.
        Theme.setCurrent(Theme.VIBRANT);
        ContestMode.stacking = false;
        Game.getPlayer(0).setDifficulty(Difficulty.HUMAN);
        Game.getPlayer(1).setDifficulty(Difficulty.NORMAL);
    }

    public static void revealRack()
    {
        // track games started
        Options.incrementGamesStarted();

        // adjust player balance
        Options.adjustStarterBalance();

        // The starting player index is shown one-based, so index 0 reads as player 1.
        String value =  Translations.format(TextKey.PLAYER_X_STARTS, Game.getStartingPlayer()+1);

        // REVEAL_RACK is scheduled after the delay the banner returns, so the rack appears once
        // the banner is done.
        float delay = GameUtils.showSplashBanner(value);
        ActivityManager.schedule(ActivityType.REVEAL_RACK, delay);
    }

    /**
     * A final turn is counted only when either rack is empty.
     */
    public static void finishGame()
    {
        // deduct the points left on each rack
        for(int i = 0; i < 2; i++) {
            // Each player loses the value left on their own rack; for example, a rack worth 7
            // changes that score by -7.
            Game.getPlayer(i).addScore(-Game.getPlayer(i).getRackValue());
        }

        // count a final turn if either side is out of letters
        if(TileSet.countOnRack(0) == 0 || TileSet.countOnRack(1) == 0)
            ContestMode.advanceTurn();

        // show relevant endgame prompt
        ContestHeader.showContestPrompt();

        // update player rating
        Accounts.updateRating();

        // indicate game has officially ended
        GameUtils.showSplashBanner(Translations.format(TextKey.GAME_OVER));
    }

    public static void recordAction()
    {
        // mark important gameplay data
        if(ScheduledEvent.isSavepointActivity(ActivityManager.getCurrent()))
        {
            // Only savepoint activities are recorded. undoSave copies contestSave at AI_BEGIN when
            // the idle player is human, and is reset at the next HUMAN_THINK savepoint.
            contestSave.beginContest(ActivityManager.getCurrent());

            // track undo at start of CPU turn
            if(ContestMode.contestSave.getAction() == ActivityType.AI_BEGIN && Game.getIdlePlayer().isHuman())
                undoSave.copyFrom(ContestMode.contestSave);

            // if human thinking again, clear undo restore point
            if(ContestMode.contestSave.getAction() == ActivityType.HUMAN_THINK)
                undoSave.reset();
        }
    }

    public static void discardSaves()
    {
        // Both saves are written to their files, the undo point first.
        undoSave.saveToFile();
        contestSave.saveToFile();
    }

    public static void resumeOrStart()
    {
        // The undo point loads first. Because of short-circuiting, restoreContest runs only if
        // loadFromFile succeeded, and a failure of either one starts a default game.
        undoSave.loadFromFile();

        if(!contestSave.loadFromFile() || !contestSave.restoreContest())
            ContestMode.startDefault();
    }

    public static void restoreFromUndo()
    {
        // contestSave takes undoSave's content and is restored from it; undoSave itself is not
        // changed here.
        ContestMode.contestSave.copyFrom(undoSave);
        ContestMode.contestSave.restoreContest();
    }

    public static void flushSave()
    {
        // Reapplies contestSave's current state without loading or writing any file.
        ContestMode.contestSave.restoreContest();
    }

    public static void markUndoPoint()
    {
        undoSave.reset();
    }

    public static boolean canUndo()
    {
        return undoSave.hasContent();
    }

    public static boolean hasEnoughPlayers()
    {
        // && binds tighter than ||, so this is true when a rack is empty and the bag is empty, or
        // when at least 4 passes are logged. For example, an empty rack with 3 tiles left in the
        // bag is false unless 4 passes exist.
        if((TileSet.countOnRack(0) == 0 || TileSet.countOnRack(1) == 0) && TileSet.bagSize == 0 || MoveLog.countPasses() >= 4)
            return true;
        else return false;
    }

    public static boolean isStarterAnnounced()
    {
        if(ContestMode.contestSave.getAction() == ActivityType.ANNOUNCE_STARTER)
            return true;
        else return false;
    }

    public static int getTurnCount()
    {
        return ContestMode.turnCount;
    }

    public static void advanceTurn()
    {
        // Called from finishGame for the final turn; activate compares the count against 2.
        ContestMode.turnCount++;
    }

    public static void setTurnCount(int turns)
    {
        ContestMode.turnCount = turns;
    }

    public static boolean getStacking()
    {
        return ContestMode.stacking;
    }

    public static void setStacking(boolean enable)
    {
        ContestMode.stacking = enable;
    }

    public static boolean getBalancedAllocation()
    {
        return balancedAllocation;
    }

    public static void setBalancedAllocation(boolean balanced)
    {
        ContestMode.balancedAllocation = balanced;
    }

    public static boolean getRackHidden()
    {
        return rackHidden;
    }

    public static void setRackHidden(boolean show)
    {
        // Stores the negation of its argument, so setRackHidden(true) makes getRackHidden return
        // false.
        ContestMode.rackHidden = !show;
    }

    public static boolean getPenalties()
    {
        return penalties;
    }

    public static void setPenalties(boolean enable)
    {
        ContestMode.penalties = enable;
    }

    public static boolean getVocabOverride()
    {
        return vocabOverride;
    }

    public static void setVocabOverride(boolean enable)
    {
        ContestMode.vocabOverride = enable;
    }

    /**
     * True on player index 1's turn while the vocabulary override is on.
     */
    public static boolean isVocabOverrideTurn()
    {
        return ContestMode.vocabOverride && Game.getCurrentIndex() == 1;
    }

    public static int getMaxHints()
    {
        return ContestMode.maxHints;
    }

    public static void setMaxHints(int limit)
    {
        ContestMode.maxHints = limit;
    }
}
