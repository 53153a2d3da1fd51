/*
 * Declares ten views of an onboarding screen and a protected screen field. A subclass maps the
 * views in its constructor and implements setScreen to store the screen and bind it. getScreen
 * returns whatever was last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.UserModel;

/**
 * Base class for the partner onboarding layout (activity_gp_screen): its views, and the screen a
 * subclass binds.
 */
public abstract class OnboardingScreenBinding2 extends ViewDataBinding {

    public final FrameLayout backgroundLayout;
    public final TextView titleView;
    public final TextView tagText;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final LinearLayout containerLayout;
    public final LinearLayout contentLayout;
    public final RecyclerView listView;
    public final TextView ctaText;
    public final LinearLayout footerLayout;

    /**
     * Starts null; getScreen returns it as it is.
     */
    protected UserModel.OnboardingScreen mScreen;

    protected OnboardingScreenBinding2(Object bindingComponent, View root, int localFieldCount,
            FrameLayout backgroundLayout, TextView titleView, TextView tagText, ImageView iconView,
            TextView subtitleView, LinearLayout containerLayout, LinearLayout contentLayout,
            RecyclerView listView, TextView ctaText, LinearLayout footerLayout) {
        // The base is set up first; each view field is final and assigned once, so a binding never
        // swaps its views.
        super(bindingComponent, root, localFieldCount);
        this.backgroundLayout = backgroundLayout;
        this.titleView = titleView;
        this.tagText = tagText;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.containerLayout = containerLayout;
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.ctaText = ctaText;
        this.footerLayout = footerLayout;
    }

    public abstract void setScreen(UserModel.OnboardingScreen screen);

    /**
     * Returns the last screen stored, or null if none was stored, and does not trigger a rebind.
     */
    public UserModel.OnboardingScreen getScreen() {
        return mScreen;
    }
}
