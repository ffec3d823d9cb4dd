/*
 * Keeps one static, time-ordered, doubly linked queue of pooled events, each pairing an Activity
 * with a target Actor and an absolute due time. schedule turns a delay into a due time from the
 * frame start, pushes it past a sleeping target's pending AWAKEN, and inserts it after every event
 * due at the same time or earlier. runDue pops each event whose time has come and advances sprites
 * to that time. For activities in the activity range it also records the current activity and
 * refreshes contest state, then dispatches through a switch to game, rack, menu and effect
 * handlers. Handlers may schedule new events, and the same loop fires them if they are already
 * due; fired, dropped and cancelled events go back to the pool.
 */
package com.almera.scheduler;

import com.almera.AiPlayer;
import com.almera.GameApp;
import com.almera.HintFlasher;
import com.almera.LogoScreen;
import com.almera.audio.SoundEffect;
import com.almera.board.Board;
import com.almera.contest.ContestMode;
import com.almera.button.ButtonLayout;
import com.almera.contest.message.ContestMessenger;
import com.almera.contest.message.HoverScoreEffects;
import com.almera.contest.message.VeilEffects;
import com.almera.infoscreen.RulesPanel;
import com.almera.infoscreen.ScoreBoard;
import com.almera.infoscreen.StatsPanel;
import com.almera.infoscreen.WordDefinition;
import com.almera.rack.GameLogic;
import com.almera.rack.RackController;
import com.almera.input.GestureTracker;
import com.almera.player.Players;
import com.almera.render.Actor;
import com.almera.render.Easing;
import com.almera.render.SpriteType;
import com.almera.screen.GameState;
import com.almera.stats.PlayerStats;
import com.almera.menu2.CreatePlayerMenu;
import com.almera.menu2.DeletePlayersMenu;
import com.almera.menu2.ExpiredMenu;
import com.almera.menu2.HelpMenu;
import com.almera.menu2.LayoutMenu;
import com.almera.menu2.MainMenuScreen;
import com.almera.menu2.NewGameMenu;
import com.almera.menu2.OptionsMenu;
import com.almera.menu2.PlayersMenu;
import com.almera.menu2.ResumeMenu;
import com.almera.menu2.Rules1Menu;
import com.almera.menu2.Rules2Menu;
import com.almera.menu2.StatsMenu;
import com.almera.menu2.TranslationMenu;
import com.almera.menu2.TrialMenu;
import com.almera.util.ErrorReporter;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;
import com.almera.util.ObjectFactory;
import com.almera.util.ObjectPool;
import com.almera.language.BanBuffer;
import com.almera.language.LanguageFilter;

/**
 * Data object for a scheduled event.
 * 
 */
public final class ScheduledEvent {

    /**
     * Which branch of the runDue switch runs; its ordinal also decides whether firing changes the
     * current activity (see isInActivityRange).
     */
    private Activity activity;
    /**
     * The time to fire.
     */
    private float dueTime;
    /**
     * The actor to check.
     */
    private Actor target;
    /**
     * Pointer to previous event.
     */
    private ScheduledEvent prev;
    /**
     * Pointer to the next event.
     */
    private ScheduledEvent next;

    /**
     * First event in queue, or null if the queue is empty.
     */
    private static ScheduledEvent head;
    /**
     * Create {@link ScheduledEvent}s.
     */
    private static ObjectFactory factory = new EventFactory();
    /**
     * Pool of ScheduledEvent objects.
     */
    private static ObjectPool pool = new ObjectPool(factory, 50);

    /**
     * Package-private so events are created by EventFactory through the pool instead of directly.
     */
    ScheduledEvent() {
    }

    /**
     * Remove this from the queue if it is linked.
     */
    private void unlink() {
        // An event is in the queue only if it is head or has a previous link; a freshly obtained
        // or already unlinked event fails both tests, so unlinking twice is harmless. This is what
        // lets runDue unlink an event and later free it with releaseAndAdvance.
        boolean orphaned = (head != this) && (prev == null);
        if (orphaned) {
            return;
        }

        // The head is the only linked event with no previous link, so removing it moves head to
        // the successor.
        if (prev == null) {
            head = next;
        } else {
            prev.next = next;
        }
        if (next != null) {
            next.prev = prev;
        }
        // Clearing both links marks the event as unlinked for the orphan test above.
        next = null;
        prev = null;
    }

