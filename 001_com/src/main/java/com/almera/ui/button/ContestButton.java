/*
 * Drives one on-screen contest button: setButtonType swaps its sprite and translated label and
 * slides and scales it in or out, while tryClick and performAction turn a tap into a scheduled or
 * interrupted activity. The action depends on the stored buttonType and on ActivityManager's
 * current activity. isInteractable blocks input while the type is NONE, the actor is hidden or it
 * is still animating. The horizontal position is computed from ButtonBar's button count and this
 * button's margin value, so that count should be settled before setButtonType runs.
 */
package com.almera.ui.button;

import static com.almera.f.TouchInput.getTouchX;
import static com.almera.f.TouchInput.getTouchY;
import static com.almera.f.TouchInput.isJustPressed;
import static com.almera.util.MathUtil.inRange;
import static com.almera.util.MathUtil.scaleX;
import static com.almera.util.MathUtil.snapToPixel;
import static java.lang.Math.max;

import com.almera.activity.ActivityManager;
import com.almera.activity.ActivityType;
import com.almera.contest.ContestMode;
import com.almera.contest.info.GameText;
import com.almera.contest.info.Hint;
import com.almera.contest.info.Reset;
import com.almera.contest.info.TileText;
import com.almera.contest.info.TurnText;
import com.almera.contest.header.Layout;
import com.almera.contest.header.RackManager;
import com.almera.graphics.Actor;
import com.almera.graphics.Sprite;
import com.almera.graphics.Sprites;
import com.almera.graphics.TextLabel;
import com.almera.filter.BanBuffer;
import com.almera.board.Board;
import com.almera.game.Game;
import com.almera.audio.Sound;
import com.almera.HintFlasher;
import com.almera.GameUtils;
import com.almera.Options;
import com.almera.text.TextKey;
import com.almera.text.Translations;
import com.almera.util.ErrorReporter;

/**
 * One instance wraps a single reusable Actor; changing type reactivates the same actor rather than
 * creating a new one.
 */
public final class ContestButton {
    private final Actor button;
    private final int margin;
    /**
     * NONE means the button is hidden or sliding out; it is read by both setButtonType and
     * performAction.
     */
    private Button buttonType;

    public ContestButton(final int margin) {
        this.margin = margin;
        button = Sprites.BUTTON.create(margin);
        // Starting as NONE keeps isInteractable false until a real type is set.
        buttonType = Button.NONE;
    }

