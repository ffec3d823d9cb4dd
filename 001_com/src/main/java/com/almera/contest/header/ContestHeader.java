package com.almera.contest.header;

import com.badlogic.gdx.graphics.Color;
import com.almera.HintMode;
import com.almera.Options;
import com.almera.Util;
import com.almera.WordPlacement;
import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.activity.ScheduledEvent;
import com.almera.audio.Sound;
import com.almera.board.Board;
import com.almera.contest.ContestMode;
import com.almera.contest.definition.Reset;
import com.almera.filter.BanBuffer;
import com.almera.game.Game;
import com.almera.game.Player;
import com.almera.graphics.Actor;
import com.almera.graphics.Bounds;
import com.almera.graphics.Colors;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.graphics.TextLabel;
import com.almera.screen.MenuType;
import com.almera.screen.Screen;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

/**
 * Static header text, count and colors for the contest screen. Static state is shared by all
 * callers.
 */
public final class ContestHeader {
    /**
     * Public and read by other code. It spans the board width, while the title and header span the
     * screen.
     */
    public static final Bounds displayLayout = new Bounds(); // The text portion of the header (excluding wings)
    private static final Bounds titleLayout = new Bounds(); // The space for the title
    private static final Bounds headerLayout = new Bounds(); // The space for the header
    private static MessageType currentType = MessageType.STATEMENT;
    private static TextLabel queryLabel; // The primary text shown in the header
    private static TextLabel countLabel; // Shows the points scored this turn

    public static void layoutHeader() {
        // displayLayout must be recomputed before the display, wings and labels are placed from it
        // below.
        layoutTitle();

        // The title and header span the screen width, starting at the top of the board viewport
        titleLayout.setTopLeft(Util.screenViewport.left,
                               Util.boardViewport.top, Util.screenViewport.width, MathUtil.scaleX(91.0f));
        headerLayout.setTopLeft(Util.screenViewport.left,
                               Util.boardViewport.top, Util.screenViewport.width, MathUtil.scaleX(101.0f));

        // The header itself
        Sprites.HEADER.getActor()
                .place(800, Sprite.HEADER.getAnimation())
                .setBounds(headerLayout);

        // The display holding the text inside the header
        Actor display = Sprites.HEADER_DISPLAY.getActor();
        // Layer 801 draws the display and the wings above the header at 800.
        display.place(displayLayout.left, displayLayout.top, 801, Sprite.HEADER_DISPLAY.getAnimation())
               .setColor(Colors.ocean)
               .setLayout(2, 75);
        // queryLabel and countLabel are bound only here. showMessage uses queryLabel without a
        // null check, so layoutHeader must run before any show* call.
        queryLabel = display.getChild(0);
        countLabel = display.getChild(1);

        // Wings fill the title space beside a display narrower than the title
        if(displayLayout.width < titleLayout.width) {
            // The right wing hangs from the display's top edge, at whichever is further right, the
            // display or the board start.
            Sprites.HEADER_WING.getActor(0)
                    .place(Math.max(displayLayout.right, Board.start.right), displayLayout.top, 801, Sprite.WING_GRADIENT.getAnimation())
                    .setHeight(displayLayout.height);
            // The left wing is placed by the bottom edge and turned 180 degrees to mirror the
            // right one.
            Sprites.HEADER_WING.getActor(1)
                    .place(Math.min(displayLayout.left, Board.start.left), displayLayout.bottom, 801, Sprite.WING_GRADIENT.getAnimation())
                    .setHeight(displayLayout.height)
                    .setRotation(180.0f);
        } else {
            // Nothing to fill when the display spans the whole title width.
            Sprites.HEADER_WING.hide();
        }

        // Order matters: showMessage ends by clearing the counter, so showCounter has to run after
        // the prompt or the score would be wiped.
        showContestPrompt();
        showCounter();
    }

    public static void layoutTitle() {
        displayLayout.setTopLeft(Util.boardViewport.left, Util.boardViewport.top, Util.boardViewport.width, MathUtil.scaleX(91.0f));
    }

