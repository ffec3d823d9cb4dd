/*
 * Drives one footer button on the contest screen. setState picks a sprite and a translated label
 * for a ButtonKind, slides the button in or out below the footer, and places it among
 * ButtonLayout.getSlotCount() slots. handleClick filters touches, and performAction plays the
 * click sound and maps the state and CurrentActivity to the next activity. That next activity is
 * either scheduled after a delay returned by an animation call or switched at once with resetTo.
 * The state field is the only thing that changes; setState writes it, and getState, isInteractable
 * and performAction read it.
 */
package com.almera.button;

import com.almera.GameOptions;
import com.almera.HintFlasher;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.board.Board;
import com.almera.language.BanBuffer;
import com.almera.contest.ContestMode;
import com.almera.infoscreen.RulesPanel;
import com.almera.infoscreen.ScoreBoard;
import com.almera.infoscreen.StatsPanel;
import com.almera.infoscreen.WordDefinition;
import com.almera.contest.message.FooterScreen;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.input.GestureTracker;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.Animation;
import com.almera.render.Sprite;
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.audio.SoundEffect;
import com.almera.stats.PlayerStats;
import com.almera.util.ErrorReporter;
import com.almera.util.MathUtil;

public final class ContestButton {
    /**
     * Slot index in the layout. In the spread layout, index 0 sits nearest the footer's right edge
     * and each higher index sits one slot further left.
     */
    private final int buttonIndex;
    /**
     * Actor fetched from SpriteType.BUTTON for this index; every later move, fade, socket and hit
     * test goes through it.
     */
    private final Actor widget;
    /**
     * Starts as NONE, which keeps isInteractable false until setState assigns a real kind.
     */
    private ButtonKind state;

    /**
     * Fixes the slot and actor for the button's lifetime; only state changes afterwards.
     */
    public ContestButton(int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.widget = SpriteType.BUTTON.get(buttonIndex);
        this.state = ButtonKind.NONE;
    }

