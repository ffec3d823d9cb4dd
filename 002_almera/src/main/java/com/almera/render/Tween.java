/*
 * Animates float channels from start to end values over time read from FrameTimer's frame start,
 * using an easing curve, an optional repeat count and yoyo reversal. The public start overloads
 * fill channel 0, channels 0 to 1 or channels 0 to 3, then the private start records the timing.
 * Each update turns elapsed time into eased progress and writes currentValues for getValue, so
 * update has to run before reading. Values are computed whether or not the tween is running;
 * running only reports the end of a finite repeat.
 */
package com.almera.render;

import com.almera.util.ErrorReporter;
import com.almera.util.FrameTimer;
import com.almera.util.MathUtil;

public final class Tween {
    private boolean running;

    private Easing easing;

    private int repeatCount;
    private boolean yoyo;

    private float startTime;
    private float period;

    private boolean sameValues;

    /**
     * All three arrays share the constructor's channel count. Channels a start overload does not
     * fill keep their older values, and those values still count in the sameValues check.
     */
    private final float[] fromValues;
    private final float[] toValues;
    private final float[] currentValues;

    public Tween(int channels) {
        fromValues = new float[channels];
        toValues = new float[channels];
        currentValues = new float[channels];
        running = false;
    }

    /**
     * Copies as many channels as this tween has, so the source needs at least that many.
     */
    public final Tween copyFrom(Tween tweenToCopy) {
        running = tweenToCopy.running;
        easing = tweenToCopy.easing;
        repeatCount = tweenToCopy.repeatCount;
        yoyo = tweenToCopy.yoyo;
        startTime = tweenToCopy.startTime;
        period = tweenToCopy.period;
        sameValues = tweenToCopy.sameValues;
        for (int i = 0; i < fromValues.length; i++) {
            fromValues[i] = tweenToCopy.fromValues[i];
            toValues[i] = tweenToCopy.toValues[i];
            currentValues[i] = tweenToCopy.currentValues[i];
        }
        return this;
    }

    public final Tween start(Easing easingFunction, int count, boolean doYoyo, float newPeriod, float from0, float to0) {
        setChannel(0, from0, to0);
        return start(easingFunction, count, doYoyo, newPeriod);
    }

    public final Tween start(Easing easingFunction, int count, boolean doYoyo, float newPeriod, float from0, float to0,
			 float from1, float to1) {
        setChannel(0, from0, to0);
        setChannel(1, from1, to1);
        return start(easingFunction, count, doYoyo, newPeriod);
    }

    public final Tween start(Easing easingFunction, int count, boolean doYoyo, float newPeriod, float from0, float to0,
			 float from1, float to1, float from2, float to2, float from3, float to3) {
        setChannel(0, from0, to0);
        setChannel(1, from1, to1);
        setChannel(2, from2, to2);
        setChannel(3, from3, to3);
        return start(easingFunction, count, doYoyo, newPeriod);
    }

    private Tween start(Easing easingFunction, int count, boolean doYoyo, float newPeriod) {
        // Keep the period above zero, since the progress is divided by it.
        newPeriod = Math.max(newPeriod, 0.0001f);

        easing = easingFunction;
        repeatCount = count;
        yoyo = doYoyo;
        period = newPeriod;

        // A delay applied afterwards pushes this start later, while a delay applied before start
        // is overwritten here.
        startTime = FrameTimer.getFrameStart();

        // If all channels' { from, to } values are the same,
        // then calculate only the first channel and reuse that value for other channels.
        sameValues = true;
        for (int i = 1; i < fromValues.length; i++) {
            if (fromValues[i] != fromValues[0] || toValues[i] != toValues[0]) {
                sameValues = false;
                break;
            }
        }

        running = true;
        return this;
    }

    private void setChannel(int channel, float fromValue, float toValue) {
        fromValues[channel] = fromValue;
        toValues[channel] = toValue;
    }

    public final boolean isRunning() {
        return running;
    }

    public final Tween stop() {
        running = false;
        return this;
    }

    public final Tween update() {
        float value;

        // Before startTime, for example during a delay, progress is 0, so every channel holds its
        // from value.
        if (FrameTimer.getFrameStart() < startTime) {
            value = 0;
        } else {
            // Example: with startTime 10, period 0.5 and frame start 11.2, repeatIndex is 2. With
            // repeatCount 3, progress is (11.2 - 11.0) / 0.5 = 0.4, while on pass 1 yoyo would
            // turn it into 0.6.
            int repeatIndex = (int) ((FrameTimer.getFrameStart() - startTime) / period);
            // Once a positive repeatCount is reached, the value is pinned at 0 for yoyo with an
            // even count, back at the start, and at 1 otherwise. A count of zero or less repeats
            // forever.
            if ((repeatCount > 0) && ((repeatIndex = Math.min(repeatIndex, repeatCount)) == repeatCount)) {
                value = (yoyo && (repeatIndex % 2 == 0)) ? 0 : 1;
            } else {
                value = MathUtil.clamp01((FrameTimer.getFrameStart() - (startTime + period * repeatIndex)) / period, 1);
                if (yoyo && (repeatIndex % 2 == 1)) {
                    value = 1 - value;
                }
            }
        }

        switch (easing) {
            case LINEAR: {
                break;
            }
            case IN_QUAD: {
                value = value * value;
                break;
            }
            case OUT_QUAD: {
                value = -value * (value - 2);
                break;
            }
            case IN_OUT_QUAD: {
                value *= 2; // Scale value from [0, 1] to [0, 2].
                if (value < 1) {
                    value = 0.5f * value * value;
                } else {
                    value--; // Scale value from [1, 2] to [0, 1].
                    value = -0.5f * ((value) * (value - 2) - 1);
                }
                break;
            }
            case OUT_BACK: {
                value--; // Scale value from [0, 1] to [-1, 0].
                // Example: 0.8 becomes -0.2, and 0.04 * (-0.540316 + 1.70158) + 1 gives about
                // 1.046. Inputs of 0 and 1 still map to 0 and 1.
                value = value * value * (2.70158f * value + 1.70158f) + 1; // Ease out with an overshoot past 1.
                break;
            }
            default: {
                ErrorReporter.reportFatal("Unknown easing function.");
                value = 0;
            }
        }

        // When sameValues holds, only channel 0 is computed, and getValue reads channel 0 for
        // every index.
        final int rightChannelValue = sameValues ? 1 : currentValues.length;
        for (int i = 0; i < rightChannelValue; i++) {
            currentValues[i] = fromValues[i] + value * (toValues[i] - fromValues[i]);
        }

        // Only finite repeats end, and running turns false once the frame start reaches startTime
        // + repeatCount * period.
        final boolean pastRepeatedValue = running && (repeatCount > 0) && (FrameTimer.getFrameStart() >= startTime + repeatCount * period);
        if (pastRepeatedValue) {
            running = false;
        }
        return this;
    }
	
	/* Get the current channel's value */
    public final float getValue(int channelIndex) {
        return currentValues[sameValues ? 0 : channelIndex];
    }

    /* Delay the tween animation by the given amount of time. */
    public final Tween delay(float seconds) {
        startTime += seconds;
        return this;
    }
}
