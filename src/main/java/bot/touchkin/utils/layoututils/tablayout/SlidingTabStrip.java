/*
 * Lays out tab views in a row and paints a border and a selection bar along its bottom edge. The
 * owner passes scroll progress to onPageScrolled. onDraw then places the bar between the current
 * tab and the next by that fraction and blends their colours. Colours come from a custom
 * TabColorizer when one is set, otherwise from an internal one that cycles through an array.
 */
package bot.touchkin.utils.layoututils.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a HorizontalPageStrip. It draws a bottom border and, under the selected
 * tab, an indicator that follows the pager while it scrolls, blending into the next tab's colour.
 */
class SlidingTabStrip extends LinearLayout {

    /**
     * Zero dips makes the border zero pixels tall, so by default its drawRect covers nothing.
     */
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
    /**
     * 0x26 out of 0xFF is about 15% opacity, applied to black.
     */
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    /**
     * An opaque ARGB value; the top 0xFF byte is the alpha.
     */
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;
    private final SimpleTabColorizer defaultTabColorizer;

    private int selectedPosition;
    private float selectionOffset;
    private HorizontalPageStrip.TabColorizer customTabColorizer;

    SlidingTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;

        defaultTabColorizer = new SimpleTabColorizer();
        // A single default colour, until setSelectedIndicatorColors replaces the array.
        defaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);

        bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(setColorAlpha(Color.BLACK, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA));

        selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        selectedIndicatorPaint = new Paint();
    }

    void setCustomTabColorizer(HorizontalPageStrip.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Drops any custom colorizer, because onDraw prefers the custom one over these colours.
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * Called on each scroll step. position is the left-hand page and positionOffset, from 0 to 1,
     * is how far the scroll has gone toward the next page.
     */
    void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final HorizontalPageStrip.TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer : defaultTabColorizer;

        // Skips the bar when the stored position has no matching tab, for example when it was set
        // before the tabs were added.
        if (childCount > 0 && selectedPosition >= 0 && selectedPosition < childCount) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // On the last tab there is no next tab, so the bar stays put even with an offset.
            if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Given the argument order, an offset of 0 keeps the current colour and an
                    // offset of 1 gives the next one.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // Moves the bar linearly: offset 0.25, current left 0 and next left 100 give 25.
                // The right edge moves the same way, so the bar also changes width between tabs of
                // different widths.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
        }

        // The border is drawn after the bar, across the full width.
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    static int setColorAlpha(int color, byte alpha) {
        // Keeps the red, green and blue channels and replaces only the alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio 1 gives color1, 0 gives color2.
     */
    static int blendColors(int color1, int color2, float ratio) {
        // Takes a weighted mean per channel, and the result is always opaque. Blending white and
        // black at 0.5 gives 127.5, truncated to 127 per channel.
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static class SimpleTabColorizer implements HorizontalPageStrip.TabColorizer {
        private int[] indicatorColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Wraps around, so with colours {A, B} tab 3 gets B.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }
    }
}