    /**
     * Assigns state before anything else so the switches below and later clicks see the new kind.
     * Both directions scale their duration by the current alpha, so a button interrupted mid-fade
     * continues from where it is instead of restarting.
     */
    public final void setState(ButtonKind newState) {
        this.state = newState;
        if (this.state == ButtonKind.NONE) {
            if (this.widget.isAttached()) {
                // Hiding takes 0.3 times the current alpha, so alpha 1 takes 0.3 and alpha 0.5
                // takes 0.15, while the button slides to slideY(0) and fades out. A detached
                // widget gets no animation.
                float progress = 0.3F * this.widget.getAlpha();
                this.widget.moveYTo(slideY(0.0F), progress).tweenAlpha(0.0F, progress);
            }
        } else {
            // A detached widget starts from zero, otherwise from its current alpha. For example,
            // alpha 0.5 gives remaining 0.15 and a start 10 scaled units below the footer bottom
            // through slideY(0.5).
            float progress = this.widget.isAttached() ? this.widget.getAlpha() : 0.0F;
            float remaining = 0.3F * (1.0F - progress);
            Animation anim;
            // Several states share a sprite. CANCEL and NO use the NO sprite, OK and YES use the
            // YES sprite, and DISALLOW uses the PREVIOUS sprite with its own label. NONE reports a
            // fatal error and leaves anim null.
            switch(this.state) {
                case NONE:
                default:
                    ErrorReporter.reportFatal("Invalid buttonType.");
                    anim = null;
                    break;
                case CANCEL:
                case NO:
                    anim = Sprite.CONTEST_BUTTON_NO.getAnimation();
                    break;
                case DISALLOW:
                    anim = Sprite.CONTEST_BUTTON_PREVIOUS.getAnimation();
                    break;
                case DONE:
                    anim = Sprite.CONTEST_BUTTON_DONE.getAnimation();
                    break;
                case HINT:
                    anim = Sprite.CONTEST_BUTTON_HINT.getAnimation();
                    break;
                case NEXT:
                    anim = Sprite.CONTEST_BUTTON_NEXT.getAnimation();
                    break;
                case OK:
                case YES:
                    anim = Sprite.CONTEST_BUTTON_YES.getAnimation();
                    break;
                case PASS:
                    anim = Sprite.CONTEST_BUTTON_PASS.getAnimation();
                    break;
                case PLAY:
                    anim = Sprite.CONTEST_BUTTON_PLAY.getAnimation();
                    break;
                case PREVIOUS:
                    anim = Sprite.CONTEST_BUTTON_PREVIOUS.getAnimation();
                    break;
                case RECALL:
                    anim = Sprite.CONTEST_BUTTON_RECALL.getAnimation();
                    break;
                case SWAP:
                    anim = Sprite.CONTEST_BUTTON_SWAP.getAnimation();
            }

            // Spawns the chosen animation on the widget at 900; the returned actor receives the
            // position and tweens below.
            Actor button = this.widget.spawn(900, anim);
            int slotCount = ButtonLayout.getSlotCount();
            // Width of frame 0 of the widget's animation, read after spawn and used as the button
            // width in the layout math.
            float tileWidth = this.widget.getAnimation().getFrame(0).originalBounds.width;
            float targetX;
            // A single button gets a fixed offset of 150 scaled units from the footer's right edge
            // instead of the spread layout.
            if (slotCount == 1) {
                targetX = MathUtil.snapToGrid(FooterScreen.bounds.right - MathUtil.scaleX(150.0F));
            } else {
                // Spread the buttons with equal gaps across the 516-unit wide strip at the footer's
                // right, counting leftward from its right edge
                float gap = (MathUtil.scaleX(516.0F) - slotCount * tileWidth) / (1.0F + slotCount);
                // With 3 slots, a scale of 1 and width 100, gap is (516 - 300) / 4 = 54. Index 0
                // is then centred 104 left of the right edge, index 1 at 258 and index 2 at 412,
                // which leaves 54 between index 2's left side and the strip's left end.
                targetX = MathUtil.snapToGrid(FooterScreen.bounds.right - (gap * (1.0F + this.buttonIndex) + tileWidth * (0.5F + this.buttonIndex)));
            }

            // Starts at the partial slide position and alpha, then tweens both to fully shown over
            // remaining. HINT gets two sockets, one for the name label and one for the count;
            // every other kind gets one.
            button.setPosition(targetX, slideY(progress)).moveYTo(slideY(1.0F), remaining).setAlpha(progress).tweenAlpha(1.0F, remaining).createSockets(this.state == ButtonKind.HINT ? 2 : 1, 10);
            // Socket 0 holds the translated name and follows the button's colour and X, so it
            // moves and fades with the button.
            TextLabel label = this.widget.getSocket(0).enableFollowColor().enableFollowX().setScale(0.75F).setColor(0.103999995F, 0.272F, 0.35999998F).placeAttached(1, MathUtil.scaleX(2.0F), MathUtil.scaleX(20.0F));
            String labelText;
            // This switch must cover the same states as the sprite switch above. NONE
            // reports a fatal error and appends a null label.
            switch(this.state) {
                case CANCEL:
                    labelText = Translations.translate(TranslationKey.BUTTON_CANCEL);
                    break;
                case DISALLOW:
                    labelText = Translations.translate(TranslationKey.BUTTON_DISALLOW);
                    break;
                case DONE:
                    labelText = Translations.translate(TranslationKey.BUTTON_DONE);
                    break;
                case HINT:
                    labelText = Translations.translate(TranslationKey.BUTTON_HINT);
                    break;
                case NEXT:
                    labelText = Translations.translate(TranslationKey.BUTTON_NEXT);
                    break;
                case NO:
                    labelText = Translations.translate(TranslationKey.BUTTON_NO);
                    break;
                case OK:
                    labelText = Translations.translate(TranslationKey.BUTTON_OK);
                    break;
                case PASS:
                    labelText = Translations.translate(TranslationKey.BUTTON_PASS);
                    break;
                case PLAY:
                    labelText = Translations.translate(TranslationKey.BUTTON_PLAY);
                    break;
                case PREVIOUS:
                    labelText = Translations.translate(TranslationKey.BUTTON_PREVIOUS);
                    break;
                case RECALL:
                    labelText = Translations.translate(TranslationKey.BUTTON_RECALL);
                    break;
                case SWAP:
                    labelText = Translations.translate(TranslationKey.BUTTON_SWAP);
                    break;
                case YES:
                    labelText = Translations.translate(TranslationKey.BUTTON_YES);
                    break;
                case NONE:
                default:
                    ErrorReporter.reportFatal("Invalid buttonType.");
                    labelText = null;
            }

            label.append(labelText);
            int hintCount;
            // The hint button carries a second label with the current player's count
            if (this.state == ButtonKind.HINT && MathUtil.isInRange(hintCount = Players.getCurrent().getHintCount(), 1, 10)) {
                // The count goes in socket 1, which createSockets made only for HINT. A count that
                // fails the range check gives that socket no text.
                this.widget.getSocket(1).enableFollowColor().enableFollowX().setScale(0.9F).setColor(0.13F, 0.34F, 0.45F).placeAttached(1, MathUtil.scaleX(hintCount == 4 ? 1.0F : 2.0F), MathUtil.scaleX(110.0F)).append(Players.getCurrent().getHintCount());
            }

        }
    }

    public final ButtonKind getState() {
        return state;
    }

