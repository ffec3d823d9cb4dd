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
import com.almera.graphics.Bounds;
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

    private static final ContestState undoSave = new ContestState("undoFree.sav");

    private static boolean contestEnabled;

    // game mode
    private static boolean autoPlay, soloPlay;

    // rule settings
    private static boolean blankAllowed;
    private static int roundLimit;

    // board settings
    private static boolean rackHidden;

    // track turns taken
    private static int turnCount;

    /**
     * Null until getActionSwitchMap first builds it.
     */
    private static int[] actionSwitchMap;

    public ContestMode()
    {
        super(MenuType.CONTEST);
        reload();
    }

    @Override
    public final void load()
    {
        // Restores the saved game first, then lays out the board, header, title and rack and
        // refreshes both players.
        ContestMode.contestSave.restoreContest();

        Board.layoutBoard();
        ContestHeader.layoutHeader();
        TitleBar.layoutTitle();
        RackManager.layoutRack();

        Game.getActivePlayer().refreshDisplay();
        Game.getIdlePlayer().refreshDisplay();
        HintFlasher.clearHints();

        // Resumes at the activity the snapshot was saved at.
        ActivityManager.interrupt(ContestMode.contestSave.getAction());

        Sound.stopAll();
    }

    @Override
    public final void activate()
    {
        // Any activity whose number has no case here, including 0 and e.g. HUMAN_THINK (57), falls
        // through to default and leaves the contest.
        switch(ContestMode.getActionSwitchMap()[ActivityManager.getCurrent().ordinal()])
        {
            case 19: case 22: case 60:
                ButtonBar.pressButton(1);
                break;

            case 45:
                ButtonBar.pressButton(0);
                break;

            // pick the first substitution letter, else the second
            case 50:
                // select returns false when the first substitution tile is not taken, so the
                // second is tried.
                if(!BlankChooser.select(Sprites.ALT_TILE.get(0)))
                    BlankChooser.select(Sprites.ALT_TILE.get(1));
                break;

            case 53:
                ButtonBar.pressButton(0);
                break;

            case 61: case 62: case 63: case 64:
                ButtonBar.pressButton(1);
                break;

            // leave the contest for the main menu
            default:
                // A game left before two turns are counted is taken back off the games-started
                // tally that revealRack added to.
                if(ContestMode.turnCount < 2)
                    Options.decrementGamesStarted();

                Sprites.hideAll();
                ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU, GameUtils.fadeOut());
                break;
        }
    }

    @Override
    public final void deactivate()
    {
        // Branches that return skip the ButtonBar.refreshButtons call at the end; only those that
        // break reach it.
        switch(ContestMode.getActionSwitchMap()[ActivityManager.getCurrent().ordinal()])
        {
            case 25:
                if(TouchInput.isTouched()) RackManager.dragTile();
                else {
                    TouchInput.cancelFling();
                    RackManager.releaseTile();
                }
                break;

            case 27: case 28: case 57:
                // show rack hint?
                if(RackManager.rackBounds.isTapped())
                {
                    Sound.CLICK.play(0.15f);
                    RackManager.showHint();
                    return;
                }
                else if(RackManager.rackBounds.isPressed() && TouchInput.getTimeSinceTap() > 0.7f)
                {
                    // shrink the long-pressed tile as feedback
                    for(int i = 0; i < 7; i++) {
                        if(RackManager.rackSlotBounds[i].isPressed()) {
                            Tile t = TileSet.findByUid(i);
                            Actor a = t == null ? null : t.getActor();

                            if(a != null) {
                                Sound.CLICK.play(0.15f);
                                // Shrinks to 90% of the current scale, e.g. 1.0 becomes 0.9.
                                a.scaleTo(a.getScale() * .9f, 0.2f, Easing.OUT_QUAD, 2, true);
                            }
                            break;
                        }
                    }
                }

                // tile being dragged off the rack via long press?
                if(RackManager.rackBounds.isDragged())
                {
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
                    Actor a = Sprites.TILE.findAt(TouchInput.getTouchX(), TouchInput.getTouchY());

                    if(a != null) {
                        RackManager.onTileDragStart(a);
                        return;
                    }
                }

                // apply square override via long press?
                Bounds boardArea = Board.root;
                // Board.getSquare is used without a null check, relying on the touch lying inside
                // the board area.
                if(TouchInput.isLongPressed() && boardArea.contains(TouchInput.getTouchX(), TouchInput.getTouchY()))
                {
                    Square s = Board.getSquare(TouchInput.getTouchX(), TouchInput.getTouchY());
                    s.applyBonus();
                    return;
                }

                // tap to reveal/hide additional game info?
                else if(TileInfo.bounds.isPressed())
                {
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
                        HintFlasher.clearHints();
                        ActivityManager.interrupt(ActivityType.HUMAN_THINK);
                    }

                    // zoom out, or zoom in on the touched point
                    if(!Board.isZoomed() || Board.root.isDoubleTapped())
                    {
                        if(!Board.isZoomed() && !Board.root.isReleased())
                            Board.zoomIn(TouchInput.getTouchX(), TouchInput.getTouchY());
                    }
                    else Board.zoomOut();

                    return;
                }

                // scroll screen?
                boolean allowScroll = false;

                if(Board.isZoomed()) {
                    if(Board.root.isSwiping())
                        Board.pan(TouchInput.getDeltaX(), TouchInput.getDeltaY(), 0);
                    else if(TouchInput.isFlung() && Board.root.contains(TouchInput.getStartX(), TouchInput.getStartY()))
                        allowScroll = true;
                }

                // execute fling scrolling?
                if(allowScroll)
                {
                    // Velocity times frame delta is the distance for this frame, e.g. 600 px/s
                    // over 1/60 s pans 10 px.
                    Board.pan((float) (TouchInput.getVelocityX() * FrameTimer.getFrameDelta()), (float) (TouchInput.getVelocityY() * FrameTimer.getFrameDelta()), 0);
                }

                // swipe along a placed word to look up its definition?
                if(Board.isZoomed() || !Board.root.isSwiping() || TileSet.countOverBoard() != 0)
                    break;

                Square start = Board.getSquare(TouchInput.getStartX(), TouchInput.getStartY());
                Square finish = Board.getSquare(TouchInput.getTouchX(), TouchInput.getTouchY());

                if(!start.isOnBoard() || !finish.isOnBoard()) break;

                // swipe has to end on a tile
                if(finish.getTile() == null) break;

                // Across needs the same row, a later column, more than one square of horizontal
                // travel and less than one square of vertical drift.
                boolean reachedAcross = start.getColumn() < finish.getColumn() && start.getRow() == finish.getRow() &&
                        TouchInput.getDistanceX() > Square.getSize() &&
                        TouchInput.getDistanceY() < Square.getSize();

                // Down is the same test with rows and columns swapped.
                boolean reachedDown = start.getRow() < finish.getRow() && start.getColumn() == finish.getColumn() &&
                        TouchInput.getDistanceY() > Square.getSize() &&
                        TouchInput.getDistanceX() < Square.getSize();

                // swipe runs straight across or straight down?
                if(reachedAcross != reachedDown) {
                    // word starts at the swiped tile?
                    if(WordPlacement.countForward(finish.getIndex(), reachedAcross) == 0) {
                        int getSize = WordPlacement.countLength(finish.getIndex(), reachedAcross);

                        // only words of two or more letters, English lexicon only
                        if(getSize >= 2 && LexiconManager.isEnglish()) {
                            String goPro = Translations.format(TextKey.DEFINITION_GO_PRO);

                            ContestHeader.showStatement(goPro);
                        }
                    }
                }
                break;

            // pick a rack tile to swap?
            case 60:
                if(RackManager.rackBounds.isPressed())
                    RackManager.toggleSwapTile(Sprites.TILE.findAt(TouchInput.getTouchX(), RackManager.rackBounds.y));
                break;

            // swipe to the previous/next page?
            case 61: case 62: case 63: case 64:
                int swipe = VeilManager.veilBounds.getSwipe();

                // A swipe of 0 clears neither button.
                if(swipe < 0)
                    ButtonBar.clearButton(Button.PREVIOUS);
                else if(swipe > 0)
                    ButtonBar.clearButton(Button.NEXT);
                break;

            case 50:
                if(TouchInput.isTapped())
                    BlankChooser.select(Sprites.ALT_TILE.findAt(TouchInput.getTouchX(), TouchInput.getTouchY()));
                break;
        }

        ButtonBar.refreshButtons();
    }

    // prepares all game settings to begin the specified parameters
    private static void startGame(Language language, int layout, boolean collaboration,
                                  Difficulty player1Difficulty, String player1Name, Difficulty player2Difficulty,
                                  String player2Name, boolean computerPair, boolean singleplayer, int turnLimit, boolean rackHide, boolean wildTiles)
    {
        // Reseeded before the random choice of starting player below.
        MathUtil.reseed();

        // Both snapshots are cleared so an undo point from the previous game cannot be restored
        // into this one.
        ContestMode.contestSave.reset();
        ContestMode.undoSave.reset();

        // apply rule settings
        ContestMode.contestEnabled = collaboration;
        ContestMode.autoPlay = computerPair;
        ContestMode.soloPlay = singleplayer;
        ContestMode.roundLimit = turnLimit;
        ContestMode.rackHidden = rackHide;
        ContestMode.blankAllowed = wildTiles;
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
        Game.getPlayer(startPlayer).reset();
        Game.getPlayer((startPlayer+1)%2).reset();

        // reset player data
        Game.getPlayer(0).setDifficulty(player1Difficulty).setName(player1Name);
        Game.getPlayer(1).setDifficulty(player2Difficulty).setName(player2Name);
        // The first savepoint of a new game is the starter announcement, which isStarterAnnounced
        // tests for.
        ContestMode.contestSave.beginContest(ActivityType.ANNOUNCE_STARTER);
    }

    public static void startDefault()
    {
        // Player 1 human against player 2 at NORMAL, no names, layout 0, language detected from
        // the device, turn limit 4, rack shown, blanks allowed.
        ContestMode.startGame(LexiconManager.detectLanguage(), 0, false, Difficulty.HUMAN, null,
                Difficulty.NORMAL, null, false, false, 4, false, true);
    }

    public static void resumeGame()
    {
        // reset active board settings to defaults
        ContestMode.resetSettings();

        // Runs after resetSettings, so the new game always uses layout 0, HUMAN against NORMAL and
        // contest off; language, names and the other rule flags carry over from the last game.
        ContestMode.startGame(LexiconManager.getLanguage(), Board.getLayout(), contestEnabled,
                Game.getPlayer(0).getDifficulty(), Game.getPlayer(0).getName(), Game.getPlayer(1).getDifficulty(), Game.getPlayer(1).getName(),
                autoPlay, soloPlay, roundLimit, rackHidden, blankAllowed);
    }

    public static void resetSettings()
    {
        Board.setLayout(0);
        Theme.setCurrent(Theme.VIBRANT);
        ContestMode.contestEnabled = false;
        Game.getPlayer(0).setDifficulty(Difficulty.HUMAN);
        Game.getPlayer(1).setDifficulty(Difficulty.NORMAL);
    }

    public static void revealRack()
    {
        // track games started
        Options.incrementGamesStarted();

        // adjust player balance
        Options.adjustStarterBalance();

        TextKey starterTxt = TextKey.PLAYER_X_STARTS;
        String value =  Translations.format(starterTxt, Game.getStartingPlayer()+1);

        // The rack is revealed once the banner's delay has passed.
        float delay = GameUtils.showSplashBanner(value);
        ActivityManager.schedule(ActivityType.REVEAL_RACK, delay);
    }

    public static void finishGame()
    {
        // deduct the points left on each rack
        for(int i = 0; i < 2; i++) {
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

    /**
     * Records a snapshot only for activities that ScheduledEvent treats as savepoints; others
     * change nothing.
     */
    public static void recordAction()
    {
        // mark important gameplay data
        if(ScheduledEvent.isSavepointActivity(ActivityManager.getCurrent()))
        {
            contestSave.beginContest(ActivityManager.getCurrent());

            // track undo at start of CPU turn
            if(ContestMode.contestSave.getAction() == ActivityType.AI_BEGIN && Game.getIdlePlayer().isHuman())
                undoSave.copyFrom(ContestMode.contestSave);

            // if human thinking again, clear undo restore point
            if(ContestMode.contestSave.getAction() == ActivityType.HUMAN_THINK)
                undoSave.reset();
        }
    }

    /**
     * Writes both snapshots to their files, undo first.
     */
    public static void discardSaves()
    {
        undoSave.saveToFile();
        contestSave.saveToFile();
    }

    public static void resumeOrStart()
    {
        // A failed undo load is ignored; only the contest snapshot decides between resuming and
        // starting over.
        undoSave.loadFromFile();

        // restoreContest runs only after a successful load; either failing starts a default game.
        if(!contestSave.loadFromFile() || !contestSave.restoreContest())
            ContestMode.startDefault();
    }

    public static void restoreFromUndo()
    {
        // Overwrites the current snapshot with the undo point before restoring it, so the undo
        // state becomes the saved game state.
        ContestMode.contestSave.copyFrom(undoSave);
        ContestMode.contestSave.restoreContest();
    }

    public static void flushSave()
    {
        // Reapplies the current snapshot; it writes nothing to file.
        ContestMode.contestSave.restoreContest();
    }

    public static void markUndoPoint()
    {
        undoSave.reset();
    }

    /**
     * True while an undo point is held; recordAction and markUndoPoint clear it.
     */
    public static boolean canUndo()
    {
        return undoSave.hasContent();
    }

    public static boolean hasEnoughPlayers()
    {
        // && binds tighter than ||, so this is true when a rack is empty and the bag is empty, or
        // after four or more passes whatever the racks hold.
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
        ContestMode.turnCount++;
    }

    public static void setTurnCount(int turns)
    {
        ContestMode.turnCount = turns;
    }

    public static boolean getContestEnabled()
    {
        return ContestMode.contestEnabled;
    }

    public static void setContestEnabled(boolean enable)
    {
        ContestMode.contestEnabled = enable;
    }

    public static boolean getBlankAllowed()
    {
        return blankAllowed;
    }

    public static void setBlankAllowed(boolean allow)
    {
        ContestMode.blankAllowed = allow;
    }

    public static boolean getRackHidden()
    {
        return rackHidden;
    }

    /**
     * The parameter means shown, so true stores rackHidden as false.
     */
    public static void setRackHidden(boolean show)
    {
        ContestMode.rackHidden = !show;
    }

    public static boolean getAutoPlay()
    {
        return autoPlay;
    }

    public static void setAutoPlay(boolean enable)
    {
        ContestMode.autoPlay = enable;
    }

    public static boolean getSoloPlay()
    {
        return soloPlay;
    }

    public static void setSoloPlay(boolean enable)
    {
        ContestMode.soloPlay = enable;
    }

    /**
     * In solo play only player index 1 takes the solo turns.
     */
    public static boolean isSoloTurn()
    {
        if(ContestMode.soloPlay && Game.getCurrentIndex() == 1)
            return true;
        else return false;
    }

    public static int getRoundLimit()
    {
        return ContestMode.roundLimit;
    }

    public static void setRoundLimit(int limit)
    {
        ContestMode.roundLimit = limit;
    }

    /**
     * Builds, once, a table from each ActivityType ordinal to the case number the switches in
     * activate and deactivate use. Slots left at 0 (any activity not listed) match no case. Each
     * entry sits in its own try so that a constant missing from ActivityType at run time skips
     * only that entry rather than failing the whole table.
     */
    private static int[] getActionSwitchMap()
    {
        int[] cached = ContestMode.actionSwitchMap;

        if(cached != null)
            return cached;

        int[] map = new int[ActivityType.values().length];

        try {
            map[ActivityType.ADD_CANCEL.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.ADD_EXECUTE.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.ADD_QUERY.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.AI_BEGIN.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.AI_THINK.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.ANNOUNCE_STARTER.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.AWAKEN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.BAN_EXECUTE.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.BAN_QUERY.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.BEGIN_CONTEST.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.CHANGE_PLAYER.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.CHOOSE_BLANK.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.CONTEST_HEADER_RESET.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.EXIT.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.FILL_RACK.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.FIND_HINT.ordinal()] = 52;
        } catch (NoSuchFieldError ignored) { }

        try {
            map[ActivityType.FLASH_HINT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.GAME_OVER.ordinal()] = 53;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.GLIDE_END.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.HIDE_RACK.ordinal()] = 54;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.HOVERSCORE_EXPIRE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.HUMAN_DRAG.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.HUMAN_PASS.ordinal()] = 55;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.HUMAN_RECALL.ordinal()] = 56;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.HUMAN_THINK.ordinal()] = 57;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.IMPRINT_WORD.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.KILL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.LAYOUTMENU_LABEL_HIDE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.LOAD_LANGUAGE.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.MAINMENU_FOOTER_HIDE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.MAINMENU_FOOTER_REVEAL.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.NONE.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.PREVIEW_HINT.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.REVEAL_RACK.ordinal()] = 58;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.REVIEW_LAST_TURN.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.SPLASH_BANNER_HIDE.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.SPLASH_BANNER_REVEAL.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.SUBMIT_WORD.ordinal()] = 59;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.SWAP_QUERY.ordinal()] = 60;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_CREATE_PLAYER_MENU.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_DELETE_PLAYERS_MENU.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_EXPIRED_MENU.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_GAMEPLAY_MENU.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_GAME_INFO.ordinal()] = 61;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_HELP_MENU.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_LAYOUT_MENU.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_LOGO.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_MAIN_MENU.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_NEW_GAME_MENU.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_NOTES.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_OPTIONS_MENU.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_PLAYERS_MENU.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_PLAYER_INFO.ordinal()] = 62;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_RESUME_MENU.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_STATS_MENU.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_TILE_INFO.ordinal()] = 63;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_TRANSLATION_MENU.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_TRIAL_MENU.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_TURN_INFO.ordinal()] = 64;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType.VIEW_WORDDEF.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType._ACTIVITIES_BEGIN_.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType._ACTIVITIES_END_.ordinal()] = 66;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType._MICRO_ACTS_BEGIN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType._MICRO_ACTS_END.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType._SAVEPOINT_ACTIVITIES_BEGIN_.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) { }
        try {
            map[ActivityType._SAVEPOINT_ACTIVITIES_END_.ordinal()] = 65;
        } catch (NoSuchFieldError ignored) { }
        // Cached only after every entry is filled, so a non-null field always holds a complete
        // table.
        ContestMode.actionSwitchMap = map;
        return map;
    }
}
