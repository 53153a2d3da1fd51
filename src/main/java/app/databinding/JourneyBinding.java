/*
 * Abstract binding base for a journey screen with a collapsing app bar. It stores the app bar,
 * background image, scrim, collapsing toolbar, recycler view, toolbar and status-bar scrim views
 * given by a subclass constructor. It declares setters for a JourneyAdapter, held in viewModel,
 * and for the JourneyActivity. Subclasses implement the setters; the protected fields have no
 * getters here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.JourneyAdapter;
import bot.touchkin.ui.journey.JourneyActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class JourneyBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final ImageView backgroundImage;
    public final View scrim;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final View statusBarScrim;
    /**
     * Typed as JourneyAdapter despite its name, so whatever is bound here must be a
     * JourneyAdapter.
     */
    protected JourneyAdapter viewModel;
    protected JourneyActivity activity;
    protected JourneyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar, ImageView backgroundImage, View scrim
        , CollapsingToolbarLayout collapsingToolbar, RecyclerView recyclerView, Toolbar toolbar
        , View statusBarScrim) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.backgroundImage = backgroundImage;
        this.scrim = scrim;
        this.collapsingToolbar = collapsingToolbar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.statusBarScrim = statusBarScrim;
    }
    public abstract void setViewModel(JourneyAdapter viewModel);
    public abstract void setActivity(JourneyActivity activity);
}
