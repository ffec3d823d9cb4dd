/*
 * Keeps the current activity in one static field and queues activities as timed events through
 * ScheduledEvent, each tied to the root of a newly spawned ACTIVITY sprite. interrupt clears the
 * current activity before it queues the replacement with zero delay.
 */
package com.almera.activity;

import com.almera.graphics.Actor;
import com.almera.graphics.Sprites;
import com.almera.util.FrameTimer;

public final class ActivityManager {

  private static ActivityType currentActivity = ActivityType.NONE;

  public static float schedule(ActivityType activity, float delay) {
    ScheduledEvent.enqueue(activity, delay, Sprites.ACTIVITY.spawn().root());
    return delay;
  }

  public static void setCurrent(ActivityType activityType) {
    currentActivity = activityType;
  }

  public static boolean isCurrent(ActivityType activityType) {
    if (currentActivity == activityType) {
      return true;
    }
    return false;
  }

  public static void reset() {
    currentActivity = ActivityType.NONE;
  }

  public static void interrupt(ActivityType activity) {
    currentActivity = ActivityType.NONE;
    schedule(activity, 0);
  }

  public static ActivityType getCurrent() {
    return currentActivity;
  }

  /**
   * Example: game time 4.0 and current time 4.2 give a delay of 0.201, so the event is due at
   * 4.201. That is just past the current time that runDue compares against.
   */
  public static void scheduleNext(ActivityType activity) {
    Actor target = Sprites.ACTIVITY.spawn().root();
    // Delay that makes the event fire on the next pass of the scheduler.
    float delay = FrameTimer.getCurrentTimeFloat() - FrameTimer.getGameTime() + 0.001f;
    ScheduledEvent.enqueue(activity, delay, target);
  }
}
