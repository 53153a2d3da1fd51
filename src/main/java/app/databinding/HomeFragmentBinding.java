/*
 * Exposes the home feed screen's seventeen views as public final fields. It also declares four
 * variables, each with an abstract setter: the fragment, the resume session, the feed card adapter
 * and a title. A concrete subclass looks up the views, passes them through the protected
 * constructor in its fixed parameter order, and implements the setters to store each value for its
 * binding pass. The view fields are assigned once in the constructor and never change afterward.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.adapters.FeedCardAdapter;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.ui.onboarding.HomeFragment;
import bot.touchkin.utils.AutoResizeTextView;

/**
 * Views and variables of the home feed screen (home_fragment); HomeFragmentBindingImpl binds them.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final View divider;
    public final ImageView closeIcon;
    public final ImageView logoImage;
    public final ImageView backgroundImage;
    public final RelativeLayout container;
    public final RecyclerView recyclerView;
    public final TextView heading;
    public final LinearLayout footerLayout;
    public final AutoResizeTextView summaryText;
    public final TextView sosText;
    public final FrameLayout coachToastCard;
    public final Toolbar toolbar;
    public final View toolbarShadow;
    /**
     * Despite its name, statusText33 is an ImageView; statusText below is the TextView.
     */
    public final ImageView statusText33;
    public final LinearLayout statusLayout;
    public final TextView statusText;

    /**
     * All four variables start null; callers supply them through the setters below.
     */
    protected HomeFragment fragment;
    protected ResumeSession session;
    protected FeedCardAdapter presenter;
    protected String title;

    /**
     * Several parameters share a type (four ImageViews, three LinearLayouts, three TextViews and
     * two plain Views). A subclass that swaps two of them still compiles but stores views under
     * the wrong names.
     */
    protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout,
            View divider,
            ImageView closeIcon,
            ImageView logoImage,
            ImageView backgroundImage,
            RelativeLayout container,
            RecyclerView recyclerView,
            TextView heading,
            LinearLayout footerLayout,
            AutoResizeTextView summaryText,
            TextView sosText,
            FrameLayout coachToastCard,
            Toolbar toolbar,
            View toolbarShadow,
            ImageView statusText33,
            LinearLayout statusLayout,
            TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.closeIcon = closeIcon;
        this.logoImage = logoImage;
        this.backgroundImage = backgroundImage;
        this.container = container;
        this.recyclerView = recyclerView;
        this.heading = heading;
        this.footerLayout = footerLayout;
        this.summaryText = summaryText;
        this.sosText = sosText;
        this.coachToastCard = coachToastCard;
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
        this.statusText33 = statusText33;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
    }

    public abstract void setFragment(HomeFragment fragment);

    public abstract void setSession(ResumeSession session);

    public abstract void setPresenter(FeedCardAdapter presenter);

    public abstract void setTitle(String title);
}
