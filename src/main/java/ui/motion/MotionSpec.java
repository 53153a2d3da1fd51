/*
 * Holds per-property animation data loaded from an animator resource: for each animated property
 * name, its value holders and its timing. createFromResource inflates the resource and takes
 * either an AnimatorSet's direct children or the single animator. addAnimator then stores each
 * ObjectAnimator under its property name and throws for any other animator type. That exception is
 * caught during loading and turned into a null result. Equality and hashing look only at the
 * timing map.
 */
package ui.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import androidx.collection.SimpleArrayMap;

public class MotionSpec {

    /**
     * Both maps are keyed by property name. A later animator for the same property replaces the
     * earlier entry in each map.
     */
    private final SimpleArrayMap<String, TimingInfo> timings = new SimpleArrayMap<>();
    private final SimpleArrayMap<String, PropertyValuesHolder[]> propertyValues = new SimpleArrayMap<>();

    private static void addAnimator(MotionSpec motionSpec, Animator animator) {
        if (animator instanceof ObjectAnimator) {
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            motionSpec.putPropertyValues(
                    objectAnimator.getPropertyName(), objectAnimator.getValues());
            motionSpec.putTiming(
                    objectAnimator.getPropertyName(), TimingInfo.fromAnimator(objectAnimator));
        } else {
            throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
        }
    }


    /**
     * Returns null when the attribute is absent or its resource id is 0, and also whenever
     * createFromResource returns null.
     */
    public static MotionSpec createFromTypedArray(Context context, TypedArray attrs, int index) {
        if (attrs.hasValue(index)) {
            int resourceId = attrs.getResourceId(index, 0);
            if (resourceId != 0) {
                return createFromResource(context, resourceId);
            }
        }
        return null;
    }


    /**
     * Only the direct children of a top-level set are read. A nested AnimatorSet among them fails
     * addAnimator's check; the exception is caught here and null is returned instead of a partial
     * spec.
     */
    public static MotionSpec createFromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet) {
                return createFromAnimators(((AnimatorSet) animator).getChildAnimations());
            } else if (animator != null) {
                List<Animator> animatorItems = new ArrayList<>();
                animatorItems.add(animator);
                return createFromAnimators(animatorItems);
            }
        } catch (Exception e) {
            new StringBuilder().append("Can't load animation resource ID #0x")
                    .append(Integer.toHexString(id));
        }
        return null;
    }

    private static MotionSpec createFromAnimators(List<Animator> animators) {
        MotionSpec motionSpec = new MotionSpec();
        int animatorCount = animators.size();
        for (int i = 0; i < animatorCount; i++) {
            addAnimator(motionSpec, animators.get(i));
        }
        return motionSpec;
    }

    public void putPropertyValues(String propertyValue, PropertyValuesHolder[] valuesHolders) {
        propertyValues.put(propertyValue, valuesHolders);
    }

    /**
     * Two specs with equal timing maps compare equal even when their value holders differ, and
     * hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MotionSpec)) {
            return false;
        }
        MotionSpec toCompare = (MotionSpec) o;
        return timings.equals(toCompare.timings);
    }

    public void putTiming(String propertyName, TimingInfo timingInfo) {
        timings.put(propertyName, timingInfo);
    }

    @Override
    public int hashCode() {
        return timings.hashCode();
    }



    @Override
    public String toString() {
        return "\n"
                + getClass().getName()
                + "{"
                + Integer.toHexString(System.identityHashCode(this))
                + " timings: "
                + timings
                + "}\n";
    }

}
