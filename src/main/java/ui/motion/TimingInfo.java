/*
 * An immutable value holding five timing properties, which fromAnimator copies from a
 * ValueAnimator. equals, hashCode and toString all treat the interpolator by its class only, so
 * the three stay consistent with each other.
 */
package ui.motion;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * The timing of one animated property: delay, duration, interpolator and repetition, as read
 * from an animator. Two timings are equal when all of these are.
 */
public class TimingInfo {

    private final long delay;
    private final long duration;
    private final TimeInterpolator interpolator;
    private final int repeatCount;
    private final int repeatMode;

    public TimingInfo(long delay, long duration, TimeInterpolator interpolator, int repeatCount, int repeatMode) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.repeatCount = repeatCount;
        this.repeatMode = repeatMode;
    }

    public static TimingInfo fromAnimator(ValueAnimator animator) {
        return new TimingInfo(animator.getStartDelay(), animator.getDuration(), animator.getInterpolator(),
                animator.getRepeatCount(), animator.getRepeatMode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimingInfo)) {
            return false;
        }
        TimingInfo that = (TimingInfo) o;
        if (delay != that.delay || duration != that.duration || repeatCount != that.repeatCount
                || repeatMode != that.repeatMode) {
            return false;
        }
        // Interpolators match when both are null or both have the same class, so two separate
        // instances of one interpolator class count as equal.
        return interpolator == null ? that.interpolator == null
                : that.interpolator != null && interpolator.getClass().equals(that.interpolator.getClass());
    }

    @Override
    public int hashCode() {
        // Each 64-bit long is folded into an int by xoring its high and low halves, as
        // Long.hashCode does. The fields are then mixed with the usual factor 31.
        int result = (int) (delay ^ (delay >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        // The class is hashed, not the instance, to match equals. Hashing the instance could give
        // two equal timings different hashes.
        result = 31 * result + (interpolator == null ? 0 : interpolator.getClass().hashCode());
        result = 31 * result + repeatCount;
        result = 31 * result + repeatMode;
        return result;
    }

    @Override
    public String toString() {
        // Printing the class rather than the interpolator keeps the text in line with what equals
        // compares.
        return getClass().getSimpleName() + "{delay=" + delay + ", duration=" + duration
                + ", interpolator=" + (interpolator == null ? null : interpolator.getClass())
                + ", repeatCount=" + repeatCount + ", repeatMode=" + repeatMode + "}";
    }
}
