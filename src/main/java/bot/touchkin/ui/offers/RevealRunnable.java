/*
 * Fades in the scratch card's caption and hint after the card content appears, and makes them
 * visible; the hint fades over 800 ms against the caption's 500 ms.
 */
package bot.touchkin.ui.offers;

import android.view.View;

import bot.touchkin.utils.AppUtils;

class RevealRunnable implements Runnable {
    final ScratchCardActivity activity;

    RevealRunnable(ScratchCardActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Reads the activity's binding through its package-private static accessor.
        AppUtils.fadeIn(ScratchCardActivity.getBinding(activity).captionView, 500);
        ScratchCardActivity.getBinding(activity).captionView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(ScratchCardActivity.getBinding(activity).hintView, 800);
        ScratchCardActivity.getBinding(activity).hintView.setVisibility(View.VISIBLE);
    }
}
