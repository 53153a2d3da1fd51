/*
 * Works as a RecyclerView item decoration. getItemOffsets reserves horizontal gaps and a bottom
 * strip under every item, and onDrawOver paints the dots into that strip after the items. The
 * highlighted dot is worked out on each draw from the attached child views, so it follows
 * scrolling without a scroll listener.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a list and draws a row of dots under it, one per item, the dot of the
 * first fully visible item in the active colour. Sizes are in pixels: dot radius, spacing
 * between items (and dots), and the height of the strip the dots sit in.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final float dotRadius;
    private final int spacing;
    /**
     * The height reserved below each item; the dots sit at its vertical middle.
     */
    private final int indicatorHeight;
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpacingDecoration(int dotRadius, int spacing, int indicatorHeight, int inactiveColor, int activeColor) {
        this.dotRadius = dotRadius;
        this.spacing = spacing;
        this.indicatorHeight = indicatorHeight;
        inactivePaint.setColor(inactiveColor);
        activePaint.setColor(activeColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Half the spacing on each side of every item adds up to a full spacing between
        // neighbours, and the first item gets a full spacing on its left. With spacing 16, the
        // first item gets 16 left and 8 right, the others 8 and 8.
        outRect.left = position == 0 ? spacing : spacing / 2;
        outRect.right = spacing / 2;
        outRect.bottom = indicatorHeight;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        float diameter = dotRadius * 2;
        // Dots are spaced by the same pixels as the items. Three dots of radius 4 with spacing 16
        // need 3*8 + 2*16 = 56 px, centred in the parent's width.
        float totalWidth = count * diameter + (count - 1) * spacing;
        float startX = (parent.getWidth() - totalWidth) / 2f + dotRadius;
        // The middle of the strip, measured from the bottom of the RecyclerView whatever the
        // items' heights are.
        float y = parent.getHeight() - indicatorHeight / 2f;
        int active = activePosition(parent);
        for (int i = 0; i < count; i++) {
            // NO_POSITION never equals an index, so in that case no dot is highlighted.
            canvas.drawCircle(startX + i * (diameter + spacing), y, dotRadius, i == active ? activePaint : inactivePaint);
        }
    }

    private int activePosition(RecyclerView parent) {
        if (parent.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Children are checked in layout order, and the first one whose left edge is not past
            // the parent's left side wins. If every child starts to the left, the first child is
            // used.
            if (child.getLeft() >= 0) {
                return parent.getChildAdapterPosition(child);
            }
        }
        return parent.getChildAdapterPosition(parent.getChildAt(0));
    }
}
