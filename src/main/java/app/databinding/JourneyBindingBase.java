/*
 * Declares the views of a journey layout with a collapsing app bar as public final fields, set
 * once by the constructor. It also holds two protected variables: a JourneyAdapter kept in
 * mViewModel, and a JourneyFragment. Subclasses must supply setViewModel and setFragment along
 * with all binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.JourneyAdapter;

import bot.touchkin.ui.journey.JourneyFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class JourneyBindingBase extends ViewDataBinding {
    // variables
    protected JourneyAdapter mViewModel;
    protected JourneyFragment mFragment;
    public final AppBarLayout appBar;
    public final ImageView headerImage;
    public final View scrimView;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ImageView avatarView;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final View bottomDivider;

    protected JourneyBindingBase(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout appBar
        , ImageView headerImage
        , View scrimView
        , CollapsingToolbarLayout collapsingToolbar
        , ImageView avatarView
        , RecyclerView recyclerView
        , Toolbar toolbar
        , View bottomDivider
    ) {
        // ViewDataBinding receives the root and field count before any view is assigned.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.headerImage = headerImage;
        this.scrimView = scrimView;
        this.collapsingToolbar = collapsingToolbar;
        this.avatarView = avatarView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.bottomDivider = bottomDivider;
    }
    public abstract void setViewModel(JourneyAdapter ViewModel);

    public abstract void setFragment(JourneyFragment Fragment);
}
