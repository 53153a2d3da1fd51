/*
 * Declares the shared shape of a data-bound onboarding page. It holds every view as a public final
 * field and holds the item, position and crown flag as protected fields for a subclass to read
 * when binding. The constructor assigns the views once from what the subclass found. Concrete
 * bindings must supply setPosition and setItem, which are expected to store into mPosition and
 * mItem and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingPageBinding extends ViewDataBinding {
    /**
     * Bound state sits in protected fields so the subclass's executeBindings can read it directly;
     * mShowCrown has no abstract setter here.
     */
    protected HomeViewModel mItem;
    protected Integer mPosition;
    protected Boolean mShowCrown;
    /**
     * The views are final, so they are fixed at construction and are the same instances for the
     * life of the binding.
     */
    public final ConstraintLayout root;
    public final ImageView iconView;
    public final LinearLayout container;
    public final LottieAnimationView animationView;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final ImageView closeIcon;
    public final TextView titleView;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView tertiaryText;
    public final TextView actionText;
    public final View divider;
    public final TextView footerText;
    public final TextView statusText;

    protected OnboardingPageBinding(Object component, View root,
                                    int vars, ConstraintLayout root1, ImageView iconView1,
                                    LinearLayout container, TextView titleView, ImageView leftIcon,
                                    ImageView rightIcon, ImageView closeIcon, LottieAnimationView animationView, TextView primaryText,
                                    TextView secondaryText, TextView tertiaryText, TextView actionText, View divider,
                                    TextView footerText, TextView statusText) {
        // vars is passed on as the base binding's count of observable local fields.
        super(component, root, vars);
        // root1 fills the ConstraintLayout field named root, which is separate from the View root
        // given to the base as the binding's root view.
        this.root = root1;
        this.iconView = iconView1;
        this.container = container;
        this.titleView = titleView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
        this.animationView = animationView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.actionText = actionText;
        this.divider = divider;
        this.footerText = footerText;
        this.statusText = statusText;
    }

    public abstract void setPosition(Integer position);

    public abstract void setItem(HomeViewModel viewModel);
}
