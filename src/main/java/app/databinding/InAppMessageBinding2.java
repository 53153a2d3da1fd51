/*
 * Declares the view references of the in-app rating message layout and the four values its binding
 * reads: a footer flag, the InAppModel, the selected rating and an options adapter. Subclasses
 * find the views and implement the three abstract setters. The adapter field has no abstract
 * setter here; InAppMessageBindingImpl adds setCallback for it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.adapters.InAppOptionsAdapter;
import inapp.wysa.InAppModel;

public abstract class InAppMessageBinding2 extends ViewDataBinding {
    public final android.widget.ImageView icon;
    public final com.airbnb.lottie.LottieAnimationView animation;
    public final android.widget.LinearLayout optionsContainer;
    public final android.widget.TextView feedbackCta;
    public final com.wang.avi.AVLoadingIndicatorView loadingIndicator;
    public final android.widget.RelativeLayout ratingLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.ScrollView scrollView;
    /**
     * This is the binding of an included layout rather than a plain view, so the parent binding
     * drives its updates.
     */
    public final IconRowBinding includedStars;
    public final android.widget.TextView ctaText;
    public final android.view.View footer;
    public final android.widget.LinearLayout footerLayout;
    /**
     * Null is treated as false by the implementation, which hides the footer.
     */
    protected Boolean mShowFooter;
    protected InAppModel mModel;
    /**
     * Boxed so that it can be null; the implementation treats null as option index 0.
     */
    protected Integer mRating;
    protected InAppOptionsAdapter mCallback;

    protected InAppMessageBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , com.airbnb.lottie.LottieAnimationView animation
        , android.widget.LinearLayout optionsContainer
        , android.widget.TextView feedbackCta
        , com.wang.avi.AVLoadingIndicatorView loadingIndicator
        , android.widget.RelativeLayout ratingLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.ScrollView scrollView
        , IconRowBinding includedStars
        , android.widget.TextView ctaText
        , android.view.View footer
        , android.widget.LinearLayout footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.animation = animation;
        this.optionsContainer = optionsContainer;
        this.feedbackCta = feedbackCta;
        this.loadingIndicator = loadingIndicator;
        this.ratingLayout = ratingLayout;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.includedStars = includedStars;
        this.ctaText = ctaText;
        this.footer = footer;
        this.footerLayout = footerLayout;
    }
    public abstract void setShowFooter(Boolean showFooter);
    public abstract void setModel(InAppModel model);
    public abstract void setRating(Integer rating);
}
