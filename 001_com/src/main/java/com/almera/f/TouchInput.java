/*
 * Turns the state of the first two touch pointers into positions and gesture flags that other code
 * reads through static getters. update must run once per frame before those getters are read. It
 * clears the one-frame flags, advances both TouchTracker instances, then derives press, hold,
 * drag, long press, tap, double tap, pinch and fling from the first pointer, using the second only
 * for pinching. Latches and the last tap time and position carry over between frames. A separate
 * game-time deadline backs the schedule methods, and any change in whether it is active calls
 * ButtonBar.refreshButtons.
 */
package com.almera.f;

import com.badlogic.gdx.Gdx;
import com.almera.ui.button.ButtonBar;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

/**
 * Touch (and Keyboard) input
 */
public final class TouchInput {
    private static float touchX, touchY;
    private static float dragDeltaX, dragDeltaY;
    private static float flingVelX, flingVelY;
    private static float pressTime;

    private static boolean wasScheduled = false;

    /**
     * All flags except dragLatched, longPressLatched and flinging are cleared at the start of
     * every update, so they hold for one frame; the two latches last until the next press.
     */
    private static boolean justPressed, dragStarted, dragLatched, longPressed, longPressLatched, held,
            released, tapped, doubleTapped, pinchingIn, pinchingOut, flinging;
    private static float lastTapTime, lastTapX, lastTapY;

    private static final TouchTracker tracker = new TouchTracker();
    private static final TouchTracker secondTouch = new TouchTracker();

    public static float getTouchX() {
        return touchX;
    }

    public static float getTouchY() {
        return touchY;
    }

    public static float getStartX() {
        return tracker.startX;
    }

    public static float getStartY() {
        return tracker.startY;
    }

    public static float getDragDeltaX() {
        return dragDeltaX;
    }

    public static float getDragDeltaY() {
        return dragDeltaY;
    }

    public static float getMaxDragX() {
        return tracker.maxDragX;
    }

    public static float getMaxDragY() {
        return tracker.maxDragY;
    }

    private static float distanceFromStart() {
        return MathUtil.length(touchX - tracker.startX, touchY - tracker.startY);
    }

    public static float getTimeSinceTap() {
        return FrameTimer.getPreviousTime() - lastTapTime;
    }

    public static float getFlingVelX() {
        return flingVelX;
    }

    public static float getFlingVelY() {
        return flingVelY;
    }

    public static boolean isTouched() {
        return tracker.pressed;
    }

    public static boolean isJustPressed() {
        return justPressed;
    }

    public static boolean isDragStarted() {
        return dragStarted;
    }

    public static boolean isLongPressed() {
        return longPressed;
    }

    public static boolean isHeld() {
        return held;
    }

    public static boolean isReleased() {
        return released;
    }

    public static boolean isTapped() {
        return tapped;
    }

    public static boolean isDoubleTapped() {
        return doubleTapped;
    }

    public static boolean isPinchingIn() {
        return pinchingIn;
    }

    public static boolean isPinchingOut() {
        return pinchingOut;
    }

    public static boolean isFlinging() {
        return flinging;
    }