    /**
     * Free this event and advance into the next event.
     * 
     * @return this.next
     */
    private ScheduledEvent releaseAndAdvance() {
        unlink();
        pool.free(this);
        return next;
    }

    /**
     * Find the next event, or return the head if <tt>event</tt> is null.
     * 
     * @param event current event
     * @return the next event or head (if <tt>event</tt> is null)
     */
    private static ScheduledEvent nextInQueue(ScheduledEvent event) {
        // Passing null starts a walk at head; every search below uses this to iterate.
        return (event == null) ? head : event.next;
    }

    /**
     * Find the next event with <tt>target</tt>.
     * 
     * @param event current event
     * @param target actor to find
     * @return the next event for <tt>target</tt>
     */
    private static ScheduledEvent nextForTarget(ScheduledEvent event, Actor target) {
        // Linear scan from after event, comparing actors by identity.
        while (true) {
            event = nextInQueue(event);
            if (event == null) {
                return null;
            }
            if (event.target == target) {
                break;
            }
        }
        return event;
    }

    /**
     * Find the next event for <tt>activity</tt> and <tt>target</tt>.
     * 
     * @param event current event
     * @param activity match activity
     * @param target match target
     * @return the next event
     */
    private static ScheduledEvent nextForActivity(ScheduledEvent event, Activity activity, Actor target) {
        // Filters the target walk further by activity; with null as the start it finds the
        // earliest matching event, because the queue is sorted by due time.
        while (true) {
            event = nextForTarget(event, target);
            if (event == null) {
                return null;
            }
            if (event.activity == activity) {
                break;
            }
        }
        return event;
    }

    /**
     * Delete all events for <tt>target</tt>.
     * 
     * @param target match
     */
    public static void cancelForTarget(Actor target) {
        // The outer search finds the next event for target, and the inner loop frees it and any
        // run of same-target events that follows. When the inner loop ends on null, the outer
        // search starts again from head, so matches later in the queue are still reached.
        ScheduledEvent event = null;
        while (true) {
            event = nextForTarget(event, target);
            if (event == null) {
                break;
            }
            while (true) {
                event = event.releaseAndAdvance();
                if (event == null) {
                    break;
                }
                if (event.target != target) {
                    break;
                }
            }
        }
    }

    /**
     * Add a new scheduled event to the queue.
     * 
     * @param activity the scheduled activity
     * @param delay time until execution
     * @param target actor the action will affect
     * 
     * @post the queue is sorted in ascending ticks
     */
    public static void schedule(Activity activity, float delay, Actor target) {
        // Delay events for a sleeping target until after its pending awaken.
        if (target.isAsleep()) {
            if (activity != Activity.AWAKEN) {
                // A non-AWAKEN event for a sleeping target is shifted by the time remaining until
                // the earliest pending AWAKEN for that target. Example: frame start 10, AWAKEN due
                // at 12, delay 0.5 gives a delay of 2.5 and a due time of 12.5. With no pending
                // AWAKEN the delay is left as is, and runDue will later drop the event if the
                // target is still not awake.
                ScheduledEvent awake = nextForActivity(null, Activity.AWAKEN, target);
                if (awake != null) {
                    delay += (awake.dueTime - FrameTimer.getFrameStart());
                }
            }
        }

        // Every field is set because a pooled object may still hold values from an earlier use.
        ScheduledEvent wrapper = (ScheduledEvent) pool.obtain();
        wrapper.activity = activity;
        // Due times are absolute, measured from the frame start rather than the current time, so
        // events scheduled during the same frame share a time base.
        wrapper.dueTime = FrameTimer.getFrameStart() + delay;
        wrapper.target = target;
        wrapper.prev = null;
        wrapper.next = null;

        // Find the first tick beyond this event.
        ScheduledEvent prev = null;
        float time = wrapper.dueTime;
        ScheduledEvent findNext = null;
        // Stops at the first event strictly later than the new one, so equal times keep insertion
        // order. Example: for due times 1, 2, 2, 3, a new event due at 2 lands after both 2s and
        // before 3.
        while (true) {
            findNext = nextInQueue(findNext);
            if (findNext == null) {
                break;
            }
            if (findNext.dueTime > time) {
                break;
            }
            prev = findNext;
        }
        wrapper.prev = prev;

        // No earlier or equal event means the new event becomes head.
        if (wrapper.prev == null) {
            wrapper.next = head;
            head = wrapper;
        } else {
            wrapper.next = wrapper.prev.next;
            wrapper.prev.next = wrapper;
        }
        if (wrapper.next != null) {
            wrapper.next.prev = wrapper;
        }

        // Only activity-range events trigger this; the hide is timed just after the event fires
        // and uses the delay as adjusted for sleeping targets.
        if (isInActivityRange(wrapper.activity)) {
            GestureTracker.scheduleHide(delay + 0.01f);
        }
    }

