/*
 * Static helpers: one shared random generator, angle and rounding math, conversions that use scale
 * and viewport fields on AlmeRa and Sprite, and range checks on ints, indexes and strings that
 * accept null or out-of-range input.
 */
package com.almera.util;

import com.almera.AlmeRa;
import com.almera.graphics.Sprite;

import java.util.Random;

public final class MathUtil
{
    private static Random random = new Random();

    public static void reseed()
    {
        random = new Random();
    }

    /**
     * Only the low 16 bits of the seed are used, so 1 and 65537 give the same sequence. Eighteen
     * draws are then discarded before the caller's first draw.
     */
    public static void seed(final int seed)
    {
        random.setSeed(seed & 65535);

        for (int i = 0; i < 9; ++i)
        {
            randomInt(9);
            randomFloat(9);
        }
    }

    public static int randomInt(final int bound)
    {
        // A bound of 0 or less returns 0 instead of letting Random.nextInt throw
        // IllegalArgumentException.
        return bound <= 0 ? 0 : random.nextInt(bound);
    }

    public static float randomFloat(final float value)
    {
        return random.nextFloat() * value;
    }

    // Arguments are ignored; always spreads 40 around 40
    public static float randomSpread(@SuppressWarnings("UnusedParameters") final float average, @SuppressWarnings("UnusedParameters") final float variance)
    {
        return 20.0f + randomFloat(40.0f);
    }

    public static float difference(final float a, final float b)
    {
        return Math.abs(a - b);
    }

    public static float length(final float x, final float y)
    {
        return (float)Math.sqrt(x * x + y * y);
    }

    private static float toRadians(final float degrees)
    {
        return (float)(2.0 * Math.PI * degrees / 360.0);
    }

    /**
     * Angles are in degrees; toRadians converts them before cos and sin.
     */
    public static float polarX(final float angle, final float magnitude)
    {
        return magnitude * (float)Math.cos(toRadians(angle));
    }

    public static float polarY(final float angle, final float magnitude)
    {
        return magnitude * (float)Math.sin(toRadians(angle));
    }

    public static float roundToTenth(final float value)
    {
        // Rounds to the nearest tenth with halves going down: 0.25 gives ceil(2.0)/10 = 0.2, and
        // 0.26 gives ceil(2.1)/10 = 0.3.
        final float result = (float)Math.ceil(value * 10.0f - 0.5f) / 10.0f;

        // -0.0f == 0.0f is true, so any zero comes back as positive 0; for example, -0.04 rounds
        // to -0.0 and is returned as 0.
        return result == -0.0f ? 0.0f : result;
    }

    public static float scaleX(final float x)
    {
        return AlmeRa.boardScale * x;
    }

    public static float scaleY(final float y)
    {
        return AlmeRa.inverseBoardScale * y;
    }

    public static float scaleSize(final float size)
    {
        return size * AlmeRa.pixelScale;
    }

    public static float toLeftEdge(final float x)
    {
        // Example: with a viewport 800 wide, x = 100 becomes -300.
        return x - AlmeRa.screenViewport.width * 0.5f;
    }

    public static float toBottomEdge(final float y)
    {
        // Also flips the axis: with a viewport 600 high, y = 100 becomes 200.
        return -(y - AlmeRa.screenViewport.height * 0.5f);
    }

    public static float clamp01(final float value, @SuppressWarnings("UnusedParameters") final float ignored)
    {
        return Math.min(1.0f, Math.max(0.0f, value));
    }

    public static float snapToPixel(final float value)
    {
        // Rounds to a whole number only when Sprite.scale is exactly 1.
        return Sprite.scale == 1.0f ? Math.round(value) : value;
    }

    public static int clampToSix(final int value, @SuppressWarnings("UnusedParameters") final int ignored1, @SuppressWarnings("UnusedParameters") final int ignored2)
    {
        return Math.min(6, Math.max(0, value));
    }

    public static int clampIndex(final int i, final int length)
    {
        // With length 0 the result is -1, which is not a valid index.
        return Math.min(length - 1, Math.max(0, i));
    }

    public static boolean inRange(final int value, final int minimum, final int maximum)
    {
        return !(value < minimum || value > maximum);
    }

    public static boolean isValidIndex(final int i, final int length)
    {
        return !(i < 0 || i > length - 1);
    }

    public static boolean outOfRange(final int value, final int minimum, final int maximum)
    {
        return !inRange(value, minimum, maximum);
    }

    public static boolean isInvalidIndex(final int i, final int length)
    {
        return !isValidIndex(i, length);
    }

    public static boolean isNullOrEmpty(final String string)
    {
        return string == null || string.length() == 0;
    }

    public static boolean equalsNullSafe(final String a, final String b)
    {
        if (a != null && b != null) return a.equals(b);
        // Reached when either string is null: null and the empty string count as equal, while null
        // and "a" do not.
        return isNullOrEmpty(a) && isNullOrEmpty(b);
    }

    public static char charAtSafe(final String string, final int i)
    {
        // Returns the char 0 for a null string or for an index outside 0 to length - 1.
        return string == null || isInvalidIndex(i, string.length()) ? 0 : string.charAt(i);
    }
}
