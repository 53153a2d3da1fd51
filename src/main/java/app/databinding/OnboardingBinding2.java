/*
 * Base binding for an onboarding layout. The constructor stores ten views that a subclass maps,
 * and six protected fields hold variables for subclasses to bind. Five abstract setters leave
 * storing those values and scheduling a rebind to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingBinding2 extends ViewDataBinding {
    // views
    public final TextView actionView;
    public final TextView bodyView;
    public final TextView captionView;
    public final AppCompatTextView nextButton;
    public final LinearLayout footerContainer;
    public final ImageView iconView;
    public final TextView linkView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final View view;
    // variables
    protected Boolean mVisible;
    /**
     * These variables are boxed Boolean and Integer values that can be null, so a subclass must
     * handle null before unboxing them.
     */
    protected Boolean mEnabled;
    protected Integer mTitleColor;
    protected Integer mCount;
    protected Boolean mSelected;
    protected HomeViewModel mStep;

    /**
     * The parameter order differs from the field order, and several parameters share the TextView
     * type. A subclass that passes them out of order still compiles but binds the wrong views.
     */
    protected OnboardingBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView actionView, ImageView iconView
        , TextView bodyView, TextView captionView
        , TextView linkView, TextView subtitleView
        , LinearLayout footerContainer, TextView titleView
        , View view, AppCompatTextView nextButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionView = actionView;
        this.iconView = iconView;
        this.bodyView = bodyView;
        this.captionView = captionView;
        this.linkView = linkView;
        this.subtitleView = subtitleView;
        this.footerContainer = footerContainer;
        this.titleView = titleView;
        this.view = view;
        this.nextButton = nextButton;
    }
    public abstract void setVisible(Boolean Visible);
    public abstract void setEnabled(Boolean Enabled);
    public abstract void setTitleColor(Integer TitleColor);
    public abstract void setCount(Integer Count);
    public abstract void setFeedSource(HomeViewModel FeedSource);
}