    public static void update() {
        // In scaled units, a pinch needs the gap between the two touches to change by more than 3,
        // and a tap or long press must stay within 8 of its start.
        final float PINCH_THRESHOLD = MathUtil.scaleSize(3);
        final float TAP_ALLOWANCE = MathUtil.scaleSize(8);

        if (wasScheduled != isScheduled()) {
            wasScheduled = isScheduled();
            ButtonBar.refreshButtons();
        }

        pinchingIn = pinchingOut = doubleTapped = tapped = longPressed = dragStarted = released = held = justPressed = false;

        tracker.updateTouch(0);
        secondTouch.updateTouch(1);

        if (justPressed = tracker.justPressed) {
            pressTime = tracker.pressTime;
            longPressLatched = dragLatched = false;
            flinging = false;
        }

        // On release the smoothed tracker velocity seeds the fling, and the position is the
        // tracker's prevX/prevY, read one frame before the last touched frame.
        if (released = tracker.justReleased) {
            flinging = true;
            flingVelX = tracker.velX;
            flingVelY = tracker.velY;
            touchX = tracker.prevX;
            touchY = tracker.prevY;
        } else {
            touchX = tracker.currX;
            touchY = tracker.currY;
        }

        if (held = tracker.pressed && !tracker.justPressed) {
            dragDeltaX = touchX - tracker.prevX;
            dragDeltaY = touchY - tracker.prevY;

            // with a second touch, detect pinching and then use the midpoint between the touches as the touch position
            if (secondTouch.pressed && !secondTouch.justPressed) {
                float initialDist = MathUtil.length(secondTouch.startX - tracker.startX, secondTouch.startY - tracker.startY);
                float currentDist = MathUtil.length(secondTouch.currX - tracker.currX, secondTouch.currY - tracker.currY);
                pinchingIn = currentDist - initialDist < -PINCH_THRESHOLD;
                pinchingOut = currentDist - initialDist > PINCH_THRESHOLD;

                if (pinchingIn || pinchingOut) {
                    touchX = tracker.currX + 0.5f * (secondTouch.currX - tracker.currX);
                    touchY = tracker.currY + 0.5f * (secondTouch.currY - tracker.currY);
                }

            }
        }

        // A drag starts once per press, after 0.3 s or once the touch is the tap allowance away
        // from its start; a finger held still thus gets dragStarted before longPressed at 0.5 s.
        dragStarted = tracker.pressed && !dragLatched && (FrameTimer.getPreviousTime() - pressTime > 0.3f || distanceFromStart() >= TAP_ALLOWANCE);
        dragLatched |= dragStarted;

        longPressed = tracker.pressed && !longPressLatched && FrameTimer.getPreviousTime() - pressTime >= 0.5f && distanceFromStart() < TAP_ALLOWANCE;
        longPressLatched |= longPressed;

        if (tapped = (released
                && FrameTimer.getPreviousTime() - pressTime < 0.3f
                && distanceFromStart() < TAP_ALLOWANCE)) {
            // Example: taps at 10.0 and 10.4 near each other give 0.4 < 0.7, a double tap;
            // lastTapTime then becomes 0, so a third tap at 10.8 does not count as another double.
            doubleTapped = tracker.pressTime - lastTapTime < 0.7f && MathUtil.length(touchX - lastTapX, touchY - lastTapY) < TAP_ALLOWANCE;
            lastTapTime = doubleTapped ? 0 : FrameTimer.getPreviousTime();
            lastTapX = touchX;
            lastTapY = touchY;
        }

        if (flinging) {
            // At 60 fps DAMP is about 0.1, so a velocity of 400 becomes 360, then 324, and the
            // fling stops once both axes are below 8.
            final float DAMP = Math.min(1, (float) (6.0 * FrameTimer.getFrameDelta())), DIV = 1 - DAMP;
            flingVelX *= DIV;
            flingVelY *= DIV;
            flinging = Math.abs(flingVelX) >= 8 || Math.abs(flingVelY) >= 8;
        }
    }

    public static void cancelFling() {
        flinging = false;
    }

    private static float scheduledUntil = 0;

    /**
     * Negative delays count as 0, and the clamped delay is returned. An unforced call keeps the
     * later of the old deadline and now plus delay plus 0.1 s: scheduled until 10 at time 5, a
     * delay of 2 gives 7.1 and 10 stays; forced, it becomes 7.1. A zero delay clears the deadline
     * when forced or when nothing is scheduled.
     */
    private static float scheduleTimer(float delay, boolean force) {
        if (delay < 0)
            delay = 0;

        float until;

        if (delay == 0 && (force || !isScheduled()))
            until = 0;
        else {
            final float end = FrameTimer.getGameTime() + delay + 0.1f;
            until = force ? end : Math.max(scheduledUntil, end);
        }

        scheduledUntil = until;

        return delay;
    }

    /**
     * keeps the schedule running for at least the given delay; a shorter delay does not cut an existing one
     */
    public static float schedule(float delay) {
        return scheduleTimer(delay, false);
    }

    public static void resetTimer() {
        scheduleTimer(0, true);
    }

    public static boolean isScheduled() {
        return scheduledUntil >= FrameTimer.getGameTime();
    }

    public static void onFrameEnd() {
    }

    public static boolean isDebugKeyPressed() {
        return Gdx.input.isKeyPressed(131);
    }
}
