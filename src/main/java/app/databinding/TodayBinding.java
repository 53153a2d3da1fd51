/*
 * Declares the view references of the Today screen layout, including its toolbar, header, avatar,
 * card and list, and three variables: the feed data, a resumable session and a TodayFragment.
 * Subclasses find the views, pass them in the parameter order below and implement the three
 * setters.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.FeedData;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.ui.onboarding.v2.TodayFragment;

public abstract class TodayBinding extends ViewDataBinding {
    /**
     * Receives the constructor parameter named root, so the first LinearLayout passed in is
     * exposed as resumeSnackbar.
     */
    public final android.widget.LinearLayout resumeSnackbar;
    public final android.view.View divider;
    public final androidx.constraintlayout.widget.ConstraintLayout header;
    public final android.widget.ImageView avatar;
    public final android.widget.ImageView icon;
    public final android.widget.RelativeLayout toolbarLayout;
    public final android.widget.TextView title;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.ImageView imageButton;
    public final androidx.cardview.widget.CardView card;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.ImageView backButton;
    protected FeedData mFeed;
    protected ResumeSession mSession;
    protected TodayFragment mFragment;

    /**
     * Callers must pass the views in this exact order; each one is assigned to the field of the
     * same name, except root.
     */
    protected TodayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout root
        , android.view.View divider
        , androidx.constraintlayout.widget.ConstraintLayout header
        , android.widget.ImageView avatar
        , android.widget.ImageView icon
        , android.widget.RelativeLayout toolbarLayout
        , android.widget.TextView title
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.ImageView imageButton
        , androidx.cardview.widget.CardView card
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.ImageView backButton
    ) {
        // _localFieldCount is the number of observable fields the subclass will watch and is
        // passed on unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.resumeSnackbar = root;
        this.divider = divider;
        this.header = header;
        this.avatar = avatar;
        this.icon = icon;
        this.toolbarLayout = toolbarLayout;
        this.title = title;
        this.recyclerView = recyclerView;
        this.imageButton = imageButton;
        this.card = card;
        this.toolbar = toolbar;
        this.backButton = backButton;
    }
    public abstract void setFeed(FeedData feed);
    public abstract void setSession(ResumeSession session);
    public abstract void setFragment(TodayFragment fragment);
}