    /**
     * Check the queue for actions.
     */
    public static void runDue() {
        // Clamp the head's due time if it is far ahead of the current time.
        if ((head != null) && (head.dueTime > (FrameTimer.getCurrentTimeAsFloat() + 1000))) {
            // Only head needs clamping: every other event is due no earlier than the old head, so
            // the queue stays sorted after head is pulled back to now.
            head.dueTime = FrameTimer.getCurrentTimeAsFloat();
        }

        // Launch any events that are now active.
        while (true) {
            if (head == null) {
                break;
            }
            // Because the queue is sorted, the first event not yet due ends the loop for this
            // frame.
            if (head.dueTime > FrameTimer.getCurrentTimeAsFloat()) {
                break;
            }

            // Advance the timer.
            ScheduledEvent event = head;
            // Unlinking before dispatch means handlers that schedule or cancel events see a queue
            // without this one, and head already points at the next event.
            event.unlink();
            // Sprites are advanced to the event's own due time, not the current time, so effects
            // started by the handler begin from the moment the event was due.
            SpriteType.updateAll(event.dueTime);

            // Event's target actor is gone.
            if (!event.target.isAttached()) {
                // The event is already unlinked, so this only returns it to the pool.
                event.releaseAndAdvance();
                continue;
            }
            // Non-awake targets can only receive AWAKEN; anything else due for them is discarded
            // rather than retried.
            if ((!event.target.isAwake()) && (event.activity != Activity.AWAKEN)) {
                event.releaseAndAdvance();
                continue;
            }

            if (isInActivityRange(event.activity)) {
                // The current activity is set before the handler runs, so handlers and anything
                // they schedule see it. Events before the activity range, such as KILL, GLIDE_END
                // or the splash steps, leave it unchanged.
                CurrentActivity.setCurrent(event.activity);

                // These run for every activity-range event, even ones whose case does nothing,
                // such as ADD_QUERY and HUMAN_DRAG.
                ContestMode.saveTurn();
                ContestMessenger.onTurnUpdate();
                ButtonLayout.refresh();
            }

            // Complete event.
            switch (event.activity) {

                case ADD_CANCEL:
                    Players.getCurrentMove().applyPenalty();
                    break;

                case ADD_EXECUTE:
                    Players.getCurrentMove().submitWord();
                    break;

                case ADD_QUERY:
                    break;

                case AI_BEGIN:
                    AiPlayer.beginTurn();
                    break;

                case AI_THINK:
                    AiPlayer.runAiStep();
                    break;

                case AWAKEN:
                    // The one activity that is allowed through the awake check above.
                    event.target.wake();
                    break;

                case BAN_EXECUTE:
                    BanBuffer.executeBan();
                    break;

                case BAN_QUERY:
                    BanBuffer.startQuery();
                    break;

                case BEGIN_CONTEST:
                    ContestMode.enterContest();
                    break;

                case CONTEST_HEADER_RESET:
                    ContestMessenger.showActionMessage();
                    break;

                case FILL_RACK:
                    RackController.endRackTurn();
                    break;

                case FIND_HINT:
                    // Clears the current activity and schedules AI_BEGIN at zero delay on a newly
                    // spawned activity actor; if that time is not after the current time, this
                    // same loop fires it.
                    CurrentActivity.resetTo(Activity.AI_BEGIN);
                    break;

                case FLASH_HINT:
                    HintFlasher.flashHint(event.target);
                    break;

                case GAME_OVER:
                    ContestMode.endGame();
                    break;

                case GLIDE_END:
                    RackController.onGlideEnd(event.target);
                    break;

                case HIDE_RACK:
                    RackController.killRackTiles();
                    break;

                case HOVERSCORE_EXPIRE:
                    HoverScoreEffects.fadeOutEffect(event.target);
                    break;

                case HUMAN_PASS:
                    HintFlasher.clearHints();
                    break;

                case HUMAN_RECALL:
                    RackController.resetBoardTiles();
                    break;

                case HUMAN_THINK:
                    ContestMessenger.refreshPlayerInfo();
                    break;

                case ANNOUNCE_STARTER:
                    ContestMode.announceStarter();
                    break;

                case LAYOUTMENU_LABEL_HIDE:
                    LayoutMenu.killBanner();
                    break;

                case LOAD_LANGUAGE:
                    LanguageFilter.loadEntries();
                    break;

                case IMPRINT_WORD:
                    Players.getCurrentMove().finishTurn();
                    break;

                case PREVIEW_HINT:
                    HintFlasher.showHints();
                    break;

                case REVIEW_LAST_TURN:
                    Board.drawBoard();
                    break;

                case REVEAL_RACK:
                    RackController.beginRackTurn();
                    break;

                case SUBMIT_WORD:
                    Players.getCurrentMove().endTurnCheck();
                    break;

                case KILL:
                    event.target.remove();
                    break;

                case SWAP_QUERY:
                    HintFlasher.clearHints();
                    VeilEffects.showVeil(false);
                    break;

                case CHANGE_PLAYER:
                    Players.nextPlayer();
                    break;

                case VIEW_GAME_INFO:
                    RulesPanel.show();
                    break;

                case VIEW_PLAYER_INFO:
                    StatsPanel.show();
                    break;

                case VIEW_TILE_INFO:
                    PlayerStats.drawTiles();
                    break;

                case VIEW_TURN_INFO:
                    ScoreBoard.show();
                    break;

                case VIEW_WORDDEF:
                    WordDefinition.fetch();
                    break;

                case MAINMENU_FOOTER_HIDE:
                    MainMenuScreen.slideFooterOut();
                    break;

                case MAINMENU_FOOTER_REVEAL:
                    MainMenuScreen.cycleFooterText();
                    break;

                case MAINMENU_LOCK_GLINT:
                    MainMenuScreen.animateLockGlint();
                    break;

                case SPLASH_BANNER_HIDE: {
                    // Both actors fade over 0.50 and are killed 0.50 later, so they are removed
                    // only once the fade has finished.
                    ScheduledEvent.schedule(Activity.KILL, 0.50f, SpriteType.SPLASH_BANNER.first().tweenAlpha(0.0f, 0.50f));
                    ScheduledEvent.schedule(Activity.KILL, 0.50f, SpriteType.SPLASH_TEXT.first().moveTo(Board.screenRect.centreX + MathUtil.scaleX(800f), Board.screenRect.centreY, 0.50f).tweenAlpha(0.0f, 0.50f));
                    SoundEffect.SWIPE.play();
                }
                    break;

                case SPLASH_BANNER_REVEAL:
                    // The banner slides in over 0.5 and is hidden 2.5 after this event;
                    // SPLASH_TEXT moves with it but gets no event of its own, since
                    // SPLASH_BANNER_HIDE removes it too.
                    ScheduledEvent.schedule(Activity.SPLASH_BANNER_HIDE, 2.5f, SpriteType.SPLASH_BANNER.first().moveTo(Board.screenRect.centreX, Board.screenRect.centreY, 0.5f, Easing.OUT_BACK).tweenAlpha(1.0f, 0.5f));
                    SpriteType.SPLASH_TEXT.first().moveTo(Board.screenRect.centreX, Board.screenRect.centreY, 0.5f, Easing.OUT_BACK).tweenAlpha(1.0f, 0.5f);
                    // This activity is outside the activity range, so firing it leaves the current
                    // activity unchanged; the check therefore sees whatever activity was running
                    // before, and GAME_OVER selects a different sound.
                    if (CurrentActivity.isCurrent(Activity.GAME_OVER)) {
                        SoundEffect.GAMEOVER.play();
                    } else {
                        SoundEffect.SWIPE.play();
                    }
                    break;

                case CHOOSE_BLANK:
                    GameLogic.showBlankChoices();
                    break;

                case EXIT:
                    GameApp.shutdown();
                    break;

                case HUMAN_DRAG:
                    break;

                case VIEW_CREATE_PLAYER_MENU:
                    GameState.setCurrent(new CreatePlayerMenu());
                    break;

                case VIEW_DELETE_PLAYERS_MENU:
                    GameState.setCurrent(new DeletePlayersMenu());
                    break;

                case VIEW_END_BOARD:
                    VeilEffects.fadeVeilOut();
                    break;

                case VIEW_EXPIRED_MENU:
                    GameState.setCurrent(new ExpiredMenu());
                    break;

                case VIEW_HELP_MENU:
                    GameState.setCurrent(new HelpMenu());
                    break;

                case VIEW_LAYOUT_MENU:
                    GameState.setCurrent(new LayoutMenu());
                    break;

                case VIEW_LOGO:
                    GameState.setCurrent(new LogoScreen());
                    break;

                case VIEW_MAIN_MENU:
                    GameState.setCurrent(new MainMenuScreen());
                    break;

                case VIEW_NEW_GAME_MENU:
                    GameState.setCurrent(new NewGameMenu());
                    break;

                case VIEW_OPTIONS_MENU:
                    GameState.setCurrent(new OptionsMenu());
                    break;

                case VIEW_PLAYERS_MENU:
                    GameState.setCurrent(new PlayersMenu());
                    break;

                case VIEW_RESUME_MENU:
                    GameState.setCurrent(new ResumeMenu());
                    break;

                case VIEW_RULES1_MENU:
                    GameState.setCurrent(new Rules1Menu());
                    break;

                case VIEW_RULES2_MENU:
                    GameState.setCurrent(new Rules2Menu());
                    break;

                case VIEW_STATS_MENU:
                    GameState.setCurrent(new StatsMenu());
                    break;

                case VIEW_TRANSLATION_MENU:
                    GameState.setCurrent(new TranslationMenu());
                    break;

                case VIEW_TRIAL_MENU:
                    GameState.setCurrent(new TrialMenu());
                    break;

                    // Should never reach this.
                default:
                    // Reached by values with no case, such as NONE, VIEW_NOTES and the range
                    // markers.
                    ErrorReporter.reportFatal("Unknown event act.");
                    break;
            } // end switch.

            // The event was unlinked before dispatch, so this only returns it to the pool; the
            // returned value is not needed because the loop reads head again.
            event.releaseAndAdvance();
        } // end while(true) loop.
    }

