/*
 * Abstract binding for the home content layout. It exposes fourteen views as public final fields,
 * among them an app bar with a collapsing toolbar, two RecyclerViews, emptyLayout and a loading
 * indicator. It also holds two child bindings for included layouts. HomeScreenBinding builds it by
 * casting slots of its mapped bindings array into the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class MainContentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView avatarView;

  /**
   * A child binding rather than a view: HomeScreenBinding registers it with setContainedBinding
   * and cascades invalidateAll, hasPendingBindings and executeBindings to it.
   */
  @NonNull
  public final ConsentBannerBinding consentBanner;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RecyclerView sessionList;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView actionText;

  /**
   * The second child binding, handled the same way as consentBanner.
   */
  @NonNull
  public final UpcomingSessionBinding upcomingSession;

  /**
   * The sixteen view and binding arguments are assigned positionally, so HomeScreenBinding's casts
   * must follow exactly this order.
   */
  protected MainContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView avatarView, ConsentBannerBinding consentBanner,
      LinearLayout containerLayout, RecyclerView sessionList,
      CollapsingToolbarLayout collapsingToolbar, TextView titleText,
      AVLoadingIndicatorView loadingIndicator, TextView subtitleText,
      CoordinatorLayout coordinator, RelativeLayout emptyLayout, RecyclerView secondList,
      TextView emptyText, Toolbar toolbar, TextView actionText,
      UpcomingSessionBinding upcomingSession) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.avatarView = avatarView;
    this.consentBanner = consentBanner;
    this.containerLayout = containerLayout;
    this.sessionList = sessionList;
    this.collapsingToolbar = collapsingToolbar;
    this.titleText = titleText;
    this.loadingIndicator = loadingIndicator;
    this.subtitleText = subtitleText;
    this.coordinator = coordinator;
    this.emptyLayout = emptyLayout;
    this.secondList = secondList;
    this.emptyText = emptyText;
    this.toolbar = toolbar;
    this.actionText = actionText;
    this.upcomingSession = upcomingSession;
  }
}
