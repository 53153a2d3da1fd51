/*
 * Sets scale, alpha and horizontal shift on each page from its offset. The overlap is fixed once
 * in pixels, converted from 24 dp.
 */
package transformer;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows pages as a carousel: the centred page at full size, its neighbours shrunk and faded, and
 * pages pulled towards the centre so their edges show beside it.
 */
public class CarouselPageTransformer implements ViewPager.PageTransformer {

    static final float MIN_SCALE = 0.85f;
    static final float MIN_ALPHA = 0.6f;

    private final float pageOverlapPx;

    public CarouselPageTransformer(Context context) {
        pageOverlapPx = 24 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * position is the page's offset from the centre in page widths: 0 centred, -1 one page to the
     * left, 1 one page to the right.
     */
    @Override
    public void transformPage(View page, float position) {
        // Offsets beyond one page are capped, so pages further out look like the nearest
        // neighbours. At position 0.5 the scale is 0.925 and the alpha 0.8.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        // The shift runs against the offset: a page at 1 moves left by the overlap, and a page at
        // -1 moves right.
        page.setTranslationX(-position * pageOverlapPx);
    }
}