    /**
     * Sets the button type and animates the button in or out.
     */
    public final void setButtonType(final Button newType) {
        buttonType = newType;

        // Hiding only animates when the actor is visible, so setting NONE twice in a row does
        // nothing the second time.
        if (buttonType == Button.NONE) {
            if (button.isVisible()) {
                // The value 0.3 times the current scale is the second argument to both the slide
                // and the scale, so a half-grown button (scale 0.5) gets 0.15 where a fully shown
                // one gets 0.3.
                final float oldScale = 0.3f * button.getScale();
                // computeSlideOffset(0) is 20 scaled units off the rest position, so the button
                // drops as it shrinks to zero.
                button.slideYTo(computeSlideOffset(0), oldScale).scaleTo(0, oldScale);
            }
        } else {
            // A type change during an animation continues from the current scale instead of
            // restarting from zero.
            final float oldScale = button.isVisible() ?
                    button.getScale() :
                    0;
            // Example: a hidden button (0) gets 0.3, a half-shown one (0.5) gets 0.15, and a fully
            // shown one (1) gets 0.
            final float newScale = 0.3f * (1 - oldScale);
            // CANCEL and NO share the NO sprite, DISALLOW shares PREVIOUS, and OK shares YES; NONE
            // never reaches this switch because it is handled above.
            final Actor hud = button.activate(900,
                    switch (buttonType) {
                        case CANCEL -> Sprite.CONTEST_BUTTON_NO.getAnimation();
                        case DISALLOW -> Sprite.CONTEST_BUTTON_PREVIOUS.getAnimation();
                        case DONE -> Sprite.CONTEST_BUTTON_DONE.getAnimation();
                        case HINT -> Sprite.CONTEST_BUTTON_HINT.getAnimation();
                        case NEXT -> Sprite.CONTEST_BUTTON_NEXT.getAnimation();
                        case NO -> Sprite.CONTEST_BUTTON_NO.getAnimation();
                        case OK -> Sprite.CONTEST_BUTTON_YES.getAnimation();
                        case PASS -> Sprite.CONTEST_BUTTON_PASS.getAnimation();
                        case PLAY -> Sprite.CONTEST_BUTTON_PLAY.getAnimation();
                        case PREVIOUS -> Sprite.CONTEST_BUTTON_PREVIOUS.getAnimation();
                        case RECALL -> Sprite.CONTEST_BUTTON_RECALL.getAnimation();
                        case SWAP -> Sprite.CONTEST_BUTTON_SWAP.getAnimation();
                        case YES -> Sprite.CONTEST_BUTTON_YES.getAnimation();
                        default -> {
                            ErrorReporter.reportFatalError("Invalid buttonType.");
                            yield null;
                        }
                    });
            final int buttonCount = ButtonBar.getButtonCount();
            // The width is read after activate, so it is frame 0 of the newly chosen animation.
            final float buttonWidth =
                    button.getCurrentAnimation().getFrame(0).player.width;
            // Positions are measured back from Layout.root.size; with several buttons the gap is
            // (scaleX(516) - count*width)/(count+1). Example with scaleX as identity, width 100
            // and count 2: gap 105.33, so margin 0 gives size - (50 + 105.33) and margin 1 gives
            // size - (150 + 210.67).
            final float buttonGap = buttonCount == 1 ?
                    snapToPixel(Layout.root.size - scaleX(150)) :
                    snapToPixel(Layout.root.size - (
                            (buttonWidth * (0.5f + margin)) +
                                    ((scaleX(516) - (buttonCount * buttonWidth)) /
                                            (1 + buttonCount)) * (1 + margin)));
            // Starting at the offset for oldScale keeps the vertical position matched to the
            // current scale when resuming mid-animation; HINT gets a second child to hold the hint
            // count.
            hud.setPosition(buttonGap, computeSlideOffset(oldScale))
                    .slideYTo(computeSlideOffset(1), newScale).setScale(oldScale)
                    .scaleTo(1, newScale)
                    .createChildren(
                            buttonType == Button.HINT ?
                                    2 :
                                    1
                            , 10);
            // Child 0 carries the caption; clearing it first drops any styling and text from the
            // previous type.
            final TextLabel buttonLabel = button.getChild(0)
                    .getLabel().clear().setFontScale(0.75f)
                    .setColor(
                            0.103999995f,
                            0.272f, 0.35999998f)
                    .setLayout(1, scaleX(2), scaleX(20));
            // Unlike the sprites, every type here has its own text key, so CANCEL and NO share a
            // picture but not a caption.
            buttonLabel.setText(
                    switch (buttonType) {
                        case CANCEL -> Translations.get(TextKey.BUTTON_CANCEL);
                        case DISALLOW -> Translations.get(TextKey.BUTTON_DISALLOW);
                        case DONE -> Translations.get(TextKey.BUTTON_DONE);
                        case HINT -> Translations.get(TextKey.BUTTON_HINT);
                        case NEXT -> Translations.get(TextKey.BUTTON_NEXT);
                        case NO -> Translations.get(TextKey.BUTTON_NO);
                        case OK -> Translations.get(TextKey.BUTTON_OK);
                        case PASS -> Translations.get(TextKey.BUTTON_PASS);
                        case PLAY -> Translations.get(TextKey.BUTTON_PLAY);
                        case PREVIOUS -> Translations.get(TextKey.BUTTON_PREVIOUS);
                        case RECALL -> Translations.get(TextKey.BUTTON_RECALL);
                        case SWAP -> Translations.get(TextKey.BUTTON_SWAP);
                        case YES -> Translations.get(TextKey.BUTTON_YES);
                        default -> {
                            ErrorReporter.reportFatalError("Invalid buttonType.");
                            yield null;
                        }
                    });

            // Shows the hint count on the hint button.
            if (buttonType == Button.HINT) {
                final int hintsLeft = Game.getInstance().getHintsLeft();

                // A count outside the range inRange(1, 10) accepts, such as zero hints, leaves the
                // second child unlabeled.
                if (inRange(hintsLeft, 1, 10)) {
                    // The count 4 uses a horizontal offset of scaleX(1) instead of scaleX(2).
                    button.getChild(1).getLabel().clear()
                            .setFontScale(0.9f)
                            .setColor(
                                    0.13f,
                                    0.34f, 0.45f)
                            .setLayout(1, scaleX(hintsLeft == 4 ?
                                    1 :
                                    2), scaleX(110))
                            .setNumber(Game.getInstance().getHintsLeft());
                }
            }
        }
    }

