/*
 * Holds typed references to the main screen's views: a coordinator with an app bar and a
 * collapsing toolbar, a bottom navigation bar, a view pager, an overlay, a container and a footer.
 * It declares no binding variables. A concrete subclass locates the views and passes them to the
 * constructor, and after that the final references never change.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.CustomViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class MainActivityBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinator;
    public final AppBarLayout appBar;
    public final ImageView logoImage;
    public final BottomNavigationView bottomNav;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ImageView toolbarImage;
    public final Toolbar toolbar;
    public final CustomViewPager viewPager;
    public final View overlay;
    public final LinearLayout container;
    public final View footer;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observed fields. Each view argument
     * is stored exactly as given, so a null argument leaves its field null for the life of the
     * binding.
     */
    protected MainActivityBinding(Object bindingComponent, View root, int localFieldCount, CoordinatorLayout coordinator, AppBarLayout appBar, ImageView logoImage, BottomNavigationView bottomNav, CollapsingToolbarLayout collapsingToolbar, ImageView toolbarImage, Toolbar toolbar, CustomViewPager viewPager, View overlay, LinearLayout container, View footer) {
        super(bindingComponent, root, localFieldCount);
        this.coordinator = coordinator;
        this.appBar = appBar;
        this.logoImage = logoImage;
        this.bottomNav = bottomNav;
        this.collapsingToolbar = collapsingToolbar;
        this.toolbarImage = toolbarImage;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.overlay = overlay;
        this.container = container;
        this.footer = footer;
    }
}
