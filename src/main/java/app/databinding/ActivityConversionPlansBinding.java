/*
 * Gives the conversion plans screen typed access to its views and a slot for its model. The
 * subclass constructor fills every view field once. setModel is the only way to change the model,
 * and subclasses decide how the change reaches the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import bot.touchkin.model.PlanDetailsModel;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Views and the model variable of the conversion plans screen (activity_conversion_plans); PlanDetailsBinding binds them.
 */
public abstract class ActivityConversionPlansBinding extends ViewDataBinding {

    public final ImageView closeButton;
    public final ImageView closeButtonRight;
    public final RelativeLayout rootLayout;
    public final RecyclerView cardsList;
    public final TextView headerTextView;
    public final LottieAnimationView scratchAnimation;
    /**
     * These two fields hold ListLayoutBinding and LinearContentBindingBase objects rather than
     * plain views, so their inner views are reached through them.
     */
    public final ListLayoutBinding multiPlanLayout;
    public final LinearContentBindingBase termsLayout;
    public final LinearLayout container;
    public final TextView singlePlanLayout;

    /**
     * Has no initializer, so it is null until setModel is called; subclasses read it when binding.
     */
    protected PlanDetailsModel model;

    protected ActivityConversionPlansBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView closeButton,
            ImageView closeButtonRight,
            RelativeLayout rootLayout,
            RecyclerView cardsList,
            TextView headerTextView,
            LottieAnimationView scratchAnimation,
            ListLayoutBinding multiPlanLayout,
            LinearContentBindingBase termsLayout,
            LinearLayout container,
            TextView singlePlanLayout) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.closeButtonRight = closeButtonRight;
        this.rootLayout = rootLayout;
        this.cardsList = cardsList;
        this.headerTextView = headerTextView;
        this.scratchAnimation = scratchAnimation;
        this.multiPlanLayout = multiPlanLayout;
        this.termsLayout = termsLayout;
        this.container = container;
        this.singlePlanLayout = singlePlanLayout;
    }

    public abstract void setModel(PlanDetailsModel model);
}
