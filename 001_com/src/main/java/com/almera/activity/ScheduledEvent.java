/*
 * Keeps one static, time-ordered, doubly linked list of pooled events, each pairing an
 * ActivityType with a target Actor and an absolute due time. enqueue inserts events in time order,
 * and may first postpone them behind a pending AWAKEN for the same target. runDue pops, in time
 * order, every event whose time has come and dispatches it through one switch into game, menu and
 * animation code. Activity-band events also become ActivityManager's current activity and refresh
 * the header and buttons before their handler runs. cancel drops all events of one actor.
 */
package com.almera.activity;

import com.almera.AlmeRaApp;
import com.almera.GameLogic;
import com.almera.HintFlasher;
import com.almera.SplashScreen;
import com.almera.audio.Sound;
import com.almera.board.Board;
import com.almera.contest.ContestMode;
import com.almera.ui.button.ButtonBar;
import com.almera.contest.header.ContestHeader;
import com.almera.contest.header.HoverScore;
import com.almera.contest.header.RackManager;
import com.almera.contest.header.VeilManager;
import com.almera.contest.panel.BlankChooser;
import com.almera.contest.panel.GameText;
import com.almera.contest.panel.Hint;
import com.almera.contest.panel.Reset;
import com.almera.contest.panel.TileText;
import com.almera.contest.panel.TurnText;
import com.almera.filter.BanBuffer;
import com.almera.filter.LexiconManager;
import com.almera.game.Game;
import com.almera.f.TouchInput;
import com.almera.screen.Screen;
import com.almera.graphics.Actor;
import com.almera.graphics.Easing;
import com.almera.graphics.Sprites;
import com.almera.menu.CreatePlayerMenu;
import com.almera.menu.DeletePlayersMenu;
import com.almera.menu.ExpiredMenu;
import com.almera.menu.GameplayMenu;
import com.almera.ui.menu.HelpMenu;
import com.almera.menu.LayoutMenu;
import com.almera.menu.MainMenu;
import com.almera.menu.NewGameMenu;
import com.almera.menu.OptionsMenu;
import com.almera.menu.PlayersMenu;
import com.almera.menu.ResumeMenu;
import com.almera.menu.StatsMenu;
import com.almera.menu.TranslationMenu;
import com.almera.menu.TrialMenu;
import com.almera.util.ErrorReporter;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;
import com.almera.util.ObjectFactory;
import com.almera.util.ObjectPool;

public final class ScheduledEvent {

  private static ObjectFactory factory = new ScheduledEventFactory();

  /**
   * enqueue takes every event from this pool, and both removal paths, cancel and runDue, hand
   * events back through unlinkAndRecycle.
   */
  private static ObjectPool pool = new ObjectPool(factory, 50);

  /**
   * First event of the list, which stays sorted by ascending time; null when nothing is scheduled.
   */
  private static ScheduledEvent head;

  private ScheduledEvent previous;

  private ScheduledEvent next;

  private ActivityType activity;

  /**
   * Absolute due time on the game clock: game time at enqueue plus the delay, after any AWAKEN
   * postponement.
   */
  private float time;

  /**
   * Matched by reference in cancel, isScheduled and the AWAKEN lookup in enqueue.
   */
  private Actor target;

  ScheduledEvent() {}

  /**
   * A node counts as linked only if it is head or has a previous node, so calling this on an event
   * already removed does nothing. Both links are cleared afterwards.
   */
  private void unlink() {
    if (head == this || (previous != null)) {

      if (previous == null) {
        head = next;
      } else {
        previous.next = next;
      }

      if (next != null) {
        next.previous = previous;
      }

      previous = null;
      next = null;
    }
  }

  /**
   * unlink has already cleared next by the time it is read, so for a linked event the returned
   * value is null.
   */
  private ScheduledEvent unlinkAndRecycle() {
    unlink();
    ScheduledEvent nextTask = next;
    pool.free(this);
    return nextTask;
  }

  /**
   * Passing null starts a scan at head, which the search helpers rely on.
   */
  private static ScheduledEvent nextInList(ScheduledEvent previousTask) {
    if (previousTask == null) {
      return head;
    }
    return previousTask.next;
  }

