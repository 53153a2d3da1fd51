/*
 * Draws a centred row of equal dots, one per page, with the current page in opaque white and the
 * rest in translucent white. setNoOfPages fixes the count and keeps the current index inside it,
 * and setCurrentPage moves the highlight. onMeasure and onDraw use the same width formula, so the
 * row fits the size it asked for.
 */
package bot.touchkin.utils.layoututils.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, centred, one per page; the current page's dot is filled, the others are
 * drawn faded.
 */
public class CustomDotView extends View {

    /**
     * Sizes are in dp and are turned into pixels by dp() on every measure and draw, so they follow
     * the screen density.
     */
    static final int DOT_RADIUS_DP = 4;
    static final int DOT_GAP_DP = 8;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public CustomDotView(Context context) {
        this(context, null);
    }

    public CustomDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activePaint.setColor(Color.WHITE);
        // An alpha of 0x66 out of 0xFF gives the unselected dots about 40% opacity.
        inactivePaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
    }

    public void setNoOfPages(int pages) {
        // Negative counts become zero. If the current page falls off the end, it moves to the last
        // page: current 4 with 3 pages becomes 2, and with zero pages it becomes 0.
        pageCount = Math.max(0, pages);
        if (currentPage >= pageCount) {
            currentPage = Math.max(0, pageCount - 1);
        }
        // The width depends on the count, so a count change needs a new layout pass as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /** Pages outside 0 .. pages-1 are ignored. */
    public void setCurrentPage(int page) {
        if (page < 0 || page >= pageCount) {
            return;
        }
        currentPage = page;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNoOfPages() {
        return pageCount;
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float radius = dp(DOT_RADIUS_DP);
        // Width is n diameters plus n-1 gaps plus padding. At density 2, three dots give 3*16 +
        // 2*16 = 80 px before padding. The max keeps zero pages at zero gaps instead of minus one.
        int width = (int) Math.ceil(pageCount * 2 * radius + Math.max(0, pageCount - 1) * dp(DOT_GAP_DP))
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) {
            return;
        }
        float radius = dp(DOT_RADIUS_DP);
        float gap = dp(DOT_GAP_DP);
        float total = pageCount * 2 * radius + (pageCount - 1) * gap;
        // Starts at the centre of the first dot, so the whole row, not its first edge, sits in the
        // middle of the view.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? activePaint : inactivePaint);
            x += 2 * radius + gap;
        }
    }
}
