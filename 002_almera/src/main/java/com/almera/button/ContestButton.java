package com.almera.button;

import com.almera.GameOptions;
import com.almera.HintFlasher;
import com.almera.scheduler.Activity;
import com.almera.scheduler.CurrentActivity;
import com.almera.board.Board;
import com.almera.language.ChatBuffer;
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
import com.almera.render.SpriteType;
import com.almera.render.TextLabel;
import com.almera.audio.SoundEffect;
import com.almera.stats.PlayerStats;
import com.almera.util.ErrorReporter;
import com.almera.util.MathUtil;

public final class ContestButton {
    private final int buttonIndex;
    private final Actor widget;
    private ButtonKind state;
    private static int[] stateOrdinalMap;
    private static int[] actionOrdinalMap;

    /**
     * buttonIndex selects both the sprite instance and the slot used in the layout in setState. A
     * new button starts in NONE, so it ignores presses until setState gives it a kind.
     */
    public ContestButton(int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.widget = SpriteType.BUTTON.get(buttonIndex);
        this.state = ButtonKind.NONE;
    }

    public final void setState(ButtonKind newState) {
        this.state = newState;
        // With NONE and a detached widget, nothing is animated.
        if (this.state == ButtonKind.NONE) {
            ContestButton self = this;
            if (this.widget.isAttached()) {
                // The fade-out time scales with how visible the button still is, so a half faded
                // button (alpha 0.5) leaves in 0.15 s instead of the full 0.3 s.
                float progress = 0.3F * self.widget.getAlpha();
                // The widget slides back to the hidden position while it fades out over the same
                // time.
                self.widget.moveTo(slideX(0.0F), progress).tweenAlpha(0.0F, progress);
            }
        } else {
            // When the widget is still attached, the new animation resumes from its current alpha,
            // so switching state mid-fade does not jump. For example, alpha 0.25 gives a remaining
            // time of 0.3 * 0.75 = 0.225 s.
            float progress = this.widget.isAttached() ? this.widget.getAlpha() : 0.0F;
            float remaining = 0.3F * (1.0F - progress);
            Actor actor = this.widget;
            ButtonKind kind = this.state;
            com.almera.render.Animation anim;
            // Several states share a sprite. CANCEL and NO use the NO sprite, OK and YES use the
            // YES sprite, and DISALLOW uses the PREVIOUS sprite with its own label. NONE (label 1)
            // and any unmapped state report a fatal error and leave anim null.
            switch(getStateOrdinalMap()[kind.ordinal()]) {
                case 1:
                default:
                    ErrorReporter.reportFatal("Invalid buttonType.");
                    anim = null;
                    break;
                case 2:
                case 7:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_NO.getAnimation();
                    break;
                case 3:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_PREVIOUS.getAnimation();
                    break;
                case 4:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_DONE.getAnimation();
                    break;
                case 5:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_HINT.getAnimation();
                    break;
                case 6:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_NEXT.getAnimation();
                    break;
                case 8:
                case 14:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_YES.getAnimation();
                    break;
                case 9:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_PASS.getAnimation();
                    break;
                case 10:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_PLAY.getAnimation();
                    break;
                case 11:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_PREVIOUS.getAnimation();
                    break;
                case 12:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_RECALL.getAnimation();
                    break;
                case 13:
                    anim = com.almera.render.Sprite.CONTEST_BUTTON_SWAP.getAnimation();
            }

            Actor button = actor.spawn(900, anim);
            ContestButton self = this;
            int slotCount = ButtonLayout.getSlotCount();
            // The width of frame 0 is used as the width of every slot.
            float tileWidth = self.widget.getAnimation().getFrame(0).originalBounds.width;
            float targetX;
            // A single button gets a fixed offset of 150 scaled units from the footer's right edge
            // instead of the spread layout.
            if (slotCount == 1) {
                targetX = MathUtil.snapToGrid(FooterScreen.bounds.right - MathUtil.scaleX(150.0F));
            } else {
                // Spread the buttons with equal gaps across the 516-unit wide strip at the footer's
                // right, counting leftward from its right edge
                float gap = (MathUtil.scaleX(516.0F) - slotCount * tileWidth) / (1.0F + slotCount);
                targetX = MathUtil.snapToGrid(FooterScreen.bounds.right - (gap * (1.0F + self.buttonIndex) + tileWidth * (0.5F + self.buttonIndex)));
            }

            // The button starts at the same slide fraction and alpha it had already reached, then
            // eases to fully shown over the remaining time. HINT gets two sockets because the hint
            // count label below uses socket 1.
            button.setPosition(targetX, slideX(progress)).moveTo(slideX(1.0F), remaining).setAlpha(progress).tweenAlpha(1.0F, remaining).createSockets(this.state == ButtonKind.HINT ? 2 : 1, 10);
            TextLabel label = this.widget.getSocket(0).enableFollowColor().enableFollowX().setScale(0.75F).setColor(0.103999995F, 0.272F, 0.35999998F).placeAttached(1, MathUtil.scaleX(2.0F), MathUtil.scaleX(20.0F));
            ButtonKind kindAgain = this.state;
            String labelText;
            // This switch must cover the same states as the sprite switch above. An unmapped state
            // reports a fatal error and appends a null label.
            switch(getStateOrdinalMap()[kindAgain.ordinal()]) {
                case 2:
                    labelText = Translations.translate(TranslationKey.BUTTON_CANCEL);
                    break;
                case 3:
                    labelText = Translations.translate(TranslationKey.BUTTON_DISALLOW);
                    break;
                case 4:
                    labelText = Translations.translate(TranslationKey.BUTTON_DONE);
                    break;
                case 5:
                    labelText = Translations.translate(TranslationKey.BUTTON_HINT);
                    break;
                case 6:
                    labelText = Translations.translate(TranslationKey.BUTTON_NEXT);
                    break;
                case 7:
                    labelText = Translations.translate(TranslationKey.BUTTON_NO);
                    break;
                case 8:
                    labelText = Translations.translate(TranslationKey.BUTTON_OK);
                    break;
                case 9:
                    labelText = Translations.translate(TranslationKey.BUTTON_PASS);
                    break;
                case 10:
                    labelText = Translations.translate(TranslationKey.BUTTON_PLAY);
                    break;
                case 11:
                    labelText = Translations.translate(TranslationKey.BUTTON_PREVIOUS);
                    break;
                case 12:
                    labelText = Translations.translate(TranslationKey.BUTTON_RECALL);
                    break;
                case 13:
                    labelText = Translations.translate(TranslationKey.BUTTON_SWAP);
                    break;
                case 14:
                    labelText = Translations.translate(TranslationKey.BUTTON_YES);
                    break;
                case 1:
                default:
                    ErrorReporter.reportFatal("Invalid buttonType.");
                    labelText = null;
            }

            label.append(labelText);
            int hintCount;
            // The hint button carries a second label with the current player's count
            if (this.state == ButtonKind.HINT && MathUtil.isInRange(hintCount = Players.getCurrent().getHintCount(), 1, 10)) {
                // A count of 4 is placed with an x offset of 1 instead of 2 scaled units.
                this.widget.getSocket(1).enableFollowColor().enableFollowX().setScale(0.9F).setColor(0.13F, 0.34F, 0.45F).placeAttached(1, MathUtil.scaleX(hintCount == 4 ? 1.0F : 2.0F), MathUtil.scaleX(110.0F)).append(Players.getCurrent().getHintCount());
            }

        }
    }