    /**
     * Check if the target is scheduled for an activity.
     * 
     * @param target criteria match
     * @param activity criteria match
     * @return true if the target is scheduled for an activity
     */
    public static boolean isScheduled(Actor target, Activity activity) {
        // Searches the whole queue from head, so it finds events at any due time.
        return (nextForActivity(null, activity, target) != null);
    }

    /**
     * Check if the activity range contains <tt>activity</tt>.
     * 
     * @param activity the target to check
     * @return true if the activity range contains <tt>activity</tt>
     */
    private static boolean isInActivityRange(Activity activity) {
        // True for every value declared after the activity-range begin marker, including the
        // savepoint activities and both end markers; the micro acts come earlier and are excluded.
        return (activity.ordinal() > Activity._ACTIVITIES_BEGIN_.ordinal());
    }

    /**
     * Check if the savepoint activity range contains <tt>activity</tt>.
     * 
     * @param activity the target to check
     * @return true if the savepoint activity range contains <tt>activity</tt>
     */
    public static boolean isSavepointRange(Activity activity) {
        // Same test as isInActivityRange against the savepoint begin marker, so
        // _SAVEPOINT_ACTIVITIES_END_ and _ACTIVITIES_END_ also count as inside.
        return (activity.ordinal() > Activity._SAVEPOINT_ACTIVITIES_BEGIN_.ordinal());
    }

    /**
     * Walks every link from head each call, so the cost grows with the queue length; an empty
     * queue gives 0.
     */
    public static int count() {
        int count = 0;
        ScheduledEvent next = head;
        while (true) {
            if (next == null) {
                break;
            }
            ++count;
            next = next.next;
        }
        return count;
    }
}
