/*
 * Fits text to its box by binary search over text sizes. Text changes, size changes and
 * setTextSize set needsResize and request layout. onLayout then computes the inner width and
 * height and calls resizeText. resizeText asks fittingTextSize for the largest size that fits and
 * applies it through super.setTextSize, so the maximum stays as set. fits measures each candidate
 * with a StaticLayout built from a copy of the paint.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text size, down to a minimum, until the text fits the space it is
 * given (its width, and its height when that is bounded). Setting a text size sets the largest
 * size the view will use.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float DEFAULT_MIN_TEXT_SIZE_SP = 10f;

    /**
     * Upper bound in pixels, taken from the text size at construction and from each setTextSize
     * call.
     */
    private float maxTextSize;
    private float minTextSize;
    /**
     * Set by text, size and setTextSize changes, and cleared once resizeText has applied a size.
     */
    private boolean needsResize = true;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        // 10 sp in pixels, e.g. 30 px at a scaled density of 3.0.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        // Keeps the minimum no larger than the maximum when the starting text size is below 10 sp,
        // so the search range never inverts.
        if (minTextSize > maxTextSize) {
            minTextSize = maxTextSize;
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels, so the maximum is stored in px whatever unit was passed.
        maxTextSize = getTextSize();
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real change in size forces a new fit.
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            // Compound padding includes drawables on each side, so these limits are the space the
            // text itself gets.
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Picks the largest size between the minimum and the maximum at which the text fits, and
     * applies it. Nothing changes while the view has no width.
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Returning early leaves needsResize set, so empty text or a zero width is tried again on
        // the next layout.
        if (text == null || text.length() == 0 || width <= 0 || maxTextSize <= 0) {
            return;
        }
        float size = fittingTextSize(text, width, height);
        if (size != getTextSize()) {
            // Goes to super to skip the override, which would otherwise make this computed size
            // the new maximum.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        needsResize = false;
    }

    /**
     * Uses the maximum if it fits, and the minimum if even that does not fit. Otherwise it halves
     * the range until it is under 0.5 px, with low always the largest size known to fit. E.g. with
     * min 30 and max 60, if 45 fits the range becomes 45 to 60; if 52.5 then fails, it becomes 45
     * to 52.5.
     */
    float fittingTextSize(CharSequence text, int width, int height) {
        float low = Math.min(minTextSize, maxTextSize);
        float high = maxTextSize;
        if (fits(text, high, width, height)) {
            return high;
        }
        if (!fits(text, low, width, height)) {
            return low;
        }
        while (high - low > 0.5f) {
            float mid = (low + high) / 2f;
            if (fits(text, mid, width, height)) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return low;
    }

    private boolean fits(CharSequence text, float size, int width, int height) {
        // Copied so that measuring never changes the size on the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        int maxLines = getMaxLines();
        // A limit of Integer.MAX_VALUE counts as no limit; otherwise more lines than allowed means
        // the size does not fit.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE && layout.getLineCount() > maxLines) {
            return false;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineWidth(i) > width) {
                return false;
            }
        }
        // A height of zero or less counts as unbounded, so only the width and line checks apply.
        return height <= 0 || layout.getHeight() <= height;
    }
}
