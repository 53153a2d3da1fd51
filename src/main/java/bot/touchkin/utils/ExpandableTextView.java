/*
 * Expands and collapses by animating the maxLines property between the collapsed limit and the
 * text's full line count. expand and collapse each work out start and end line counts, set the
 * final limit, then animate from start to end. The animation runs only while attached and only
 * when the two counts differ.
 */
package bot.touchkin.utils;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows a limited number of lines while collapsed and all of them while
 * expanded; toggle() switches between the two, animating the height with the interpolator set.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;
    private static final long ANIMATION_DURATION = 300L;

    private boolean expanded;
    private TimeInterpolator interpolator;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (expanded) {
            return;
        }
        expanded = true;
        // The lines shown before expanding are at most COLLAPSED_LINES, and a line count of 0 (not
        // yet laid out) is taken as 4; e.g. a 10-line text starts from 4.
        int startLines = getLineCount() == 0 ? COLLAPSED_LINES : Math.min(getLineCount(), COLLAPSED_LINES);
        setMaxLines(Integer.MAX_VALUE);
        // max keeps the end from falling below the start, e.g. 10 lines animate from 4 to 10;
        // equal counts skip the animation and the unlimited max applies directly.
        animateLines(startLines, Math.max(getLineCount(), startLines));
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        int startLines = getLineCount();
        setMaxLines(COLLAPSED_LINES);
        // Animates down to at most COLLAPSED_LINES, e.g. from 10 to 4; a 3-line text gives 3 to 3,
        // so no animation runs.
        animateLines(startLines, Math.min(startLines, COLLAPSED_LINES));
    }

    private void animateLines(int from, int to) {
        // When the view is not attached, the maxLines value set just before the call stands with
        // no animation.
        if (from == to || !isAttachedToWindow()) {
            return;
        }
        // The animator drives the view's setMaxLines through the "maxLines" property, so each
        // frame overwrites the value set before the call.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "maxLines", from, to);
        animator.setDuration(ANIMATION_DURATION);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }
}