  private static ScheduledEvent nextForTarget(ScheduledEvent prev, Actor target) {
    while ((prev = nextInList(prev)) != null) {
      if (prev.target == target) {
        return prev;
      }
    }
    return null;
  }

  /**
   * Narrows nextForTarget's matches to one activity and returns the first such event after prev,
   * or null.
   */
  private static ScheduledEvent nextForActivity(ScheduledEvent prev, ActivityType activity, Actor target) {
    while ((prev = nextForTarget(prev, target)) != null) {
      if (prev.activity == activity) {
        return prev;
      }
    }
    return null;
  }

  /**
   * Each removal leaves eventMatch null, so the outer loop rescans from head. It stops only once
   * no event for target remains.
   */
  public static void cancel(Actor target) {
    ScheduledEvent eventMatch = null;
    while ((eventMatch = nextForTarget(eventMatch, target)) != null) {
      while ((eventMatch = eventMatch.unlinkAndRecycle()) != null && eventMatch.target == target) {

      }
    }
  }

  /**
   * The delay is relative to FrameTimer game time and may grow by the AWAKEN postponement below;
   * TouchInput also receives the adjusted delay.
   */
  public static void enqueue(ActivityType activity, float delay, Actor target) {
    // An enabled target that is still waiting to wake gets its events pushed back until it wakes.
    if (target.isEnabled() && activity != ActivityType.AWAKEN) {
      ScheduledEvent wakeTask = nextForActivity(null, ActivityType.AWAKEN, target);
      if (wakeTask != null) {
        // Example: game time 10, AWAKEN due at 12 and delay 0.5 give a delay of 2.5, so the event
        // falls due at 12.5, after the wake.
        delay += wakeTask.time - FrameTimer.getGameTime();
      }
    }

    ScheduledEvent newTask = (ScheduledEvent) pool.obtain();
    newTask.activity = activity;
    newTask.time = (FrameTimer.getGameTime() + delay);
    newTask.target = target;
    newTask.previous = null;
    newTask.next = null;

    // Keep the list sorted by time; equal times go after the existing ones.
    float newTaskTime = newTask.time;
    ScheduledEvent previous = null;
    ScheduledEvent insertAfter = null;
    ScheduledEvent cursor = null;
    // Linear walk: it stops at the first event later than the new one. previous is then the last
    // event at or before it, or null to insert at head.
    while ((cursor = nextInList(cursor)) != null) {
      if (cursor.time > newTaskTime) {
        break;
      }
      previous = cursor;
    }
    insertAfter = previous;
    newTask.previous = (insertAfter);

    if (newTask.previous == null) {
      newTask.next = (head);
      head = (newTask);
    } else {
      newTask.next = (newTask.previous.next);
      newTask.previous.next = (newTask);
    }

    // Back-links the follower so the list stays doubly linked.
    if (newTask.next != null) {
      newTask.next.previous = newTask;
    }

    // Only activity-band events reach TouchInput, scheduled 0.01 after this event's delay.
    if (isActivity(newTask.activity)) {
      TouchInput.schedule(delay + 0.01f);
    }
  }

