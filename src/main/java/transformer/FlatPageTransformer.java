/*
 * Resets scale, alpha and horizontal shift to their identity values on every call, whatever the
 * position, so no page keeps an earlier transform.
 */
package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps every page flat and fully visible, undoing what another transformer may have left on a
 * recycled page.
 */
public class FlatPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setAlpha(1f);
        page.setTranslationX(0f);
    }
}
