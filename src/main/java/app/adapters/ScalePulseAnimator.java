/*
 * Scales a tapped card up by 5% on both axes and back to its normal size, with both axes animated
 * at the same time.
 */
package app.adapters;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.attention.PulseAnimator;

class ScalePulseAnimator extends PulseAnimator {
    final CardsAdapter2 adapter;

    ScalePulseAnimator(CardsAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void prepare(View view) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0f)
        );
    }
}
