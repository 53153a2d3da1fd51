/*
 * Abstract base binding for a scratch-card plan layout. It stores a scratch card layout, two
 * images, a Lottie animation view, several text views and the surrounding layouts. It also
 * declares protected coach pack and plan details models that subclasses set through the two
 * abstract setters. Construction forwards the binding arguments to ViewDataBinding and assigns the
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.layoututils.scratch.ScratchCardLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PlanScratchBinding extends ViewDataBinding {
    public final RelativeLayout bannerLayout;
    public final TextView buttonText;
    public final TextView captionView;
    public final FrameLayout contentFrame;
    public final TextView extraView;

    public final LottieAnimationView animationView;
    public final LinearLayout footerLayout;
    public final TextView hintView;
    public final ImageView leftImage;
    public final TextView priceView;
    public final ImageView rightImage;
    public final ScratchCardLayout scratchLayout;
    public final TextView subtitleView, titleView;

    /**
     * Both models start null and nothing in this class assigns them, so their values come from the
     * subclass setters.
     */
    protected BootCampModel.CoachPack coachPack;
    protected PlanDetailsModel planDetails;


    /**
     * Two arguments are stored under other names: planExistLayout becomes footerLayout and
     * animationLayout becomes contentFrame. Code reading the fields must use the field names.
     */
    protected PlanScratchBinding(Object _bindingComponent, View _root, int _localFieldCount, ScratchCardLayout scratchLayout, ImageView leftImage, ImageView rightImage, TextView titleView, TextView subtitleView, LottieAnimationView animationView, LinearLayout planExistLayout, TextView priceView, FrameLayout animationLayout, TextView buttonText, TextView captionView, TextView hintView, RelativeLayout bannerLayout, TextView extraView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scratchLayout = scratchLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.animationView = animationView;
        this.footerLayout = planExistLayout;
        this.priceView = priceView;
        this.contentFrame = animationLayout;
        this.buttonText = buttonText;
        this.captionView = captionView;
        this.hintView = hintView;
        this.bannerLayout = bannerLayout;
        this.extraView = extraView;
    }

    public abstract void setCoachPack(@Nullable BootCampModel.CoachPack coachPack);
    public abstract void setPlanDetails(@Nullable PlanDetailsModel planDetails);
}
