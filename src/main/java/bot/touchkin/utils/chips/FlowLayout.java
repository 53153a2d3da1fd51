/*
 * onMeasure and onLayout walk the visible children in the same order with the same wrap rule, so
 * the rows placed in onLayout match the height reserved in onMeasure. GONE children are skipped in
 * both. Each row is as tall as its tallest child. Subclasses may set the protected spacing fields
 * directly when no layout request is needed.
 */
package bot.touchkin.utils.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right in rows, starting a new row when the next child does not
 * fit. Children in a row are at least minimumHorizontalSpacing apart and rows are
 * verticalSpacing apart. Gravity places each row: LEFT, RIGHT, CENTER, or STAGGERED (the row's
 * spare width is shared out between its children).
 */
public class FlowLayout extends ViewGroup {

    public enum Gravity {
        LEFT, RIGHT, CENTER, STAGGERED
    }

    protected int minimumHorizontalSpacing;
    protected int verticalSpacing;
    protected Gravity gravity = Gravity.LEFT;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinimumHorizontalSpacing(int spacing) {
        this.minimumHorizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
        requestLayout();
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity == null ? Gravity.LEFT : gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width nothing wraps, so all children sit on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        // AT_MOST lets each child be as wide as it likes, up to a full row; the height is left
        // open.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxLineWidth),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Spacing is added only between children, never before the first child of a row.
            int needed = lineWidth == 0 ? w : lineWidth + minimumHorizontalSpacing + w;
            // A row is broken only once it holds something, so a child wider than the row still
            // gets a row of its own. For example, with max 300, spacing 8 and widths 120, 120,
            // 100: 120, then 248, then 356 exceeds 300, so the third child starts a new row of
            // width 100.
            if (lineWidth > 0 && needed > maxLineWidth) {
                widest = Math.max(widest, lineWidth);
                // Vertical spacing goes between rows only, not above the first.
                totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
                firstLine = false;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // Closes the last row, which the loop leaves open.
        if (lineWidth > 0) {
            widest = Math.max(widest, lineWidth);
            totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
        }
        // EXACTLY takes the given width; otherwise the widest row plus padding, capped at the
        // given size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width rather than the measure spec, so rows here wrap against the space
        // actually given.
        int maxLineWidth = (r - l) - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int needed = lineWidth == 0 ? w : lineWidth + minimumHorizontalSpacing + w;
            if (!line.isEmpty() && needed > maxLineWidth) {
                // The finished row is placed before the current child starts the next one.
                top += layoutLine(line, lineWidth, maxLineWidth, top) + verticalSpacing;
                line.clear();
                lineWidth = w;
            } else {
                lineWidth = needed;
            }
            line.add(child);
        }
        if (!line.isEmpty()) {
            layoutLine(line, lineWidth, maxLineWidth, top);
        }
    }

    /**
     * Places one row and returns its height.
     */
    private int layoutLine(List<View> line, int lineWidth, int maxLineWidth, int top) {
        // Never negative, so a row wider than the space gets no extra offset.
        int spare = Math.max(0, maxLineWidth - lineWidth);
        int spacing = minimumHorizontalSpacing;
        int left = getPaddingLeft();
        switch (gravity) {
            case RIGHT:
                left += spare;
                break;
            case CENTER:
                left += spare / 2;
                break;
            case STAGGERED:
                if (line.size() > 1) {
                    // Integer division: spare 53 over 3 children adds 26 to each gap and leaves 1
                    // px at the right edge.
                    spacing += spare / (line.size() - 1);
                } else {
                    // A lone child in a STAGGERED row is centred.
                    left += spare / 2;
                }
                break;
            default:
                break;
        }
        int height = 0;
        for (View child : line) {
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Every child sits at the row's top; shorter children are not centred vertically.
            child.layout(left, top, left + w, top + h);
            left += w + spacing;
            height = Math.max(height, h);
        }
        return height;
    }
}
