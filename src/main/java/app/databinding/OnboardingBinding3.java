/*
 * Declares the views and bindable state for one card row. The views are an action text, title,
 * footer, description, image, divider, guideline and a container holding a LottieAnimationView.
 * The state is the home view model, position, visible, expanded and selected. Subclasses implement
 * the abstract setters and read these fields when binding. Nothing here decides which card is
 * shown.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class OnboardingBinding3 extends ViewDataBinding {

    @NonNull
    public final TextView actionView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    /**
     * Together with position, this picks the card that subclasses bind through getCardAt.
     */
    @Bindable
    protected HomeViewModel item;

    /**
     * Has no abstract setter here, unlike item, position and expanded.
     */
    @Bindable
    protected Boolean selected;

    @Bindable
    protected Integer position;

    @Bindable
    protected Boolean visible;

    @Bindable
    protected Boolean expanded;

    /**
     * Parameters arrive in a different order from the fields, for example footerView is the
     * seventh argument. Each is assigned by name, so subclasses must pass views in this parameter
     * order.
     */
    protected OnboardingBinding3(Object _bindingComponent, View _root, int _localFieldCount,
        TextView actionView, TextView descriptionView, Guideline guideline, TextView titleView,
        LinearLayout container, LottieAnimationView animationView, TextView footerView,
        ImageView imageView, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionView = actionView;
        this.footerView = footerView;
        this.descriptionView = descriptionView;
        this.guideline = guideline;
        this.divider = divider;
        this.container = container;
        this.animationView = animationView;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    public abstract void setItem(@Nullable HomeViewModel item);

    public abstract void setPosition(@Nullable Integer position);

    public abstract void setExpanded(@Nullable Boolean expanded);
}