    public static void showContestPrompt() {
        // Only show the contest prompt while actually in the contest
        if(!Screen.isCurrent(MenuType.CONTEST)) { return; }

        switch (ActivityManager.getCurrent()) {
            case ADD_QUERY:
                if(ContestMode.isVocabOverrideTurn()) {
                    showTransientQuery(Translations.format(TextKey.QUERY_UNKOWN_WORD_X, Game.getPlacement().nextValidChild().getWordText()));

                    // Fall back to the shortened query when the label reports the full one was cut
                    if(queryLabel != null && queryLabel.isTruncated()) {
                        // The shortened text replaces the full one only when the label reports
                        // it had to cut the full one.
                        showTransientQuery(Translations.format(TextKey.QUERY_UNKOWN_WORD_X_SHORTENED, Game.getPlacement().nextValidChild().getWordText()));
                    }
                } else {
                    showMessage(Translations.format(TextKey.X_IS_UNKNOWN_WORD, Game.getPlacement().nextValidChild().getWordText()), MessageType.WARNING, false);
                }
                break;

            case BAN_QUERY:
                showTransientQuery(Translations.format(TextKey.QUERY_BAN_WORD_X, BanBuffer.getBuffer()));
                break;

            case PREVIEW_HINT:
                if(Options.getHintMode() == HintMode.SHOW_POSITION) {
                    // The index is zero-based, so index 0 is shown as player 1.
                    showTransientStatement(Translations.format(TextKey.PLAYER_X, Game.getCurrentIndex() + 1));
                } else {
                    showTransientQuery(Translations.format(Game.getCurrentPlayer().isHintRevealed() ? TextKey.HINT_REVEAL : TextKey.HINT_EXPIRED));
                }
                // Redraw the score after the transient message cleared it.
                showCounter();
                break;

            case VIEW_WORDDEF:
                showTransientStatement(Translations.format(TextKey.DEFINITION_TITLE_X, Reset.root));
                break;

            case ANNOUNCE_STARTER:
                showTransientStatement(Translations.format(TextKey.NEW_GAME));
                break;

            case CHANGE_PLAYER:
                // Otherwise the header keeps whatever text it already had.
                if(ContestMode.getRackHidden() && Game.getPlayerCount() > 1) {
                    showTransientStatement(Translations.format(TextKey.READY_PLAYER_X, Game.getCurrentIndex() + 1));
                }
                break;

            case CHOOSE_BLANK:
                showTransientQuery(Translations.format(TextKey.CHOOSE_BLANK));
                break;

            case GAME_OVER:
                Player firstPlayer = Game.getPlayer(0);
                // A draw is read only from the first player: neither won nor lost.
                if(!firstPlayer.hasWon() && !firstPlayer.hasLost()) {
                    showTransientQuery(Translations.format(TextKey.GAME_DRAWN));
                } else if(Game.getPlayerCount() == 1) {
                    if((Game.getPlayer(0).isHuman() && Game.getPlayer(0).hasWon()) ||
                       (Game.getPlayer(1).isHuman() && Game.getPlayer(1).hasWon())) {
                        showTransientQuery(Translations.format(TextKey.YOU_WIN));
                    } else showTransientQuery(Translations.format(TextKey.YOU_LOSE));
                } else {
                    // Only two players are distinguished: 1 if the first player won, otherwise 2.
                    showTransientQuery(Translations.format(TextKey.PLAYER_X_WINS, Game.getPlayer(0).hasWon() ? 1 : 2));
                }
                break;

            case SWAP_QUERY:
                showTransientQuery(Translations.format(TextKey.SWAP_SELECT_TILES));
                break;

            case VIEW_GAME_INFO:
                showTransientStatement(Translations.format(TextKey.GAME_STATS));
                break;

            case VIEW_PLAYER_INFO:
                if(ContestMode.hasEnoughPlayers()) {
                    showTransientStatement(Translations.format(TextKey.ACCOUNT_STATS));
                } else showTransientStatement(Translations.format(TextKey.ACCOUNT_STATS_PREVIOUS));
                break;

            case VIEW_TILE_INFO:
                showTransientStatement(Translations.format(TextKey.TILE_INFO));
                break;

            case VIEW_TURN_INFO:
                showTransientStatement(Translations.format(TextKey.GAME_HISTORY));
                break;

            default:
                showTransientStatement(Translations.format(TextKey.PLAYER_X, Game.getCurrentIndex() + 1));
                break;
        }
    }

    public static void refreshPrompt() {
        WordPlacement pendingPlacement = Game.getPendingPlacement();

        // Reset uncommitted tiles on the board while thinking or hiding the rack, or when the current player needs it
        if(pendingPlacement.hasMultipleTiles() &&
           (ActivityManager.isCurrent(ActivityType.HUMAN_THINK) ||
            ActivityManager.isCurrent(ActivityType.AI_THINK) ||
            ActivityManager.isCurrent(ActivityType.HIDE_RACK) ||
            Game.getCurrentPlayer().needsRefresh())) {
            // Uncommitted tiles come off the board, and the board is redrawn to match.
            pendingPlacement.reset();
            Board.refresh();
        }

        // While a timed reset is pending, the timed message stays up and the prompt is not redrawn
        // over it.
        if(!isHeaderResetQueued()) {
            // Same order as in layoutHeader: the prompt clears the counter, then the counter is
            // redrawn.
            showContestPrompt();
            showCounter();
        }
    }

