package com.almera.input;

import com.badlogic.gdx.Gdx;
import com.almera.button.ButtonLayout;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

/*
 * This class receives touch input directly from LibGDX and re-publishes the events according to
 * what would be most useful to the classes that need to act on touch events.
 *
 * It is responsible for keeping track of touch coordinates, calculating movement deltas and
 * velocities, keeping track of how long a touch has been held, determining whether or not a
 * touch is or should be a drag event, detecting two-finger pinches and whether or not
 * movement is still coasting, detecting single-tap and double-tap events, and detecting
 * key-pressed events.
 *
 * It also keeps track of the hide timer, and refreshes the button layout whenever that timer
 * starts or stops running.
 */
public final class GestureTracker
{
    /**
     * Touch state is static, so there is one tracker per process and every caller sees the same
     * values.
     */
    private static float touchX, touchY, dragDeltaX, dragDeltaY, velocityX, velocityY, pressTime;

    private static boolean menuWasActive = false,
                           justPressed,   dragStarted, dragLatched,
                           tapped,        tapLatched,  held,    released, tapDetected,
                           doubleTapped,  swipingLeft, swipingRight,
                           coasting;

    private static float    tapTime, lastTapX, lastTapY;

    private static final TouchPoint pressState    = new TouchPoint(),
                                    dragState     = new TouchPoint();
    
    private static float hideAt = 0; // The hide timer runs while this is not earlier than the current frame start.

    // The following properties are used to give callers information about the current touch state:

    public static float getTouchX()        { return touchX; }
    public static float getTouchY()        { return touchY; }
    public static float getPressX()        { return pressState.pressX; }
    public static float getPressY()        { return pressState.pressY; }
    public static float getDragDeltaX()    { return dragDeltaX; }
    public static float getDragDeltaY()    { return dragDeltaY; }
    private static float distanceFromPress() { return MathUtil.magnitude(touchX - pressState.pressX, touchY - pressState.pressY); }
    public static float getHoldTime()      { return FrameTimer.getPreviousTime() - tapTime; }
    public static float getVelocityX()     { return velocityX; }
    public static float getVelocityY()     { return velocityY; }

    public static boolean isPressed()      { return pressState.pressed; }
    public static boolean isJustPressed()  { return justPressed; }
    public static boolean isDragStarted()  { return dragStarted; }
    public static boolean isTapped()       { return tapped; }
    public static boolean isHeld()         { return held; }
    public static boolean isReleased()     { return released; }
    public static boolean isTapDetected()  { return tapDetected; }
    public static boolean isDoubleTapped() { return doubleTapped; }
    public static boolean isSwipingLeft()  { return swipingLeft; }
    public static boolean isSwipingRight() { return swipingRight; }
    public static boolean isCoasting()     { return coasting; }

