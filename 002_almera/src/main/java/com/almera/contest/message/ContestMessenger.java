/*
 * Runs the header strip of the contest screen. It builds the header, display and wing sprites,
 * then writes a tinted message and an optional score or status into two label sockets on the
 * display. showActionMessage picks the text from the current scheduler activity, and showMessage
 * sets the text, type and tint. The public show methods also schedule a CONTEST_HEADER_RESET on
 * the header actor. While that reset is pending, onTurnUpdate and refreshPlayerInfo leave the
 * message alone and hide the score, so a timed message is not overwritten. refreshHeader must run
 * before any show method, because those methods use the labels it assigns without a null check.
 */
package com.almera.contest.message;

import com.badlogic.gdx.graphics.Color;
import com.almera.contest.ContestMode;
import com.almera.infoscreen.WordDefinition;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.audio.SoundEffect;
import com.almera.board.Board;
import com.almera.language.BanBuffer;
import com.almera.player.Player;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.Bounds;
import com.almera.render.Colors;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.screen.ScreenId;
import com.almera.HintMode;
import com.almera.GameOptions;
import com.almera.MoveTree;

import static com.almera.GameApp.gameArea;
import static com.almera.GameApp.windowArea;
import static com.almera.scheduler.CurrentActivity.getCurrent;
import static com.almera.scheduler.CurrentActivity.isCurrent;
import static com.almera.scheduler.ScheduledEvent.cancelForTarget;
import static com.almera.scheduler.ScheduledEvent.isScheduled;
import static com.almera.scheduler.ScheduledEvent.schedule;
import static com.almera.board.Board.scrollRect;
import static com.almera.util.MathUtil.scaleX;
import static com.almera.player.Players.getCurrentIndex;
import static com.almera.screen.GameState.isState;
import static com.almera.text.Translations.translate;
import static com.almera.text.TranslationKey.ACCOUNT_STATS;
import static com.almera.text.TranslationKey.ACCOUNT_STATS_PREVIOUS;
import static com.almera.text.TranslationKey.CHOOSE_BLANK;
import static com.almera.text.TranslationKey.DEFINITION_TITLE_X;
import static com.almera.text.TranslationKey.GAME_DRAWN;
import static com.almera.text.TranslationKey.GAME_HISTORY;
import static com.almera.text.TranslationKey.GAME_STATS;
import static com.almera.text.TranslationKey.HINT_EXPIRED;
import static com.almera.text.TranslationKey.HINT_REVEAL;
import static com.almera.text.TranslationKey.NEW_GAME;
import static com.almera.text.TranslationKey.PLAYER_X;
import static com.almera.text.TranslationKey.PLAYER_X_WINS;
import static com.almera.text.TranslationKey.QUERY_BAN_WORD_X;
import static com.almera.text.TranslationKey.QUERY_UNKOWN_WORD_X;
import static com.almera.text.TranslationKey.QUERY_UNKOWN_WORD_X_SHORTENED;
import static com.almera.text.TranslationKey.READY_PLAYER_X;
import static com.almera.text.TranslationKey.SWAP_SELECT_TILES;
import static com.almera.text.TranslationKey.TILE_INFO;
import static com.almera.text.TranslationKey.X_IS_UNKNOWN_WORD;
import static com.almera.text.TranslationKey.YOU_LOSE;
import static com.almera.text.TranslationKey.YOU_WIN;
import static java.lang.Math.max;
import static java.lang.Math.min;

/**
 * All state and behaviour are static, so there is one header per process and every caller shares
 * the same labels and layouts.
 */
public final class ContestMessenger {

    /**
     * Message strip bounds: game-area wide and scaleX(91) tall. updateMessageLayout recomputes
     * them, and all label and wing placement is taken from them.
     */
    public static final Bounds messageLayout = new Bounds();

    /**
     * Spans the whole window width. It is only compared with messageLayout to decide whether wing
     * sprites are needed.
     */
    private static final Bounds statementLayout = new Bounds();
    /**
     * Bounds of the header background sprite, scaleX(101) tall, which is slightly taller than the
     * message strip.
     */
    private static final Bounds headerLayout = new Bounds();
    /**
     * Type of the last message shown. refreshPlayerInfo reads it later to colour the score, so it
     * carries state between calls.
     */
    private static MessageType messageType = MessageType.STATEMENT;
    /**
     * Both labels stay null until refreshHeader assigns them from the display's sockets.
     */
    private static TextLabel messageLabel;
    private static TextLabel countLabel;

