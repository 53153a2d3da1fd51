/*
 * Declares the views of a banner layout and the view model a subclass binds into them. The layout
 * is a card with an image, a title, a description, a progress bar, and action and cross rows.
 * Subclasses pass every view once through the constructor and implement setViewModel.
 */
package inapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import viewmodel.InAppViewModel;

public abstract class InAppBannerBinding extends ViewDataBinding {
  public final LinearLayout actionLayout;

  public final ImageView bannerImage;

  public final CardView cardView;

  public final LinearLayout contentLayout;

  public final LinearLayout crossLayout;

  public final TextView descriptionText;

  public final ImageView iconImage;

  public final ProgressBar progressBar;

  public final ConstraintLayout rootLayout;

  public final TextView titleText;

  /**
   * Read by subclass bindings during a rebind; setViewModel is the path that also marks the
   * binding dirty.
   */
  protected InAppViewModel viewModel;

  /**
   * _localFieldCount is how many observable slots the subclass tracks; the views are stored
   * exactly as passed.
   */
  protected InAppBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, ImageView iconImage, LinearLayout actionLayout,
      CardView cardView, ConstraintLayout rootLayout, ImageView bannerImage,
      ProgressBar progressBar, TextView titleText, TextView descriptionText,
      LinearLayout crossLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.actionLayout = actionLayout;
    this.cardView = cardView;
    this.rootLayout = rootLayout;
    this.bannerImage = bannerImage;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.crossLayout = crossLayout;
  }

  public abstract void setViewModel(InAppViewModel viewModel);
}