    /**
     * Updates all state information about touch position/velocity/etc.
     * Call once per frame before processing touch actions.
     */
    public static void update()
    {
        final float dragThreshold       = MathUtil.mmToPixels(  3),     // Minimum distance for start of a drag movement
                    doubleTapDistance   = MathUtil.mmToPixels(  8);     // How close, max, two consecutive taps should be to count as double-tap

        // Notify the system of a change in the hide timer state
        if (menuWasActive != isHideTimerDue())                      // Looking for a cross-over in whether the hide timer has elapsed
        {                                                           // If there's a state change...
            // The layout is refreshed only when the due state changes, once per crossing in either
            // direction, not every frame.
            menuWasActive = isHideTimerDue();                       //  ...store the new state...
            ButtonLayout.refresh();                                 // ...and refresh the button layout
        }

        // Reset all events
        swipingRight   = swipingLeft   = doubleTapped    = tapDetected = tapped   =
        dragStarted    = released      = held            = justPressed = false;

        // Query the current touch positions
        pressState.poll(0);
        // Pointer 0 drives all events. Pointer 1 is read only to detect pinches.
        dragState.poll(1);

        // Figure out which events have taken place and set appropriate flags

        if (justPressed = pressState.justPressed)
        {
            pressTime   = pressState.pressTime;
            // Clearing the latches on each new press lets every press start one drag and one long
            // press.
            tapLatched  = dragLatched = coasting = false;
        }

        if (released = pressState.justReleased)
        {
            coasting = true;                                // Start coasting with the release velocity
            velocityX     = pressState.velX;                // Record the final velocities
            velocityY     = pressState.velY;

            // Use the recorded position from just before release.
            touchX        = pressState.prevX;
            touchY        = pressState.prevY;
        } else {
            touchX        = pressState.posX;
            touchY        = pressState.posY;
        }

        if (held = pressState.pressed && !pressState.justPressed)
        {                                                   // This section is only for held touches:
            // Update drag deltas
            dragDeltaX    = touchX - pressState.prevX;
            dragDeltaY    = touchY - pressState.prevY;

            // Check for a two-finger pinch
            if (dragState.pressed && !dragState.justPressed)
            {                                               // Determine start distance between two fingers
                // Each finger's own touch-down position is used, even if the two fingers landed at
                // different times.
                float initialDistance = MathUtil.magnitude(
                                                dragState.pressX - pressState.pressX,
                                                dragState.pressY - pressState.pressY);

                float finalDistance   = MathUtil.magnitude( // Determine current distance between two fingers
                                                dragState.posX - pressState.posX,
                                                dragState.posY - pressState.posY);

                // Notify caller of a zoom-pinch or reverse-pinch event
                swipingLeft  = finalDistance - initialDistance < -dragThreshold;   // Zoom in...
                swipingRight = finalDistance - initialDistance > dragThreshold;    // ... or out
                if (swipingLeft || swipingRight)
                {                                           // Use the midpoint of both fingers
                    // Midpoint of the two fingers. Example: posX 10 and 30 give touchX 20.
                    touchX = pressState.posX + (dragState.posX - pressState.posX) * 0.5f;
                    touchY = pressState.posY + (dragState.posY - pressState.posY) * 0.5f;
                }
            }
        }

        // Detect the start of a drag (held long enough or moved far enough)
        dragStarted = pressState.pressed && !dragLatched &&
                      (FrameTimer.getPreviousTime() - pressTime > 0.3f || distanceFromPress() >= dragThreshold);

        dragLatched |= dragStarted;

        // Detect a long press that hasn't moved
        tapped      = pressState.pressed && !tapLatched &&
                      (FrameTimer.getPreviousTime() - pressTime >= 0.5f && distanceFromPress() < dragThreshold);

        tapLatched    |= tapped;

        // Detect a quick tap on release
        if (tapDetected = released && (FrameTimer.getPreviousTime() - pressTime < 0.3f) && (distanceFromPress() < dragThreshold))
        {                                                   // Track taps, for double-tapping
            // A double tap needs the press to come within 0.7 s of the last stored tap time and
            // within doubleTapDistance of it. Example: tap at 1.0 s, next press at 1.5 s gives 0.5
            // < 0.7. After a double tap, tapTime is reset to 0, so a third tap starts a new pair.
            tapTime       = (doubleTapped = pressState.pressTime - tapTime < 0.7f &&
                            MathUtil.magnitude(touchX - lastTapX, touchY - lastTapY) < doubleTapDistance)
                            ? 0f : FrameTimer.getPreviousTime();

            lastTapX      = touchX;
            lastTapY      = touchY;
        }
        
        // Update coasting deceleration
        if (coasting)
        {
            // Frame-rate based decay. At 1/60 s the penalty is 0.9 per frame. A delta of 1/6 s or
            // more clamps it to 0 and stops coasting at once.
            float penalty     = 1 - Math.min(1, (float)(6.0 * FrameTimer.getDelta()));
            velocityX     *= penalty;
            velocityY     *= penalty;
            // Coasting stops only when both components are below 8 units per second.
            if (Math.abs(velocityX) < 8 &&
                Math.abs(velocityY) < 8)                      // Once coasting gets slow enough, stop
                coasting = false;
        }
    }
    
    /**
     * The velocities are left as they were, so getVelocityX/Y still return the last coasting
     * values.
     */
    public static void stopCoasting() { coasting = false; }
    
    /**
     * Sets the hide timer to run for the given delay (plus 0.1 seconds) from the start of the
     * frame. Negative delays count as zero. A zero delay clears the timer when immediately is
     * set or when the timer is not running. Without immediately, a running timer is only ever
     * extended.
     *
     * @return the delay that was applied
     */
    private static float setHideTimer(final float scheduleDelay, final boolean immediately)
    {
         final float sortDelay  = scheduleDelay < 0 ? 0 : scheduleDelay;   // Negative delays count as none

         final float newHideAt;
         // When the timer is already running, a zero delay without immediately falls through to
         // the else branch. It then extends the timer to at least frame start + 0.1.
         if (sortDelay == 0 && (immediately || !isHideTimerDue()))
             newHideAt = 0;
         else {
             final float point = FrameTimer.getFrameStart() + sortDelay + 0.1f;
             // Example: frame start 10 and delay 2 give 12.1. Without immediately, an existing
             // later hideAt of 15 is kept.
             newHideAt = immediately ? point : Math.max(hideAt, point);
         }

         hideAt = newHideAt;
         return sortDelay;
    }

    /**
     * Starts the hide timer, or extends it if it is already running.
     */
    public static float scheduleHide(final float scheduleDelay) {
        return setHideTimer(scheduleDelay, false);
    }

    /**
     * Clears the hide timer.
     */
    public static void cancelHide() {
        setHideTimer(0, true);
    }
    
    /**
     * Called by each layout refresh: one made while the hide timer runs is followed by another in
     * update() once the timer has run out, also when it ran out before update() saw it run.
     */
    public static void onLayoutRefresh() { menuWasActive |= isHideTimerDue(); }

    /**
     * Returns true while the hide timer is running.
     */
    public static boolean isHideTimerDue() {
        // Inclusive, so the timer still counts as running in the frame whose start equals hideAt.
        return hideAt >= FrameTimer.getFrameStart();
    }
    
    /**
     * Checks if the key with code 131 is currently pressed.
     */
    public static boolean isBackKeyDown()
    {
        return Gdx.input.isKeyPressed(131);
    }
}