    // render the header sprites and prepare message and count sockets
    public static void refreshHeader() {
        // Must come first, because the display spawn and both wing positions below read
        // messageLayout.
        updateMessageLayout();
        statementLayout.setTopLeft(windowArea.left, gameArea.top, windowArea.width, scaleX(91));
        headerLayout.setTopLeft(windowArea.left, gameArea.top, windowArea.width, scaleX(101));
        SpriteType.HEADER.first().spawn(800, Sprite.HEADER.getAnimation()).setBounds(headerLayout);
        Actor headerDisplay = SpriteType.HEADER_DISPLAY.first();
        // Socket 0 becomes the message label and socket 1 the count label, so the order of the two
        // getSocket calls matters.
        headerDisplay.spawn(messageLayout.left, messageLayout.top, 801, Sprite.HEADER_DISPLAY.getAnimation()).setTint(Colors.STEEL_BLUE).createSockets(2, 75);
        messageLabel = headerDisplay.getSocket(0);
        countLabel = headerDisplay.getSocket(1);
        // add gradient wing sprites when the message area is narrower than the window-wide header
        if (messageLayout.width < statementLayout.width) {
            // The right wing starts at whichever is further right, the strip's right edge or
            // scrollRect's. The left wing is anchored at the bottom edge and rotated 180 degrees,
            // so it mirrors the right one.
            SpriteType.HEADER_WING.get(0).spawn(max(messageLayout.right, scrollRect.right), messageLayout.top, 801, Sprite.WING_GRADIENT.getAnimation()).setHeight(messageLayout.height);
            SpriteType.HEADER_WING.get(1).spawn(min(messageLayout.left, scrollRect.left), messageLayout.bottom, 801, Sprite.WING_GRADIENT.getAnimation()).setHeight(messageLayout.height).setRotation(180);
        } else {
            // When the strip is as wide as the window, the wing sprites are reset instead of
            // spawned.
            SpriteType.HEADER_WING.resetKind();
        }
        // Fills the freshly created labels for the current activity and player.
        showActionMessage();
        refreshPlayerInfo();
    }

    public static void updateMessageLayout() {
        messageLayout.setTopLeft(gameArea.left, gameArea.top, gameArea.width, scaleX(91));
    }

