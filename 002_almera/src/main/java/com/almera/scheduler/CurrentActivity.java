package com.almera.scheduler;

import com.almera.render.Actor;
import com.almera.render.SpriteType;
import com.almera.util.FrameTimer;

/**
 * Helper function to determine this frame's activity.
 * 
 */
public final class CurrentActivity {

    /**
     * There is one process-wide value. runDue overwrites it whenever an activity-range event
     * fires.
     */
    private static Activity current = Activity.NONE;

    /**
     * Reset the current activity to NONE.
     */
    public static void clear() {
        current = Activity.NONE;
    }

    /**
     * Get the current activity.
     * 
     * @return a non null value
     */
    public static Activity getCurrent() {
        return current;
    }

    /**
     * Check if <tt>activity</tt> is the current activity.
     * 
     * @param activity comparison value
     * @return <tt>true</tt> if <tt>activity</tt> is the current activity
     */
    public static boolean isCurrent(Activity activity) {
        return current == activity;
    }

    /**
     * Set the current activity.
     * 
     * @param activity non-null Activity
     */
    public static void setCurrent(Activity activity) {
        current = activity;
    }

    /**
     * Each call spawns a new ACTIVITY actor as the target, so cancelling by target affects only
     * this event. The delay is returned unchanged so callers can sum delays.
     */
    public static float scheduleDelayed(Activity activity, float delay) {
        ScheduledEvent.schedule(activity, delay, SpriteType.ACTIVITY.first().spawn());
        return delay;
    }

    /**
     * Reset the activity scope.
     * 
     * @param activity activity to schedule after clearing the existing activity
     */
    public static void resetTo(final Activity activity) {
        // With delay 0 the event is due at the frame start, so a runDue pass already in progress
        // fires it.
        current = Activity.NONE;
        scheduleDelayed(activity, 0);
    }

    /**
     * Add an activity in the next available timeslot.
     * 
     * @param activity activity to schedule
     */
    public static void scheduleAfterLast(Activity activity) {
        final Actor i = SpriteType.ACTIVITY.first().spawn();

        // Turns "now" into a delay from the frame start. For example, a frame start of 10.0 and a
        // clock of 10.25 give 0.251, which is due at 10.251, after everything already due.
        final float next = (FrameTimer.getCurrentTimeAsFloat() - FrameTimer.getFrameStart()) + 0.001f;

        ScheduledEvent.schedule(activity, next, i);
    }
}
