/*
 * Holds the twelve views of a tab layout as public final fields: a HorizontalPageStrip, an
 * IrregularShape, two Lottie animation views, two image views, two text views, a guideline, two
 * LinearLayouts and a ConstraintLayout. A subclass supplies every view once through the protected
 * constructor, and no variables are declared.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.IrregularShape;
import bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip;

import com.airbnb.lottie.LottieAnimationView;

public abstract class TabStripBinding extends ViewDataBinding {

    /**
     * Forwards the binding component, root and observed-field count to ViewDataBinding before
     * storing the views; because the fields are final, a binding keeps the same views for its
     * lifetime.
     */
    protected TabStripBinding(final Object bindingComponent, final View root, final int localFieldCount
        , final LinearLayout rootLayout
        , final TextView titleView
        , final Guideline guideline
        , final HorizontalPageStrip tabStrip
        , final IrregularShape irregularShape
        , final LinearLayout contentLayout
        , final LottieAnimationView loadingView
        , final ConstraintLayout container
        , final ImageView leftIcon
        , final ImageView rightIcon
        , final LottieAnimationView loadingView2
        , final TextView labelView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.guideline = guideline;
        this.tabStrip = tabStrip;
        this.irregularShape = irregularShape;
        this.contentLayout = contentLayout;
        this.loadingView = loadingView;
        this.container = container;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.loadingView2 = loadingView2;
        this.labelView = labelView;
    }

    public final LinearLayout rootLayout;
    public final TextView titleView;
    public final Guideline guideline;
    public final HorizontalPageStrip tabStrip;
    public final IrregularShape irregularShape;
    public final LinearLayout contentLayout;
    public final LottieAnimationView loadingView;
    public final ConstraintLayout container;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final LottieAnimationView loadingView2;
    public final TextView labelView;

}