    public final ButtonKind getState() {
        return state;
    }

    /**
     * Presses are ignored while the state is NONE, while the widget is detached and while a tint
     * tween is running.
     */
    private boolean isInteractable() {
        return state != ButtonKind.NONE && widget.isAttached() && !widget.isTweeningTint();
    }

    // Position below the footer bottom, offset by the not yet revealed fraction
    private static float slideX(float f) {
        // f runs from 0 to 1. f = 0 sits 20 scaled units below FooterScreen.bounds.bottom, f = 1
        // sits exactly on it, and f = 0.5 sits 10 units short.
        return MathUtil.snapToGrid(FooterScreen.bounds.bottom - (1.0F - f) * MathUtil.scaleX(20.0F));
    }

    public final boolean handleClick() {
        // isJustPressed means a held touch fires only once. Returning true reports that this
        // button took the press.
        if (GestureTracker.isJustPressed() && this.isInteractable() && this.widget.hitTest(GestureTracker.getTouchX(), GestureTracker.getTouchY())) {
            performAction();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The click sound plays for every interactable press, even when the current activity has no
     * matching case and nothing else happens.
     */
    public final void performAction() {
        if (isInteractable()) {
            SoundEffect.CLICK.play();
            // The case labels are the values stored by getStateOrdinalMap. A state whose ordinal
            // was never mapped reads 0, matches no case and does nothing after the click sound.
            switch(getStateOrdinalMap()[state.ordinal()]) {
                case 2:
                case 7:
                    // The labels here come from getActionOrdinalMap. Any activity without a case,
                    // or one whose map entry is 0, leaves the press without effect.
                    switch(getActionOrdinalMap()[CurrentActivity.getCurrent().ordinal()]) {
                        case 20:
                            CurrentActivity.scheduleDelayed(Activity.ADD_CANCEL, 0.3F);
                            return;
                        case 23:
                            ChatBuffer.processMessage();
                            return;
                        case 28:
                            // The float returned by each call becomes the delay before the next
                            // activity is scheduled.
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, HintFlasher.clearHints());
                            return;
                        case 63:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, RackController.cancelSwaps());
                            return;
                        default:
                            return;
                    }
                case 3:
                    CurrentActivity.scheduleDelayed(Activity.BAN_QUERY, 0.3F);
                    return;
                case 4:
                    // When ContestMode.isGameOver() is true, Done leaves the contest view for a menu
                    // and skips the info panel handling below.
                    if (ContestMode.isGameOver()) {
                        // The count returned by incrementGamesCompleted picks the menu. Results 1,
                        // 5, 9 and so on go to the trial menu, and every other result goes to the
                        // main menu. The counter advances on every Done press that reaches this
                        // branch.
                        if (GameOptions.incrementGamesCompleted() % 4 == 1) {
                            CurrentActivity.scheduleDelayed(Activity.VIEW_TRIAL_MENU, GameLogic.fadeOut());
                        } else {
                            CurrentActivity.scheduleDelayed(Activity.VIEW_MAIN_MENU, GameLogic.fadeOut());
                        }
                        return;
                    }

                    switch(getActionOrdinalMap()[CurrentActivity.getCurrent().ordinal()]) {
                        case 64:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, RulesPanel.getPanelTop());
                            break;
                        case 65:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, StatsPanel.getPanelTop());
                            break;
                        case 66:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, PlayerStats.playKillAnimation());
                            break;
                        case 67:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, ScoreBoard.getPanelTop());
                    }

                    return;
                case 5:
                    // The hint search waits at least 0.3 s, even when zoomToDefault returns a
                    // shorter delay.
                    CurrentActivity.scheduleDelayed(Activity.FIND_HINT, Math.max(Board.zoomToDefault(), 0.3F));
                    return;
                case 6:
                    // Next steps through the info views in a fixed cycle: end board, turn info,
                    // tile info, game info, then player info when a human is still active, then
                    // the end board if ContestMode.isGameOver() or turn info otherwise. The Previous
                    // switch below walks the same cycle backwards, so a change to one needs the
                    // matching change to the other.
                    switch(getActionOrdinalMap()[CurrentActivity.getCurrent().ordinal()]) {
                        case 32:
                            CurrentActivity.resetTo(Activity.VIEW_TURN_INFO);
                            return;
                        case 64:
                            if (Players.countActiveHumans() > 0) {
                                CurrentActivity.resetTo(Activity.VIEW_PLAYER_INFO);
                            } else {
                                CurrentActivity.resetTo(ContestMode.isGameOver() ? Activity.VIEW_END_BOARD : Activity.VIEW_TURN_INFO);
                            }
                            return;
                        case 65:
                            CurrentActivity.resetTo(ContestMode.isGameOver() ? Activity.VIEW_END_BOARD : Activity.VIEW_TURN_INFO);
                            return;
                        case 66:
                            CurrentActivity.resetTo(Activity.VIEW_GAME_INFO);
                            return;
                        case 67:
                            CurrentActivity.resetTo(Activity.VIEW_TILE_INFO);
                        default:
                            return;
                    }
                case 8:
                case 14:
                    switch(getActionOrdinalMap()[CurrentActivity.getCurrent().ordinal()]) {
                        case 20:
                            // Confirming an add executes only on the user's turn. On any other
                            // turn it is treated as a cancel.
                            if (ContestMode.isVocabOverrideActive()) {
                                CurrentActivity.scheduleDelayed(Activity.ADD_EXECUTE, 0.3F);
                            } else {
                                CurrentActivity.scheduleDelayed(Activity.ADD_CANCEL, 0.3F);
                            }
                            return;
                        case 23:
                            CurrentActivity.scheduleDelayed(Activity.BAN_EXECUTE, GameLogic.fadeOut());
                            return;
                        case 28:
                            CurrentActivity.scheduleDelayed(Activity.HUMAN_THINK, HintFlasher.finishHintTurn());
                            return;
                        case 48:
                            // On the word definition view, OK only calls
                            // WordDefinition.getPanelTop and schedules no activity.
                            WordDefinition.getPanelTop();
                            return;
                        case 52:
                            CurrentActivity.resetTo(Activity.REVEAL_RACK);
                            return;
                        case 63:
                            // Confirming a swap here does the same as the Pass button below: it
                            // swaps the selected tiles and then refills the rack.
                            CurrentActivity.scheduleDelayed(Activity.FILL_RACK, RackController.swapSelectedTiles());
                        default:
                            return;
                    }
                case 9:
                    CurrentActivity.scheduleDelayed(Activity.FILL_RACK, RackController.swapSelectedTiles());
                    return;
                case 10:
                    CurrentActivity.scheduleDelayed(Activity.SUBMIT_WORD, Board.zoomToDefault());
                    return;
                case 11:
                    // Previous is the reverse of the Next cycle above. From turn info it returns
                    // to the end board when ContestMode.isGameOver(), and otherwise to player info
                    // or game info depending on whether any human is still active.
                    switch(getActionOrdinalMap()[CurrentActivity.getCurrent().ordinal()]) {
                        case 32:
                            CurrentActivity.resetTo(Players.countActiveHumans() > 0 ? Activity.VIEW_PLAYER_INFO : Activity.VIEW_GAME_INFO);
                            return;
                        case 64:
                            CurrentActivity.resetTo(Activity.VIEW_TILE_INFO);
                            return;
                        case 65:
                            CurrentActivity.resetTo(Activity.VIEW_GAME_INFO);
                            return;
                        case 66:
                            CurrentActivity.resetTo(Activity.VIEW_TURN_INFO);
                            return;
                        case 67:
                            if (ContestMode.isGameOver()) {
                                CurrentActivity.resetTo(Activity.VIEW_END_BOARD);
                            } else {
                                CurrentActivity.resetTo(Players.countActiveHumans() > 0 ? Activity.VIEW_PLAYER_INFO : Activity.VIEW_GAME_INFO);
                            }
                        default:
                            return;
                    }
                case 12:
                    CurrentActivity.scheduleDelayed(Activity.HUMAN_RECALL, Board.zoomToDefault());
                    return;
                case 13:
                    CurrentActivity.scheduleDelayed(Activity.SWAP_QUERY, 0.3F);
            }
        }
    }

    // Lazily built switch table from ButtonKind ordinals to case labels
    private static int[] getStateOrdinalMap() {
        int[] map;
        // The table is built on first use and cached. Building it a second time yields the same
        // contents.
        if ((map = stateOrdinalMap) != null) return map;
        int[] map2 = new int[ButtonKind.values().length];

        // A constant missing at run time throws NoSuchFieldError. The catch leaves that entry at 0
        // and lets the rest of the table still build.
        try {
            map2[ButtonKind.CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.DISALLOW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.DONE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.HINT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.NEXT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.NO.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.OK.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.PASS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.PLAY.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.PREVIOUS.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.RECALL.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.SWAP.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[ButtonKind.YES.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        stateOrdinalMap = map2;
        return map2;
    }

    // Lazily built switch table from Activity ordinals to case labels
    private static int[] getActionOrdinalMap() {
        int[] map;
        // The table is built on first use and cached. Building it a second time yields the same
        // contents.
        if ((map = actionOrdinalMap) != null)
            return map;
        int[] map2 = new int[Activity.values().length];

        try {
            map2[Activity.ADD_CANCEL.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.ADD_EXECUTE.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.ADD_QUERY.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.AI_BEGIN.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.AI_THINK.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.ANNOUNCE_STARTER.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.AWAKEN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.BAN_EXECUTE.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.BAN_QUERY.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.BEGIN_CONTEST.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.CHANGE_PLAYER.ordinal()] = 52;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.CHOOSE_BLANK.ordinal()] = 53;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.CONTEST_HEADER_RESET.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.EXIT.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.FILL_RACK.ordinal()] = 54;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.FIND_HINT.ordinal()] = 55;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.FLASH_HINT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.GAME_OVER.ordinal()] = 56;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.GLIDE_END.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.HIDE_RACK.ordinal()] = 57;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.HOVERSCORE_EXPIRE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.HUMAN_DRAG.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.HUMAN_PASS.ordinal()] = 58;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.HUMAN_RECALL.ordinal()] = 59;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.HUMAN_THINK.ordinal()] = 60;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.IMPRINT_WORD.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.KILL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.LAYOUTMENU_LABEL_HIDE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.LOAD_LANGUAGE.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.MAINMENU_FOOTER_HIDE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.MAINMENU_FOOTER_REVEAL.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.MAINMENU_LOCK_GLINT.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.NONE.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.PREVIEW_HINT.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.REVEAL_RACK.ordinal()] = 61;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.REVIEW_LAST_TURN.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.SPLASH_BANNER_HIDE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.SPLASH_BANNER_REVEAL.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.SUBMIT_WORD.ordinal()] = 62;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.SWAP_QUERY.ordinal()] = 63;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_CREATE_PLAYER_MENU.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_DELETE_PLAYERS_MENU.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_END_BOARD.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_EXPIRED_MENU.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_GAME_INFO.ordinal()] = 64;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_HELP_MENU.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_LAYOUT_MENU.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_LOGO.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_MAIN_MENU.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_NEW_GAME_MENU.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_NOTES.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_OPTIONS_MENU.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_PLAYERS_MENU.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_PLAYER_INFO.ordinal()] = 65;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_RESUME_MENU.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_RULES1_MENU.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_RULES2_MENU.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_STATS_MENU.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_TILE_INFO.ordinal()] = 66;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_TRANSLATION_MENU.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_TRIAL_MENU.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_TURN_INFO.ordinal()] = 67;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity.VIEW_WORDDEF.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity._ACTIVITIES_BEGIN_.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity._ACTIVITIES_END_.ordinal()] = 69;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity._MICRO_ACTS_BEGIN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity._MICRO_ACTS_END.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity._SAVEPOINT_ACTIVITIES_BEGIN_.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map2[Activity._SAVEPOINT_ACTIVITIES_END_.ordinal()] = 68;
        } catch (NoSuchFieldError ignored) {
        }

        actionOrdinalMap = map2;
        return map2;
    }
}
