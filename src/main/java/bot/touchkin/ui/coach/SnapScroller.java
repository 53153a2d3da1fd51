/*
 * Smooth scroller used by CoachChatFragment to bring a chat position into view, aligning its top
 * with the list's top.
 */
package bot.touchkin.ui.coach;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

class SnapScroller extends LinearSmoothScroller {
    final CoachChatFragment fragment;
final boolean fast;

SnapScroller(CoachChatFragment fragment, Context appContext, boolean fast) {
    super(appContext);
        this.fragment = fragment;
        this.fast = fast;
        }

@Override
protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
        }

@Override
protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Fast mode uses 220 / densityDpi ms per pixel, about 0.49 at 450 dpi; otherwise the
        // default speed applies.
        if (fast)
        return 220f / (displayMetrics.densityDpi);
        return super.calculateSpeedPerPixel(displayMetrics);
        }
}