    /**
     * A press counts only when the state is not NONE, the widget is attached and no tint tween is
     * running. A button set to NONE therefore ignores presses even while it is still sliding away.
     */
    private boolean isInteractable() {
        return state != ButtonKind.NONE && widget.isAttached() && !widget.isTweeningTint();
    }

    // Position below the footer bottom, offset by the not yet revealed fraction
    private static float slideY(float f) {
        // f runs from 0 to 1. f = 0 sits 20 scaled units below FooterScreen.bounds.bottom, f = 1
        // sits exactly on it, and f = 0.5 sits 10 units short.
        return MathUtil.snapToGrid(FooterScreen.bounds.bottom - (1.0F - f) * MathUtil.scaleX(20.0F));
    }

    /**
     * Consumes only a fresh press that lands inside the widget. It returns true so the caller can
     * tell the touch was used, and returns false otherwise with no side effect.
     */
    public final boolean handleClick() {
        if (GestureTracker.isJustPressed() && this.isInteractable() && this.widget.hitTest(GestureTracker.getTouchX(), GestureTracker.getTouchY())) {
            performAction();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks isInteractable again, so a direct call on a hidden button or one with a running tint
     * tween does nothing, not even the click sound. Each case either schedules an activity after a
     * delay or switches at once with resetTo, and several also branch on
     * CurrentActivity.getCurrent().
     */
    public final void performAction() {
        if (isInteractable()) {
            SoundEffect.CLICK.play();
            // NONE matches no case and does nothing after the click sound.
            switch(state) {
                case CANCEL:
                case NO:
                    // Any activity without a case leaves the press without effect.
                    switch(CurrentActivity.getCurrent()) {
                        case ADD_QUERY:
                            // Cancelling an add query goes through ADD_CANCEL after 0.3.
                            CurrentActivity.scheduleDelayed(Activity.ADD_CANCEL, 0.3F);
                            return;
                        case BAN_QUERY:
                            // Declining a ban moves BanBuffer to its next candidate and schedules
                            // no activity.
                            BanBuffer.nextCandidate();
                            return;
                        case PREVIEW_HINT:
                            // HUMAN_THINK follows after the delay that HintFlasher.clearHints
                            // returns.
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, HintFlasher.clearHints());
                            return;
                        case SWAP_QUERY:
                            // HUMAN_THINK follows after the delay that RackController.cancelSwaps
                            // returns.
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, RackController.cancelSwaps());
                            return;
                        default:
                            return;
                    }
                case DISALLOW:
                    // Disallow returns to BAN_QUERY after 0.3.
                    CurrentActivity.scheduleDelayed(Activity.BAN_QUERY, 0.3F);
                    return;
                case DONE:
                    // When ContestMode.isGameOver() is true, Done leaves the contest view for a menu
                    // and skips the info panel handling below.
                    if (ContestMode.isGameOver()) {
                        // Uses the value that incrementGamesCompleted returns: 1, 5, 9 and so on
                        // give the trial menu, while values such as 2, 3, 4 or 8 give the main
                        // menu. Both paths wait for the delay from GameLogic.fadeOut.
                        if (GameOptions.incrementGamesCompleted() % 4 == 1) {
                            CurrentActivity.scheduleDelayed(Activity.VIEW_TRIAL_MENU, GameLogic.fadeOut());
                        } else {
                            CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut());
                        }
                        return;
                    }

                    // Before game over, Done closes whichever info panel is open and returns to
                    // HUMAN_THINK after that panel's hide delay. Any other activity is left as it
                    // is.
                    switch(CurrentActivity.getCurrent()) {
                        case VIEW_GAME_INFO:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, RulesPanel.hide());
                            break;
                        case VIEW_PLAYER_INFO:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, StatsPanel.hide());
                            break;
                        case VIEW_TILE_INFO:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, PlayerStats.hideTiles());
                            break;
                        case VIEW_TURN_INFO:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, ScoreBoard.hide());
                    }

                    return;
                case HINT:
                    // The zoom delay is floored at 0.3, so FIND_HINT waits at least 0.3 even when
                    // zoomToDefault returns less.
                    CurrentActivity.scheduleDelayed(Activity.FIND_HINT, Math.max(Board.zoomToDefault(), 0.3F));
                    return;
                case NEXT:
                    // Next steps through the info views in a fixed cycle: end board, turn info,
                    // tile info, game info, then player info when a human is still active, then
                    // the end board if ContestMode.isGameOver() or turn info otherwise. The Previous
                    // switch below walks the same cycle backwards, so a change to one needs the
                    // matching change to the other.
                    switch(CurrentActivity.getCurrent()) {
                        case VIEW_END_BOARD:
                            CurrentActivity.resetTo(Activity.VIEW_TURN_INFO);
                            return;
                        case VIEW_GAME_INFO:
                            // Player info is skipped when no human is active.
                            if (Players.countActiveHumans() > 0) {
                                CurrentActivity.resetTo(Activity.VIEW_PLAYER_INFO);
                            } else {
                                CurrentActivity.resetTo(ContestMode.isGameOver() ? Activity.VIEW_END_BOARD : Activity.VIEW_TURN_INFO);
                            }
                            return;
                        case VIEW_PLAYER_INFO:
                            CurrentActivity.resetTo(ContestMode.isGameOver() ? Activity.VIEW_END_BOARD : Activity.VIEW_TURN_INFO);
                            return;
                        case VIEW_TILE_INFO:
                            CurrentActivity.resetTo(Activity.VIEW_GAME_INFO);
                            return;
                        case VIEW_TURN_INFO:
                            CurrentActivity.resetTo(Activity.VIEW_TILE_INFO);
                        default:
                            return;
                    }
                case OK:
                case YES:
                    switch(CurrentActivity.getCurrent()) {
                        case ADD_QUERY:
                            // Yes on an add query adds only when the vocab override is active;
                            // otherwise it cancels exactly as No does.
                            if (ContestMode.isVocabOverrideActive()) {
                                CurrentActivity.scheduleDelayed(Activity.ADD_EXECUTE, 0.3F);
                            } else {
                                CurrentActivity.scheduleDelayed(Activity.ADD_CANCEL, 0.3F);
                            }
                            return;
                        case BAN_QUERY:
                            // Confirming a ban waits for GameLogic.fadeOut before BAN_EXECUTE.
                            CurrentActivity.scheduleDelayed(Activity.BAN_EXECUTE, GameLogic.fadeOut());
                            return;
                        case PREVIEW_HINT:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, HintFlasher.finishHintTurn());
                            return;
                        case VIEW_WORDDEF:
                            // On the word definition view, OK only calls
                            // WordDefinition.hide and schedules no activity.
                            WordDefinition.hide();
                            return;
                        case CHANGE_PLAYER:
                            // CHANGE_PLAYER switches to REVEAL_RACK at once, with no delay.
                            CurrentActivity.resetTo(Activity.REVEAL_RACK);
                            return;
                        case SWAP_QUERY:
                            // Confirming a swap runs swapSelectedTiles and refills the rack after
                            // the delay it returns.
                            CurrentActivity.scheduleDelayed(Activity.FILL_RACK, RackController.swapSelectedTiles());
                        default:
                            return;
                    }
                case PASS:
                    // Pass uses the same call as a confirmed swap, going to FILL_RACK after the
                    // delay from swapSelectedTiles.
                    CurrentActivity.scheduleDelayed(Activity.FILL_RACK, RackController.swapSelectedTiles());
                    return;
                case PLAY:
                    // SUBMIT_WORD waits for the board's zoom delay, without the 0.3 floor that
                    // HINT applies.
                    CurrentActivity.scheduleDelayed(Activity.SUBMIT_WORD, Board.zoomToDefault());
                    return;
                case PREVIOUS:
                    // Previous is the reverse of the Next cycle above. From turn info it returns
                    // to the end board when ContestMode.isGameOver(), and otherwise to player info
                    // or game info depending on whether any human is still active.
                    switch(CurrentActivity.getCurrent()) {
                        case VIEW_END_BOARD:
                            // From the end board, Previous goes to player info if any human is
                            // active and to game info otherwise, mirroring Next from those views.
                            CurrentActivity.resetTo(Players.countActiveHumans() > 0 ? Activity.VIEW_PLAYER_INFO : Activity.VIEW_GAME_INFO);
                            return;
                        case VIEW_GAME_INFO:
                            CurrentActivity.resetTo(Activity.VIEW_TILE_INFO);
                            return;
                        case VIEW_PLAYER_INFO:
                            CurrentActivity.resetTo(Activity.VIEW_GAME_INFO);
                            return;
                        case VIEW_TILE_INFO:
                            CurrentActivity.resetTo(Activity.VIEW_TURN_INFO);
                            return;
                        case VIEW_TURN_INFO:
                            if (ContestMode.isGameOver()) {
                                CurrentActivity.resetTo(Activity.VIEW_END_BOARD);
                            } else {
                                CurrentActivity.resetTo(Players.countActiveHumans() > 0 ? Activity.VIEW_PLAYER_INFO : Activity.VIEW_GAME_INFO);
                            }
                        default:
                            return;
                    }
                case RECALL:
                    // HUMAN_RECALL also waits on the zoom delay, with no floor.
                    CurrentActivity.scheduleDelayed(Activity.HUMAN_RECALL, Board.zoomToDefault());
                    return;
                case SWAP:
                    // Swap opens SWAP_QUERY after 0.3, where OK or No then confirms or cancels the
                    // selection.
                    CurrentActivity.scheduleDelayed(Activity.SWAP_QUERY, 0.3F);
            }
        }
    }
}
