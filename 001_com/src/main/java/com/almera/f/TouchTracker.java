/*
 * Follows one touch pointer by index across frames, keeping its start, previous and current
 * positions in rounded whole units, the largest drag from the start, and a smoothed velocity;
 * updateTouch must be called once per frame for that pointer.
 */
package com.almera.f;

import com.badlogic.gdx.Gdx;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

public final class TouchTracker {
    public boolean pressed, justPressed, justReleased;
    public float pressTime;
    public float startX, startY;
    public float prevX, prevY;
    public float currX, currY;
    public float velX, velY;
    public float maxDragX, maxDragY;

    public void updateTouch(final int index) {
        justReleased = justPressed = false;

        if (Gdx.input.isTouched(index)) {
            // keep the previous position and read the new, rounded one
            prevX = currX;
            prevY = currY;
            currX = Math.round(MathUtil.toLeftEdge(Gdx.input.getX(index)));
            currY = Math.round(MathUtil.toBottomEdge(Gdx.input.getY(index)));

            maxDragX = Math.max(maxDragX, Math.abs(startX - currX));
            maxDragY = Math.max(maxDragY, Math.abs(startY - currY));

            // On the first touched frame the start and previous positions equal the current one,
            // so the first delta and velocity are zero.
            if (!pressed) {
                justPressed = true;
                pressed = true;
                pressTime = FrameTimer.getPreviousTime();
                startX = prevX = currX;
                startY = prevY = currY;
                maxDragX = maxDragY = 0;
                velX = velY = 0;
            } else {
                // Velocity is an exponential average in units per second: with a 1/60 s frame and
                // 10 units moved, the instant value is 600, so a velocity of 0 becomes 120.
                velX = 0.8f * velX + (float) (0.2 * (currX - prevX) / FrameTimer.getFrameDelta());
                velY = 0.8f * velY + (float) (0.2 * (currY - prevY) / FrameTimer.getFrameDelta());
            }
        } else if (pressed) {
            pressed = false;
            justReleased = true;
        }
    }
}