    /**
     * Returns the current button type.
     */
    public final Button getButtonType() {
        return buttonType;
    }

    /**
     * Returns true if the button is ready for user input.
     */
    private boolean isInteractable() {
        // Rejecting input while animating stops a tap on a sliding button from firing an action
        // for a type that is already being replaced.
        return buttonType != Button.NONE &&
                button.isVisible() &&
                !button.isAnimating();
    }

    /**
     * Returns the button's vertical position for the given slide progress.
     */
    private static float computeSlideOffset(final float scale) {
        // Example: scale 1 gives Layout.root.tiles, scale 0 gives tiles - scaleX(20), and 0.5
        // gives tiles - scaleX(10).
        return snapToPixel(
                Layout.root.tiles -
                        ((1 - scale) * scaleX(20)));
    }

    /**
     * Returns true if the button was tapped, performing its action.
     */
    public final boolean tryClick() {
        // The touch is hit-tested only after the press and interactability checks pass; true is
        // returned only when an action was attempted.
        if (isJustPressed() &&
                isInteractable() &&
                button.contains(getTouchX(), getTouchY())) {
            performAction();
            return true;
        }
        return false;
    }

    /**
     * Performs an action depending on both its button type and the current activity.
     */
    public final void performAction() {
        // The check is repeated so that direct callers of performAction are gated the same way as
        // taps.
        if (isInteractable()) {
            Sound.CLICK.play();

            switch (buttonType) {
                // CANCEL and NO act the same; any activity not listed in the inner switch makes
                // the tap a no-op apart from the click sound.
                case CANCEL, NO -> {
                    switch (ActivityManager.getCurrent()) {
                        case ADD_QUERY -> ActivityManager.schedule(ActivityType.ADD_CANCEL, 0.3f);
                        // Declining a ban query calls BanBuffer.append directly and schedules no
                        // activity from here.
                        case BAN_QUERY -> BanBuffer.append();
                        case PREVIEW_HINT -> ActivityManager.schedule(ActivityType.HUMAN_THINK,
                                HintFlasher.clearHints());
                        case SWAP_QUERY -> ActivityManager.schedule(ActivityType.HUMAN_THINK,
                                RackManager.recallAllTiles());
                    }
                }
                case DISALLOW -> ActivityManager.schedule(ActivityType.BAN_QUERY, 0.3f);
                case DONE -> {
                    if (ContestMode.hasEnoughPlayers()) {
                        // Example: a returned value of 1, 5 or 9 opens the trial menu, while 2, 3
                        // or 4 go to the main menu.
                        if (Options.incrementGamesCompleted() % 4 == 1) {
                            ActivityManager.schedule(ActivityType.VIEW_TRIAL_MENU,
                                    GameUtils.fadeOut());
                        } else {
                            ActivityManager.schedule(ActivityType.VIEW_MAIN_MENU,
                                    GameUtils.fadeOut());
                        }
                    } else {
                        // Without enough players, DONE closes the info screen currently shown,
                        // passing its dismiss result to the schedule and returning to HUMAN_THINK.
                        switch (ActivityManager.getCurrent()) {
                            case VIEW_GAME_INFO -> ActivityManager.schedule(ActivityType.HUMAN_THINK,
                                    TurnText.dismiss());
                            case VIEW_PLAYER_INFO -> ActivityManager.schedule(ActivityType.HUMAN_THINK,
                                    TileText.dismiss());
                            case VIEW_TILE_INFO -> ActivityManager.schedule(ActivityType.HUMAN_THINK,
                                    Hint.dismiss());
                            case VIEW_TURN_INFO -> ActivityManager.schedule(ActivityType.HUMAN_THINK,
                                    GameText.dismiss());
                        }
                    }
                }
                // The hint search waits the board's animation delay, but never less than 0.3.
                case HINT ->
                        ActivityManager.schedule(ActivityType.FIND_HINT,
                                max(Board.getAnimationDelay(), 0.3f));
                case NEXT -> {
                    // NEXT cycles GAME_INFO, PLAYER_INFO, TURN_INFO, TILE_INFO and back, skipping
                    // PLAYER_INFO when there are no human players.
                    switch (ActivityManager.getCurrent()) {
                        case VIEW_GAME_INFO -> {
                            if (Game.getHumanPlayerCount() == 0) {
                                ActivityManager.interrupt(ActivityType.VIEW_TURN_INFO);
                            } else {
                                ActivityManager.interrupt(ActivityType.VIEW_PLAYER_INFO);
                            }
                        }
                        case VIEW_PLAYER_INFO -> ActivityManager.interrupt(ActivityType.VIEW_TURN_INFO);
                        case VIEW_TILE_INFO -> ActivityManager.interrupt(ActivityType.VIEW_GAME_INFO);
                        case VIEW_TURN_INFO -> ActivityManager.interrupt(ActivityType.VIEW_TILE_INFO);
                    }
                }
                case OK, YES -> {
                    switch (ActivityManager.getCurrent()) {
                        case ADD_QUERY -> {
                            // Confirming an add query only executes it on a vocab-override turn;
                            // otherwise it takes the same cancel path as NO.
                            if (ContestMode.isVocabOverrideTurn()) {
                                ActivityManager.schedule(ActivityType.ADD_EXECUTE, 0.3f);
                            } else {
                                ActivityManager.schedule(ActivityType.ADD_CANCEL, 0.3f);
                            }
                        }
                        case BAN_QUERY -> ActivityManager.schedule(ActivityType.BAN_EXECUTE,
                                GameUtils.fadeOut());
                        case PREVIEW_HINT -> ActivityManager.schedule(ActivityType.HUMAN_THINK,
                                HintFlasher.endHintPhase());
                        // On a word definition, confirming only dismisses it and schedules no
                        // activity.
                        case VIEW_WORDDEF -> Reset.dismiss();
                        case CHANGE_PLAYER -> ActivityManager.interrupt(ActivityType.REVEAL_RACK);
                        case SWAP_QUERY -> ActivityManager.schedule(ActivityType.FILL_RACK,
                                RackManager.swapSelectedTiles());
                        case GAME_OVER -> ActivityManager.interrupt(ActivityType.VIEW_GAME_INFO);
                    }
                }
                // PASS follows the same swapSelectedTiles and FILL_RACK path as confirming a swap
                // query.
                case PASS -> ActivityManager.schedule(ActivityType.FILL_RACK,
                        RackManager.swapSelectedTiles());
                case PLAY -> ActivityManager.schedule(ActivityType.SUBMIT_WORD, Board.getAnimationDelay());
                case PREVIOUS -> {
                    // PREVIOUS walks the NEXT cycle in reverse, again skipping PLAYER_INFO when
                    // there are no human players.
                    switch (ActivityManager.getCurrent()) {
                        case VIEW_GAME_INFO -> {
                            ActivityManager.interrupt(ActivityType.VIEW_TILE_INFO);
                        }
                        case VIEW_PLAYER_INFO -> ActivityManager.interrupt(ActivityType.VIEW_GAME_INFO);
                        case VIEW_TILE_INFO -> ActivityManager.interrupt(ActivityType.VIEW_TURN_INFO);
                        case VIEW_TURN_INFO -> {
                            if (Game.getHumanPlayerCount() == 0) {
                                ActivityManager.interrupt(ActivityType.VIEW_GAME_INFO);
                            } else {
                                ActivityManager.interrupt(ActivityType.VIEW_PLAYER_INFO);
                            }
                        }
                    }
                }
                // PLAY and RECALL both wait for the board's current animation delay before their
                // activity starts.
                case RECALL -> ActivityManager.schedule(ActivityType.HUMAN_RECALL, Board.getAnimationDelay());
                case SWAP -> ActivityManager.schedule(ActivityType.SWAP_QUERY, 0.3f);
            }
        }
    }
}