    // show the statement, query or warning message for the current activity
    public static void showActionMessage() {
        // Outside the contest screen nothing is written, so calls from elsewhere are ignored.
        if (!isState(ScreenId.CONTEST)) return;
        switch (getCurrent()) {
            case ADD_QUERY:
                // With the vocabulary override active, the player is asked about the unknown word.
                // Otherwise a plain warning is shown, without sound and without a scheduled reset.
                if (ContestMode.isVocabOverrideActive()) {
                    showQueryQuiet(translate(QUERY_UNKOWN_WORD_X, Players.getCurrentMove().getInvalidWord().getWordText()));
                    // isTruncated reflects the first text's ellipsizing. If that text did not fit,
                    // the shortened query replaces it.
                    if (messageLabel != null && messageLabel.isTruncated()) {
                        showQueryQuiet(translate(QUERY_UNKOWN_WORD_X_SHORTENED, Players.getCurrentMove().getInvalidWord().getWordText()));
                    }
                } else {
                    showMessage(translate(X_IS_UNKNOWN_WORD, Players.getCurrentMove().getInvalidWord().getWordText()), MessageType.WARNING, false);
                }
                break;
            case BAN_QUERY:
                showQueryQuiet(translate(QUERY_BAN_WORD_X, BanBuffer.getBuffer()));
                break;
            case PREVIEW_HINT:
                // In SHOW_POSITION hint mode only the player number is shown. Otherwise the query
                // depends on whether the current player still has hints.
                if (GameOptions.getHintMode() == HintMode.SHOW_POSITION) {
                    showStatementQuiet(translate(PLAYER_X, getCurrentIndex() + 1));
                } else {
                    showQueryQuiet(translate(Players.getCurrent().hasHints() ? HINT_REVEAL : HINT_EXPIRED));
                }
                refreshPlayerInfo();
                break;
            case VIEW_END_BOARD:
            case GAME_OVER:
                Player first = Players.getPlayer(0);
                // Player 0 being neither ahead nor behind is treated as a draw. For example, with
                // scores 300 and 300 the GAME_DRAWN text is shown.
                if (!first.isAhead() && !first.isBehind()) {
                    showQueryQuiet(translate(GAME_DRAWN));
                } else if (Players.countHumans() == 1) {
                    if ((Players.getPlayer(0).isHuman() && Players.getPlayer(0).isAhead()) ||
                        (Players.getPlayer(1).isHuman() && Players.getPlayer(1).isAhead())) {
                        showQueryQuiet(translate(YOU_WIN));
                    } else {
                        showQueryQuiet(translate(YOU_LOSE));
                    }
                } else {
                    // With zero or two humans, the winner is named by a 1-based number: 1 if
                    // player 0 is ahead, otherwise 2.
                    int playerNo = Players.getPlayer(0).isAhead() ? 1 : 2;
                    showQueryQuiet(translate(PLAYER_X_WINS, playerNo));
                }
                break;
            case VIEW_WORDDEF:
                showStatementQuiet(translate(DEFINITION_TITLE_X, WordDefinition.queryLetters));
                break;
            case ANNOUNCE_STARTER:
                showStatementQuiet(translate(NEW_GAME));
                break;
            case CHANGE_PLAYER:
                // Only when AI racks are hidden and more than one human plays. In every other case
                // the header keeps its previous message.
                if (ContestMode.getHideAiRack() && Players.countHumans() > 1) {
                    showStatementQuiet(translate(READY_PLAYER_X, getCurrentIndex() + 1));
                }
                break;
            case CHOOSE_BLANK:
                showQueryQuiet(translate(CHOOSE_BLANK));
                break;
            case SWAP_QUERY:
                showQueryQuiet(translate(SWAP_SELECT_TILES));
                break;
            case VIEW_GAME_INFO:
                showStatementQuiet(translate(GAME_STATS));
                break;

            case VIEW_PLAYER_INFO:
                showStatementQuiet(translate(ContestMode.isGameOver() ? ACCOUNT_STATS : ACCOUNT_STATS_PREVIOUS));
                break;

            case VIEW_TILE_INFO:
                showStatementQuiet(translate(TILE_INFO));
                break;

            case VIEW_TURN_INFO:
                showStatementQuiet(translate(GAME_HISTORY));
                break;

            default:
                // The index is 0-based, so it is passed as index + 1. For example, current index 0
                // gives the argument 1.
                showStatementQuiet(translate(PLAYER_X, getCurrentIndex() + 1));
                break;
        }
    }

    // refresh the other rack and the header message
    public static void onTurnUpdate() {
        // The rack of the player other than the current one, as returned by Players.
        MoveTree otherMove = Players.getOtherMove();
        // reset the other rack while a player is thinking, the rack is hidden or the current player is the AI
        if (otherMove.hasMultipleTiles() && (CurrentActivity.isCurrent(Activity.HUMAN_THINK) || CurrentActivity.isCurrent(Activity.AI_THINK) ||
                                            CurrentActivity.isCurrent(Activity.HIDE_RACK)   || Players.getCurrent().isAi()) ) {
            otherMove.resetToStart();
            Board.drawBoard();
        }
        // While a timed reset is pending, the message and score stay untouched until the reset
        // runs.
        if (!isHeaderResetPending()) {
            showActionMessage();
            refreshPlayerInfo();
        }
    }

    // reschedule the header reset after the delay when the header is attached
    public static void resetHeader(float delay) {
        Actor header = SpriteType.HEADER.first();
        // A header that is not attached is left alone. Cancelling first keeps at most one pending
        // event targeting the header.
        if (header.isAttached()) {
            cancelForTarget(header);
            schedule(Activity.CONTEST_HEADER_RESET, delay, header);
        }
    }

    // update header for message
    public static void showStatement(String text) {
        showMessage(text, MessageType.STATEMENT, true);
    }

    public static void showQuery(String text) {
        showMessage(text, MessageType.QUERY, true);
    }

