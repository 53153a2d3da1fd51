/*
 * Vertical LinearLayoutManager that reports it cannot scroll vertically, used by the single-plan
 * card list so that list never scrolls itself.
 */
package bot.touchkin.ui.onboarding.v2;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class NonScrollingLayoutManager extends LinearLayoutManager {
    final  ConversionPlans screen;


    NonScrollingLayoutManager(final ConversionPlans conversionPlans, Context context) {
        super(context);
        this.screen = conversionPlans;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
