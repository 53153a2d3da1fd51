/*
 * Abstract binding base for a card driven by a BaseModel. It holds the icon, content, image,
 * title, subtitle, action, Lottie animation, footer and badge views passed in by a subclass
 * constructor. Only setBaseModel is declared, and subclasses implement how the model reaches the
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BaseModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ModelBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final LinearLayout contentContainer;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout actionContainer;
    public final TextView actionView;
    public final LottieAnimationView animationView;
    public final LinearLayout footerContainer;
    public final ImageView badgeView;
    protected BaseModel model;
    /**
     * Separate from the binding's own root; this class has no setter or getter for it, so only
     * subclass code can assign it.
     */
    protected View rootView;
    protected ModelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView, LinearLayout contentContainer, ImageView imageView, TextView titleView
        , TextView subtitleView, LinearLayout actionContainer, TextView actionView
        , LottieAnimationView animationView, LinearLayout footerContainer, ImageView badgeView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.contentContainer = contentContainer;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionContainer = actionContainer;
        this.actionView = actionView;
        this.animationView = animationView;
        this.footerContainer = footerContainer;
        this.badgeView = badgeView;
    }
    public abstract void setBaseModel(BaseModel model);
}
