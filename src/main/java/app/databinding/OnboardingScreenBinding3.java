/*
 * Base for an onboarding screen layout: holds the title, subtitle and description text views, two
 * LinearLayout containers, the ScrollView and the screen model field. Concrete bindings implement
 * setScreen; OnboardingScreenContentBinding stores the model in screen and reads it when binding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.UserModel;

public abstract class OnboardingScreenBinding3 extends ViewDataBinding {

    public final TextView descriptionText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final LinearLayout contentContainer;
    public final LinearLayout footerContainer;
    public final ScrollView scrollView;

    protected UserModel.OnboardingScreen screen;

    /**
     * Views are assigned by position, and the three TextView parameters share a type, so swapped
     * arguments compile but bind the wrong views.
     */
    protected OnboardingScreenBinding3(Object o, View view, int i,
            TextView textView, TextView textView2, TextView textView3, LinearLayout linearLayout,
            LinearLayout linearLayout2, ScrollView scrollView) {
        super((Object) o, view, i);
        this.descriptionText = textView;
        this.subtitleText = textView2;
        this.titleText = textView3;
        this.contentContainer = linearLayout;
        this.footerContainer = linearLayout2;
        this.scrollView = scrollView;
    }

    public abstract void setScreen(UserModel.OnboardingScreen onboardingScreen);
}
