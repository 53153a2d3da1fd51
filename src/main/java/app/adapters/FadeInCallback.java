/*
 * Listener callback for the option grid: when the result arrives, it casts it to Boolean and runs
 * a 700 ms fade-out-up animation on the holder's bound layout, whatever the value is.
 */
package app.adapters;

import app.adapters.OnboardingAdapter.OptionGridHolder;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;

 class FadeInCallback implements ObjectCallback {

    final OptionGridHolder holder;

     FadeInCallback(OptionGridHolder optionGridHolder) {
        this.holder = optionGridHolder;
    }

    @Override
    public void onObjectResult(Object o) {
            fadeInTitle(((Boolean) o));
    }

    public void fadeInTitle(Boolean o) {
        AppUtils.animateFadeOutUp(OptionGridHolder.getBinding(this.holder).layout, 700);
    }
}
