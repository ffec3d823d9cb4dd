package com.almera.util;

import com.almera.GameApp;
import com.almera.render.Sprite;

import java.util.Random;

/**
 * Class containing math functions.
 */
public final class MathUtil {
	/**
	 * Shared by all callers; reseed and seedRandom affect every later draw.
	 */
	private static Random random = new Random();
	
	public static void reseed() {
		random = new Random();
	}
	
	/**
	 * Returns a random integer.
	 * @param max Maximum number plus one to choose randomly.
	 */
	public static int randomInt(final int max) {
		// A zero or negative max returns 0 instead of letting Random throw
		// IllegalArgumentException.
		if (max <= 0) return 0;
		return random.nextInt(max);
	}
	
	/**
	 * Returns a random floating point number.
	 * @param max Maximum number to range from zero.
	 */
	public static float randomFloat(final float max) {
		// For a positive max the result lies in [0, max).
		return random.nextFloat() * max;
	}
	
	/**
	 * Returns a random floating point number.
	 * @param min Minimum number to range.
	 * @param max Maximum number to range.
	 */
	public static float randomRange(final float min, final float max) {
		// The result lies in [min, max) when min < max.
		return min + randomFloat(max - min);
	}
	
	/**
	 * Seeds the random number generator with a simpler seed.
	 */
	public static void seedRandom(final int seed) {
		// Only the low 16 bits of the seed are used, so 5 and 65541 give the same sequence.
		random.setSeed(seed&0xFFFF);
		// Nine int draws and nine float draws are discarded, so callers start further into the
		// sequence.
		for (int i = 0; i < 9; i++) {
			randomInt(9);
			randomFloat(9);
		}
	}
	
	/**
	 * Returns the unsigned difference between degrees.
	 * @param degree1 First degree to compare.
	 * @param degree2 Second degree to compare.
	 */
	public static float difference(final float degree1, final float degree2) {
		// Angles are not wrapped, so 350 and 10 give 340.
		return Math.abs(degree1 - degree2);
	}
	
	/**
	 * Returns the unsigned difference of two numbers.
	 * @param number1 First number to compare.
	 * @param number2 Second number to compare.
	 */
	public static int absDifference(final int number1, final int number2) {
		return Math.abs(number1 - number2);
	}
	
	/**
	 * Returns the magnitude of a 2D vector.
	 * @param x X part of the vector.
	 * @param y Y part of the vector.
	 */
	public static float magnitude(final float x, final float y) {
		return (float)Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Converts degrees to radians.
	 * @param degrees A directional angle from the positive X axis.
	 */
	private static float toRadians(final float degrees) {
		// For example, 90 degrees gives about 1.5708.
		return (float)((Math.PI * 2.0 * degrees) / 360.0);
	}
	
	/**
	 * Calculates the horizontal part of a vector.
	 * @param degrees A directional angle from the positive X axis.
	 * @param radius The length of the vector.
	 */
	public static float projectX(final float degrees, final float radius) {
		return (radius * (float)Math.cos(toRadians(degrees)));
	}
	
	/**
	 * Calculates the vertical part of a vector.
	 * @param degrees A directional angle from the positive X axis.
	 * @param radius The length of the vector.
	 */
	public static float projectY(final float degrees, final float radius) {
		return (radius * (float)Math.sin(toRadians(degrees)));
	}
	
	/**
	 * Rounds a decimal value to the nearest tenth.
	 * @param value A decimal value.
	 */
    public static float roundToTenth(final float value){
    	// Halves round down, e.g. 0.25 gives ceil(2.0) = 2, so 0.2, while 0.26 gives ceil(2.1) =
    	// 3, so 0.3.
    	float number = (float)Math.ceil((value * 10) - 0.5f);
        number = number / 10;
        // -0.0f == 0.0f is true, so negative zero from inputs such as -0.04 comes back as positive
        // zero.
        return (number == -0.0f ? 0.0f : number);
	}
    
    /**
     * Multiplies a horizontal value by the game scale.
     * @param size Device independent unit.
     */
	public static float scaleX(final float size) {
		return size * GameApp.gameScale;
	}
	
	/**
     * Multiplies a vertical value by the inverse scale.
     * @param size Device independent unit.
     */
	public static float scaleY(final float size) {
		return size * GameApp.inverseScale;
	}
	
	/**
     * Converts a millimeter value to pixels.
     * @param size Size in millimeters.
     */
	public static float mmToPixels(final float size) {
		return size * GameApp.pixelsPerMm;
	}
	
	/**
	 * Converts X axis to middle of the window area.
	 */
	public static float centerOffsetX(final float x) {
		// For a window 800 wide, x = 100 gives -300.
		return x - GameApp.windowArea.width * 0.5f;
	}
	
	/**
	 * Converts Y axis to middle of the window area and turns the negative Y
	 * axis positive.
	 */
	public static float centerOffsetY(final float y) {
		// For a window 800 high, y = 100 gives 300.
		return -(y - GameApp.windowArea.height * 0.5f);
	}

	/**
	 * Rounds a value when the atlas scale is 1.
	 * @param value A decimal value.
	 */
	public static float snapToGrid(final float value) {
		// Whole-pixel positions are used only at atlas scale 1; other scales keep the fraction.
		return Sprite.atlasScale == 1.0f ? Math.round(value) : value;
	}

	/**
	 * Constrains a value between 0 and 1.
	 */
	public static float clamp01(final float unconstrainedValue, final float maxLimit) {
		return Math.min(1.0f, Math.max(0.0f, unconstrainedValue));
	}
	
	/**
	 * Constrains an int between minLimit and maxLimit.
	 */
	public static int clampInt(final int unconstrainedValue, final int minLimit, final int maxLimit) {
		return Math.min(maxLimit, Math.max(minLimit, unconstrainedValue));
	}
	
	/**
	 * Constrains an index within the length of an array.
	 */
	public static int clampIndex(final int unconstrainedIndex, final int length) {
		// With length 0 the result is -1, which is not a valid index.
		return Math.min(length - 1, Math.max(0, unconstrainedIndex));
	}
	
	public static boolean isInRange(final int value, final int minInclusive, final int maxInclusive) {
		return value >= minInclusive && value <= maxInclusive;
	}
	
	public static boolean isValidIndex(final int index, final int length) {
		// Always false when length is 0.
		return index >= 0 && index <= length - 1;
	}
	
	public static boolean isOutOfRange(final int value, final int minInclusive, final int maxInclusive) {
		return value < minInclusive || value > maxInclusive;
	}
	
	public static boolean isInvalidIndex(final int index, final int length) {
		return index < 0 || index > length - 1;
	}
	
	public static boolean isNullOrEmpty(final String text) {
		return text == null || text.length() == 0;
	}
	
	public static boolean equalsNullSafe(final String text1, final String text2) {
		// Null and empty count as equal, e.g. (null, "") is true but (null, "a") is false.
		return text1 != null && text2 != null ? text1.equals(text2) : isNullOrEmpty(text1) && isNullOrEmpty(text2);
	}
	
	public static char charAtOrNul(final String text, final int index) {
		// The text must not be null; an index outside it gives '\0'.
		return isValidIndex(index, text.length()) ? text.charAt(index) : '\0';
	}
}
