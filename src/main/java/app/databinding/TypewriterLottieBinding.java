/*
 * Abstract data binding with no variables for a layout that combines text views, two icons, a
 * Lottie animation view, a TypeWriter view, and button and bottom containers. The constructor
 * forwards the component, root and local field count to ViewDataBinding. It then copies the 13
 * views it receives into public final fields of the same names, so callers reach each view
 * directly. A subclass must pass the views in this parameter order, because each argument is
 * matched by position.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.TypeWriter;

import com.airbnb.lottie.LottieAnimationView;

public abstract class TypewriterLottieBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final ImageView leadIcon;
    public final TextView subtitleText;
    public final TextView captionText;
    public final ImageView trailIcon;
    public final LottieAnimationView lottieView;
    public final TextView descriptionText;
    /**
     * Typed to the project's TypeWriter class, so the view a subclass passes here must be a
     * TypeWriter or one of its subclasses.
     */
    public final TypeWriter typeWriter;
    public final TextView footerText;
    public final LinearLayout buttonLayout;
    public final TextView actionText;
    public final LinearLayout bottomLayout;

    protected TypewriterLottieBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout contentLayout
        , android.widget.TextView titleText
        , android.widget.ImageView leadIcon
        , android.widget.TextView subtitleText
        , android.widget.TextView captionText
        , android.widget.ImageView trailIcon
        , com.airbnb.lottie.LottieAnimationView lottieView
        , android.widget.TextView descriptionText
        , bot.touchkin.utils.TypeWriter typeWriter
        , android.widget.TextView footerText
        , android.widget.LinearLayout buttonLayout
        , android.widget.TextView actionText
        , android.widget.LinearLayout bottomLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.leadIcon = leadIcon;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.trailIcon = trailIcon;
        this.lottieView = lottieView;
        this.descriptionText = descriptionText;
        this.typeWriter = typeWriter;
        this.footerText = footerText;
        this.buttonLayout = buttonLayout;
        this.actionText = actionText;
        this.bottomLayout = bottomLayout;
    }
}
