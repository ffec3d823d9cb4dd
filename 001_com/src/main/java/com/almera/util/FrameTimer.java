/*
 * Static frame clock that measures seconds since the class was loaded. Each frame, beginFrame must
 * run before endFrame: beginFrame moves the current sample to previous and takes a new one, and
 * endFrame publishes that sample as game time, computes the delta and counts the frame. All state
 * is static and shared.
 */
package com.almera.util;

import com.badlogic.gdx.utils.TimeUtils;

public final class FrameTimer
{
    private static double startTime    = nowSeconds();
    private static double gameTime = 0.0;
    private static int    frameCount   = 0;
    private static double previousTime  = 0.0;
    private static double currentTime   = 0.0;
    private static double frameDelta    = 0.10000000149011612;

    private static double nowSeconds()
    {
        return TimeUtils.nanoTime() / 1.0E9;
    }

    public static double elapsedSeconds()
    {
        return nowSeconds() - startTime;
    }

    public static float getGameTime()
    {
        return (float)gameTime;
    }

    /**
     * The value set here lasts only until the next endFrame overwrites gameTime with currentTime.
     */
    public static void setGameTime(final float value)
    {
        gameTime = value;
    }

    public static float getPreviousTime()
    {
        return (float)previousTime;
    }

    public static double getCurrentTime()
    {
        return currentTime;
    }

    public static float getCurrentTimeFloat()
    {
        return (float)currentTime;
    }

    public static double getFrameDelta()
    {
        return frameDelta;
    }

    public static int getFrameCount()
    {
        return frameCount;
    }

    public static void beginFrame()
    {
        previousTime = currentTime;
        currentTime = nowSeconds() - startTime;
    }

    public static void endFrame()
    {
        gameTime = currentTime;
        // On the first frame previousTime is still 0, so the delta is the whole time since class
        // load; for example, a first beginFrame at 2.5 s gives a delta of 2.5.
        frameDelta = currentTime - previousTime;
        ++frameCount;
    }
}