    public static void updateHeaderTimer(float delta) {
         // Reset the header after the delay, but only while it is active
        Actor header = Sprites.HEADER.getActor();
        if(header.isActive()) {
            // Cancel first so only one header reset is ever pending for the header actor.
            ScheduledEvent.cancel(header);
            // A zero delay queues the reset at once instead of waiting out the usual 3 seconds.
            ScheduledEvent.enqueue(ActivityType.CONTEST_HEADER_RESET, delta, header);
        }
    }

    public static void showStatement(String message) {
        showMessage(message, MessageType.STATEMENT, true);
    }

    public static void showQuery(String word) {
        showMessage(word, MessageType.QUERY, true);
    }

    public static void showWarning(String message) {
        // The sound plays before the header changes.
        Sound.WARNING.play(); // Warning messages are always audible
        showMessage(message, MessageType.WARNING, true);
    }

    private static boolean isHeaderResetQueued() {
        return ScheduledEvent.isScheduled(Sprites.HEADER.getActor(), ActivityType.CONTEST_HEADER_RESET);
    }

    /** Show a transient message (without starting the reset timer) */
    private static void showTransientStatement(String message) {
        showMessage(message, MessageType.STATEMENT, false);
    }

    private static void showTransientQuery(String message) {
        showMessage(message, MessageType.QUERY, false);
    }

    /** Update the text, color, and behavior of the header (will automatically reset in ~3 seconds if set) */
    private static void showMessage(String message, MessageType type, boolean startResetTimer) {
        // Stored so showCounter can pick the count color from the last message type.
        currentType = type;
        // This also sets the text, color and counter state even when the call comes from the
        // prompt code.
        queryLabel.setWrapWidth(displayLayout.width - MathUtil.scaleX(50.0f))
                  .setAnchor(1, displayLayout.x, displayLayout.y)
                  .setText(message);

        // Change the color based on the message type
        Color color = Colors.ocean;
        switch (currentType) {
            case STATEMENT:
                // Statements are dimmed unless one of these holds
                boolean thinkRelease = ActivityManager.isCurrent(ActivityType.ANNOUNCE_STARTER) || Game.getCurrentPlayer().isHuman() || StatementHighlight.isActive();
                color = thinkRelease ? Colors.ocean : Colors.slate;
                break;
            case QUERY:
                color = Colors.grass;
                break;
            case WARNING:
                color = Colors.brown;
                break;
        }
        Sprites.HEADER_DISPLAY.getActor().setColor(color);

        // Schedule the header reset
        if(startResetTimer) {
            Actor headerReset = Sprites.HEADER.getActor();
            // Each timed message restarts the 3-second countdown rather than adding a second
            // reset.
            ScheduledEvent.cancel(headerReset);
            ScheduledEvent.enqueue(ActivityType.CONTEST_HEADER_RESET, 3.0f, headerReset);
        }

        // Clear the count
        clearCounter();
    }

    public static void showCounter() { // Show the score of the current placement
        // Use the current pending placement when scoring, otherwise this is an accepted word
        WordPlacement pending = Game.getPendingPlacement();
        // A pending placement with several tiles is scored. Otherwise the last accepted placement
        // is scored.
        WordPlacement scored = pending.hasMultipleTiles() ? pending : Game.getPlacement();

        // Only show the counter during these activities, on a human's turn
        // Also don't show the counter while a header reset is queued
        boolean showWordScore = ActivityManager.isCurrent(ActivityType.CHANGE_PLAYER) ||
                                ActivityManager.isCurrent(ActivityType.FILL_RACK) ||
                                ActivityManager.isCurrent(ActivityType.HIDE_RACK) ||
                                ActivityManager.isCurrent(ActivityType.PREVIEW_HINT) ||
                                ActivityManager.isCurrent(ActivityType.REVEAL_RACK) ||
                                ActivityManager.isCurrent(ActivityType.REVIEW_LAST_TURN) ||
                                ActivityManager.isCurrent(ActivityType.HUMAN_THINK) ||
                                ActivityManager.isCurrent(ActivityType.SUBMIT_WORD) ||
                                ActivityManager.isCurrent(ActivityType.GAME_OVER);
        // The score shows only on a human turn, for a multi-tile placement, and while no header
        // reset is queued.
        if(showWordScore && scored.hasMultipleTiles() && Game.getCurrentPlayer().isHuman() && !isHeaderResetQueued()) {
            int points = scored.getScore();
            // Mint stands out against the grass query color. Sky is used under any other message
            // type.
            countLabel.setColor(currentType == MessageType.QUERY ? Colors.mint : Colors.sky)
                      .setAnchor(16, displayLayout.right - MathUtil.scaleX(20.0f), displayLayout.y)
                      .setValue(points);
        } else clearCounter();
    }

    public static void clearCounter() {
        if(countLabel == null) { return; }
        // Laying out the label again clears the value it shows. The null check covers calls made
        // before layoutHeader.
        countLabel.layout();
    }
}
