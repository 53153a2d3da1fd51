/*
 * Binds its first two children as header and content as they are inflated or added. An expanded
 * flag drives the content's visibility. Header taps go through toggle to setExpanded, which shows
 * or hides the content and notifies the listener only when the flag actually changes.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is the header and whose second child is the content.
 * Tapping the header expands or collapses the content; a layout that is not collapsable only
 * opens. Each change is reported to the OnChildToggleListener.
 */
public class ExpandableLayout extends LinearLayout {

    public interface OnChildToggleListener {
        void onToggle(ExpandableLayout layout, boolean expanded);
    }

    /**
     * Public so callers can set them; attachChildren fills a field only while it is still null.
     */
    public View headerLayout;
    public View contentLayout;
    /**
     * When false, toggle can open the content but never close it; calling collapse() directly
     * still closes it.
     */
    public boolean collapsable = true;

    private boolean expanded;
    private OnChildToggleListener toggleListener;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        attachChildren();
    }

    /**
     * Runs after inflation and on each add, so children added one at a time still get bound, and
     * the null checks keep later children from replacing the header or content.
     */
    private void attachChildren() {
        if (headerLayout == null && getChildCount() > 0) {
            headerLayout = getChildAt(0);
            headerLayout.setOnClickListener(v -> toggle());
        }
        if (contentLayout == null && getChildCount() > 1) {
            contentLayout = getChildAt(1);
            // New content takes the current state, so it starts hidden because expanded starts
            // false.
            contentLayout.setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    public void setOnChildToggleListener(OnChildToggleListener listener) {
        this.toggleListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            if (collapsable) {
                collapse();
            }
        } else {
            expand();
        }
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean value) {
        if (contentLayout != null) {
            // Visibility is applied even when the state is unchanged, so calling expand() again
            // re-shows content that was hidden elsewhere.
            contentLayout.setVisibility(value ? VISIBLE : GONE);
        }
        boolean changed = expanded != value;
        expanded = value;
        if (changed && toggleListener != null) {
            toggleListener.onToggle(this, value);
        }
    }
}
