/*
 * Holds a staggered fade-in helper: each view is made visible at zero alpha and animated to full
 * opacity over FADE_DURATION ms.
 */
package bot.touchkin.utils;

import android.view.View;

/**
 * View sizing and entrance helpers.
 */
public final class DimensionUtils {

    static final long FADE_DURATION = 400L;
    static final long FADE_STAGGER = 200L;

    private DimensionUtils() {
    }

    /**
     * Fades the views in one after the other, in the order given, each starting FADE_STAGGER ms
     * after the previous one. Null views are skipped.
     */
    public static void fadeInViewsSequentially(View... views) {
        if (views == null) {
            return;
        }
        // The delay grows only for views that are animated, so for (a, null, b) b starts 200 ms
        // after a, not 400.
        long delay = 0;
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setStartDelay(delay).setDuration(FADE_DURATION).start();
            delay += FADE_STAGGER;
        }
    }
}
