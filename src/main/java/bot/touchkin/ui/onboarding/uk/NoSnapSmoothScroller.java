/*
 * Smooth scroller created by each ActivityGpScreen auto-scroll tick; it holds the owning task and
 * returns -1, LinearSmoothScroller's SNAP_TO_START, as its vertical snap preference.
 */
package bot.touchkin.ui.onboarding.uk;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

class NoSnapSmoothScroller extends LinearSmoothScroller {
    final ActivityGpScreen.AutoScrollTask autoScrollTask;

    NoSnapSmoothScroller(ActivityGpScreen.AutoScrollTask autoScrollTask, Context context) {
        super(context);
        this.autoScrollTask = autoScrollTask;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return -1;
    }
}