    public static void showWarning(String text) {
        // The warning sound plays before the text changes.
        SoundEffect.WARNING.play();
        showMessage(text, MessageType.WARNING, true);
    }

    // whether a header reset is scheduled
    private static boolean isHeaderResetPending() {
        Actor header = SpriteType.HEADER.first();
        return isScheduled(header, Activity.CONTEST_HEADER_RESET);
    }

    private static void showStatementQuiet(String text) {
        showMessage(text, MessageType.STATEMENT, false);
    }

    private static void showQueryQuiet(String text) {
        showMessage(text, MessageType.QUERY, false);
    }

    // update the header with a new message and optionally schedule its reset
    private static void showMessage(String text, MessageType type, boolean resetSchedule) {
        messageType = type;
        // The text is ellipsized to the strip width minus scaleX(50) and centred in the strip.
        // This is what makes isTruncated meaningful in showActionMessage.
        messageLabel.ellipsize(messageLayout.width - scaleX(50)).placeAt(1, messageLayout.centreX, messageLayout.centreY).append(text);
        // tint the header by message type
        Color tint = Colors.STEEL_BLUE;
        switch (messageType) {
            case STATEMENT:
                // Statements turn slate blue while a non-human player moves, except during the
                // starter announcement or while the veil is active.
                tint = !isCurrent(Activity.ANNOUNCE_STARTER) && !Players.getCurrent().isHuman() && !VeilEffects.isVeilActive()
                     ? Colors.SLATE_BLUE : Colors.STEEL_BLUE;
                break;
            case QUERY: {
                tint = Colors.FOREST_GREEN;
                break;
            }
            case WARNING: {
                tint = Colors.RUST;
                break;
            }
        }
        SpriteType.HEADER_DISPLAY.first().setTint(tint);
        // cancel and reschedule the header reset
        if (resetSchedule) {
            Actor header = SpriteType.HEADER.first();
            cancelForTarget(header);
            schedule(Activity.CONTEST_HEADER_RESET, 3, header);
        }
        // Each new message clears the score. Callers such as refreshHeader and onTurnUpdate call
        // refreshPlayerInfo afterwards to bring it back when it applies.
        clearCount();
    }

    // show the rack score beside the message during turn activities for a human player
    public static void refreshPlayerInfo() {
        MoveTree otherMove = Players.getOtherMove();
        // If the other rack has fewer than two placed tiles, the current player's move is scored
        // instead.
        if (!otherMove.hasMultipleTiles()) {
            otherMove = Players.getCurrentMove();
        }
        // The score is shown only during these turn-related activities, checked against the
        // scheduler's current activity.
        boolean showTotal = isCurrent(Activity.CHANGE_PLAYER)  || isCurrent(Activity.FILL_RACK)      || isCurrent(Activity.HIDE_RACK)        ||
                            isCurrent(Activity.PREVIEW_HINT)   || isCurrent(Activity.REVEAL_RACK)     || isCurrent(Activity.REVIEW_LAST_TURN)  ||
                            isCurrent(Activity.HUMAN_THINK)    || isCurrent(Activity.SUBMIT_WORD)     || isCurrent(Activity.GAME_OVER);
        // The score is also hidden for non-human players and while a header reset is pending, so
        // timed messages appear without a number.
        if (showTotal && otherMove.hasMultipleTiles() && Players.getCurrent().isHuman() && !isHeaderResetPending()) {
            int possibleScore = otherMove.getScore();
            // The colour follows the last message type: light green beside a query, azure
            // otherwise.
            countLabel.setColor(messageType == MessageType.QUERY ? Colors.LIGHT_GREEN : Colors.AZURE).placeAt(16, messageLayout.right - scaleX(20), messageLayout.centreY).append(possibleScore);
        } else {
            clearCount();
        }
    }

    // show a short status, such as the computer's thinking sign, in the count label
    public static void showStatus(String status) {
        // Overwrites any score in the same spot. The next clearCount or refreshPlayerInfo call
        // replaces or removes the status.
        countLabel.setColor(Colors.AZURE).placeAt(16, messageLayout.right - scaleX(20), messageLayout.centreY).append(status);
    }

    // clear the count label
    public static void clearCount() {
        // The null check lets this run before refreshHeader has assigned the label.
        if (countLabel != null) {
            countLabel.reset();
        }
    }

}
