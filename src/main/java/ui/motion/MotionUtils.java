/*
 * Shared interpolator instances and linear interpolation helpers for animations. lerp returns
 * start + fraction × (end − start), so lerp(10, 20, 0.25) is 12.5, and fractions outside 0..1
 * extrapolate past the ends.
 */
package ui.motion;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class MotionUtils {
    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    public static final TimeInterpolator EMPHASIZED_INTERPOLATOR = new FastOutSlowInInterpolator();

    public static final TimeInterpolator ACCELERATE_INTERPOLATOR = new FastOutLinearInInterpolator();

    public static final TimeInterpolator FAST_OUT_LINEAR_INTERPOLATOR = new LinearOutSlowInInterpolator();

    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    public static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    // Maps currentValue from [lower, upper] onto [startValue, endValue], clamped at both ends.
    public static float lerpClamped(float startValue, float endValue, float lower, float upper, float currentValue) {
        // When lower equals upper, the first two tests catch every value, so the division never
        // runs with a zero span. For example, lerpClamped(0, 100, 10, 20, 15) gives 50.
        return currentValue <= lower ? startValue : currentValue >= upper ? endValue : lerp(startValue, endValue, (currentValue - lower) / (upper - lower));
    }

    /**
     * Rounds only the offset, not the sum; for example, lerpInt(0, 10, 0.25) gives 0 + round(2.5)
     * = 3.
     */
    public static int lerpInt(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