  /**
   * Compares against FrameTimer's current time, not the game time that enqueue uses to set due
   * times.
   */
  public static void runDue() {

    // A head time implausibly far ahead is pulled back to now.
    if (head != null) {
      // Only the head is checked, and lowering its time keeps the order because it was already the
      // earliest. Example: at time 5, a head due at 2000 becomes due at 5 and runs in this pass.
      if (head.time > FrameTimer.getCurrentTimeFloat() + 1000f) {
        head.time = FrameTimer.getCurrentTimeFloat();
      }
    }

    while (head != null) {
      if (head.time <= FrameTimer.getCurrentTimeFloat()) {
        ScheduledEvent dueTask = head;
        // Unlinked before dispatch, so handlers that enqueue or cancel work on a list without it.
        dueTask.unlink();
        // Hands Sprites the scheduled time rather than the current time before the handler runs.
        Sprites.setClock(dueTask.time);

        // An event whose target is not ready, or is inactive and not AWAKEN, is dropped without
        // running but is still recycled below.
        if (dueTask.target.isReady()) {
          if (dueTask.target.isActive()
              || (dueTask.activity == ActivityType.AWAKEN)) {

            // Micro acts skip this block and leave the current activity as it was.
            if (isActivity(dueTask.activity)) {
              ActivityManager.setCurrent(dueTask.activity);
              ContestMode.recordAction();
              ContestHeader.refreshPrompt();
              ButtonBar.refreshButtons();
            }

            switch (dueTask.activity) {
              case AWAKEN:
                dueTask.target.wake();
                break;
              case KILL:
                dueTask.target.kill();
                break;
              case CONTEST_HEADER_RESET:
                ContestHeader.showContestPrompt();
                break;
              case FLASH_HINT:
                HintFlasher.flashHintPulse(dueTask.target);
                break;
              case GLIDE_END:
                RackManager.onTileLanded(dueTask.target);
                break;
              case HOVERSCORE_EXPIRE:
                HoverScore.expire(dueTask.target);
                break;
              case IMPRINT_WORD:
                Game.instance().imprint();
                break;
              case LAYOUTMENU_LABEL_HIDE:
                LayoutMenu.hideBanner();
                break;
              case MAINMENU_FOOTER_HIDE:
                MainMenu.rotateFooterText();
                break;
              case MAINMENU_FOOTER_REVEAL:
                MainMenu.revealFooter();
                break;
              // Spawns a new banner and text rather than using the event's target, and queues a
              // KILL for each 0.5 later.
              case SPLASH_BANNER_HIDE: {
                Actor actor = Sprites.SPLASH_BANNER.spawn().fadeIn(0, 0.5f);
                enqueue(ActivityType.KILL, 0.5f, actor);
                actor = Sprites.SPLASH_TEXT.spawn().moveTo(Board.root.x + MathUtil.scaleX(800), Board.root.y, 0.5f).fadeIn(0, 0.5f);
                enqueue(ActivityType.KILL, 0.5f, actor);
                Sound.SWIPE.play();
                break;
              }
              // Queues SPLASH_BANNER_HIDE 2.5 later on the new banner; without postponement, a
              // reveal at t gives the hide at t+2.5 and the kills at t+3. isCurrent still reports
              // the last activity, because this micro act does not set one.
              case SPLASH_BANNER_REVEAL: {
                Actor actor = Sprites.SPLASH_BANNER.spawn().moveTo(Board.root.x, Board.root.y, 0.5f, Easing.OUT_BACK).fadeIn(1, 0.5f);
                enqueue(ActivityType.SPLASH_BANNER_HIDE, 2.5f, actor);
                actor = Sprites.SPLASH_TEXT.spawn().moveTo(Board.root.x, Board.root.y, 0.5f, Easing.OUT_BACK).fadeIn(1, 0.5f);
                if (ActivityManager.isCurrent(ActivityType.GAME_OVER)) {
                  Sound.GAMEOVER.play();
                } else {
                  Sound.SWIPE.play();
                }
                break;
              }
              case ADD_CANCEL:
                Game.instance().cancelAdd();
                break;
              case ADD_EXECUTE:
                Game.instance().executeAdd();
                break;
              // ADD_QUERY and HUMAN_DRAG do nothing here; their only effect is the activity
              // bookkeeping above.
              case ADD_QUERY:
                break;
              case AI_THINK:
                GameLogic.activate();
                break;
              case BAN_EXECUTE:
                BanBuffer.commit();
                break;
              case BAN_QUERY:
                BanBuffer.banCurrent();
                break;
              case BEGIN_CONTEST:
                Screen.setCurrent(new ContestMode());
                break;
              case EXIT:
                AlmeRaApp.logExit();
                break;
              case HUMAN_DRAG:
                break;
              case LOAD_LANGUAGE:
                LexiconManager.reload();
                break;
              case PREVIEW_HINT:
                HintFlasher.flashHints();
                break;
              case REVIEW_LAST_TURN:
                Board.clear();
                break;
              case VIEW_CREATE_PLAYER_MENU:
                Screen.setCurrent(new CreatePlayerMenu());
                break;
              case VIEW_DELETE_PLAYERS_MENU:
                Screen.setCurrent(new DeletePlayersMenu());
                break;
              case VIEW_EXPIRED_MENU:
                Screen.setCurrent(new ExpiredMenu());
                break;
              case VIEW_GAMEPLAY_MENU:
                Screen.setCurrent(new GameplayMenu());
                break;
              case VIEW_HELP_MENU:
                Screen.setCurrent(new HelpMenu());
                break;
              case VIEW_LAYOUT_MENU:
                Screen.setCurrent(new LayoutMenu());
                break;
              case VIEW_LOGO:
                Screen.setCurrent(new SplashScreen());
                break;
              case VIEW_MAIN_MENU:
                Screen.setCurrent(new MainMenu());
                break;
              case VIEW_NEW_GAME_MENU:
                Screen.setCurrent(new NewGameMenu());
                break;
              case VIEW_OPTIONS_MENU:
                Screen.setCurrent(new OptionsMenu());
                break;
              case VIEW_PLAYERS_MENU:
                Screen.setCurrent(new PlayersMenu());
                break;
              case VIEW_RESUME_MENU:
                Screen.setCurrent(new ResumeMenu());
                break;
              case VIEW_STATS_MENU:
                Screen.setCurrent(new StatsMenu());
                break;
              case VIEW_TRANSLATION_MENU:
                Screen.setCurrent(new TranslationMenu());
                break;
              case VIEW_TRIAL_MENU:
                Screen.setCurrent(new TrialMenu());
                break;
              case VIEW_WORDDEF:
                Reset.show();
                break;
              case AI_BEGIN:
                GameLogic.load();
                break;
              case ANNOUNCE_STARTER:
                ContestMode.revealRack();
                break;
              case CHANGE_PLAYER: {
                Game.changePlayer();
                break;
              }
              case CHOOSE_BLANK:
                BlankChooser.show();
                break;
              case FILL_RACK:
                RackManager.finishTurn();
                break;
              case FIND_HINT:
                // Replaces the FIND_HINT just made current with NONE and queues AI_BEGIN with zero
                // delay.
                ActivityManager.interrupt(ActivityType.AI_BEGIN);
                break;
              case GAME_OVER:
                ContestMode.finishGame();
                break;
              case HIDE_RACK:
                RackManager.animateRackOut();
                break;
              case HUMAN_PASS: {
                HintFlasher.clearHints();
                break;
              }
              case HUMAN_RECALL:
                RackManager.returnTilesToRack();
                break;
              case HUMAN_THINK: {
                ContestHeader.showCounter();
                break;
              }
              case REVEAL_RACK:
                RackManager.animateRackIn();
                break;
              case SUBMIT_WORD:
                Game.instance().submit();
                break;
              case SWAP_QUERY: {
                HintFlasher.clearHints();
                VeilManager.showVeil(false);
                break;
              }
              case VIEW_GAME_INFO:
                TurnText.show();
                break;
              case VIEW_PLAYER_INFO:
                TileText.show();
                break;
              case VIEW_TILE_INFO:
                Hint.show();
                break;
              case VIEW_TURN_INFO:
                GameText.show();
                break;
              // Constants without a case, such as NONE and the band markers, end here.
              default:
                ErrorReporter.reportFatalError("Unknown event act.");
                break;
            }
          }
        }
        // The event is already unlinked, so this only returns it to the pool.
        dueTask.unlinkAndRecycle();
        continue;
      }
      break;
    }
  }

  /**
   * True when any event pairs this target with this activity; the scan starts at head.
   */
  public static boolean isScheduled(Actor target, ActivityType actType) {
    ScheduledEvent match = nextForActivity(null, actType, target);
    if (match != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The test is strictly after the savepoint marker, so both end markers also count.
   */
  public static boolean isSavepointActivity(ActivityType activity) {
    if (activity.ordinal() > ActivityType._SAVEPOINT_ACTIVITIES_BEGIN_.ordinal()) {
      return true;
    }
    return false;
  }

  /**
   * The test is strictly after _ACTIVITIES_BEGIN_, which takes in NONE and the later markers but
   * leaves out micro acts.
   */
  private static boolean isActivity(ActivityType activity) {
    if (activity.ordinal() > ActivityType._ACTIVITIES_BEGIN_.ordinal()) {
      return true;
    }
    return false;
  }

  /**
   * Walks the whole list on each call.
   */
  public static int count() {
    ScheduledEvent cur = head;
    int count = 0;
    while (cur != null) {
      count++;
      cur = cur.next;
    }
    return count;
  }
}
