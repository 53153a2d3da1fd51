/*
 * scrollToItem builds a fresh LinearSmoothScroller for each call, and startSmoothScroll stops any
 * scroll already running, so the latest call wins. The context is kept because each scroller needs
 * one.
 */
package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that scrolls smoothly to an item and stops with that item at the start
 * of the list, at a slower pace than the default.
 */
public class CustomScrollingLLManager extends LinearLayoutManager {

    static final float MILLISECONDS_PER_INCH = 100f;

    private final Context context;

    public CustomScrollingLLManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    /**
     * Positions outside the list are ignored.
     */
    public void scrollToItem(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Also returns when the list has no adapter yet.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                // Both snap methods return SNAP_TO_START, so the target lands at the list start in
                // either orientation.
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; for example, at 420 dpi that is about 0.24 ms, so a 1000
                // px scroll takes about 238 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
