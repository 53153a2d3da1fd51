/*
 * Declares the views of a plan information layout: name, description, icon, duration, a features
 * container, a footer container and an animation. It also declares two bindable variables, a
 * LoadingViewModel and a PlanInfoModel. The views are only stored here; no setter or binding logic
 * is declared.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlanInfoModel;
import bot.touchkin.viewmodel.LoadingViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PlanInfoBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout featuresContainer;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView durationView;

    @NonNull
    public final LinearLayout footerContainer;

    /**
     * Neither this nor planInfo has a setter declared here; both are protected for subclasses to
     * assign and read.
     */
    @Bindable
    protected LoadingViewModel viewModel;

    @Bindable
    protected PlanInfoModel planInfo;

    /**
     * Parameter order differs from field order, but each view is assigned by name.
     */
    protected PlanInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout root, TextView nameView, TextView descriptionView, ImageView iconView,
        LinearLayout featuresContainer, LottieAnimationView animationView, TextView durationView,
        LinearLayout footerContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.nameView = nameView;
        this.descriptionView = descriptionView;
        this.iconView = iconView;
        this.featuresContainer = featuresContainer;
        this.animationView = animationView;
        this.durationView = durationView;
        this.footerContainer = footerContainer;
    }
}
