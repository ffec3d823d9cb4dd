package com.almera.input;

import com.badlogic.gdx.Gdx;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

/* 
 * TouchPoint holds the state of a single pointer. It polls for updated positions and sets
 * flags for when the finger touches down ("justPressed") and is lifted ("justReleased").
 */
public final class TouchPoint
{
    /**
     * These public fields are written only by poll, which runs once per frame from
     * GestureTracker.update.
     */
    public boolean  pressed,      // true when finger is on the surface, regardless of whether it is "new"
                    justPressed,  // true when finger hits the surface (false once already present)
                    justReleased; // true in the poll where the finger was lifted
    public float    pressTime,    // Time when finger hit the surface
                    pressX,       // X-coordinate when finger hit the surface
                    pressY,       // Y-coordinate when finger hit the surface
                    prevX,        // Last recorded finger X-coordinate
                    prevY,        // Last recorded finger Y-coordinate
                    posX,         // Position of finger on screen surface, x-coordinate
                    posY,         // Position of finger on screen surface, y-coordinate
                    velX,         // Smoothed velocity, x-component
                    velY;         // Smoothed velocity, y-component

    /**
     * Poll for touch information on a single finger.
     */
    public final void poll(final int pointer)
    {
        // The edge flags hold for exactly one poll.
        justReleased = justPressed = false;
        
        if (Gdx.input.isTouched(pointer))
        {                                                   // If user is currently touching this finger,
            // prev is shifted before the new read, so it holds the position from the previous
            // poll.
            prevX        = posX;                     
            prevY        = posY;
            // Positions are rounded to whole units.
            posX         = Math.round(MathUtil.centerOffsetX(Gdx.input.getX(pointer)));   // Update position
            posY         = Math.round(MathUtil.centerOffsetY(Gdx.input.getY(pointer)));

            if (!pressed)
            {                                               // If just pressed...
                justPressed = pressed = true;               // ...record this...
                // The press time is stamped with the previous frame time, the same clock
                // GestureTracker uses for hold and tap timing.
                pressTime   = FrameTimer.getPreviousTime(); // ...store the time of press...
                prevX = pressX = posX;                      // ...record its X coordinate...
                prevY = pressY = posY;                      // ...and Y...
                // Resetting here keeps a new press from inheriting the last touch's velocity.
                velY = velX = 0;                            // ...initialise velocity data
            } else {
                // Exponential smoothing: 80% old value, 20% of this poll's speed. Example: a
                // steady 300 units/s gives 60 after one poll, then 108, converging toward 300.
                velX = 0.80f * velX + 
                       (float)(0.2   * (posX - prevX) / FrameTimer.getDelta());   // Compute smoothed X-velocity exponentially.
                velY = 0.80f * velY + 
                       (float)(0.2   * (posY - prevY) / FrameTimer.getDelta());   // Compute smoothed Y-velocity exponentially.
            }
        } else if (pressed) {                               // If the finger has been lifted,
            // Positions and velocities keep their last touched values after release.
            justReleased = true;                            // ...mark the action as having just taken place
            pressed = false;                                // ...but mark as not pressed.
        } // Otherwise, the point remains untouched.
    }
}
