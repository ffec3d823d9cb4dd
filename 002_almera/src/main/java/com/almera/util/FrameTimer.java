package com.almera.util;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Provides the initial time, previous time, current time, frame counter,
 * frame start time, and delta time of the rendered frame.
 */
public final class FrameTimer {
	private static double	delta;
	private static double	startTime, previousTime, frameStart, currentTime;
	private static int		frameCount;
	
	static {
		// Set when the class first loads; all times here are seconds since then.
		startTime = now();
		// Before the first endFrame, delta reads as 0.1 seconds.
		delta = .1f;
		frameCount = 0;
		previousTime = frameStart = currentTime = 0;
	}
	
	private static double now(){
		// Converts nanoseconds to seconds.
		return TimeUtils.nanoTime() / 1e9;
	}
	
	/**
	 * Returns the time elapsed since the app started.
	 */
	public static double getElapsed() {
		return now() - startTime;
	}

	/**
	 * Gets the time this frame started.
	 */
	public static float getFrameStart() {
		return (float)frameStart;
	}
	
	/**
	 * Gets the time the previous frame started.
	 */
	public static float getPreviousTime() {
		return (float)previousTime;
	}
	
	/**
	 * Gets the time the current frame started.
	 */
	public static double getCurrentTime() {
		return currentTime;
	}
	
	/**
	 * Gets the time the current frame started.
	 */
	public static float getCurrentTimeAsFloat() {
		return (float)currentTime;
	}
	
	/**
	 * Gets the delta time between the current and previous frame times.
	 */
	public static double getDelta() {
		return delta;
	}
	
	/**
	 * Gets the number of frames rendered.
	 */
	public static int getFrameCount() {
		return frameCount;
	}
	
	/**
	 * Sets the time this frame started.
	 */
	public static void setFrameStart(final float value) {
		frameStart = value;
	}
	
	/**
	 * Stores the current time as previous time and reads the new current
	 * time.  Does not calculate the delta time.
	 */
	public static void updatePreviousTime() {
		previousTime = currentTime;
		// Uses the same origin as getElapsed, so both give seconds since startup.
		currentTime = now() - startTime;
	}
	
	/**
	 * Call at the end of the frame.
	 * Sets the frame start to the current time, calculates delta time, and
	 * counts the frame.
	 */
	public static void endFrame() {
		frameStart = currentTime;
		// Delta is the gap between the last two updatePreviousTime calls. Without a new call since
		// the last frame, the previous delta repeats.
		delta = currentTime - previousTime;
		frameCount++;
	}
}
