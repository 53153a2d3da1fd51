/*
 * Declares typed references to the views of a tool screen: an AppBarLayout, a
 * CollapsingToolbarLayout and two Toolbars, header and body FrameLayouts, a bottom RelativeLayout,
 * a Lottie animation view, a RecyclerView, two guidelines, and several image and text views. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * stores all twenty-two views in final fields. The ToolModel they show is held in mModel, and
 * setModel is declared abstract.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.ToolModel;
import bot.touchkin.utils.AutoResizeTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ToolBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final ImageView logoImage;

  public final TextView titleText;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final ImageView bottomLeftToggle;

  public final ImageView shareButton;

  public final Toolbar toolbar;

  public final ConstraintLayout contentLayout;

  public final FrameLayout bodyContainer;

  public final RelativeLayout bottomBar;

  public final Guideline endGuideline;

  public final Guideline startGuideline;

  public final FrameLayout headerContainer;

  public final LottieAnimationView rotatingIcon;

  public final RecyclerView recommendationList;

  public final TextView descriptionText;

  public final TextView nameText;

  public final Toolbar secondaryToolbar;

  /**
   * The one view that ToolBindingImpl binds; its background gradient follows mModel.
   */
  public final ImageView backgroundImage;

  public final TextView subtitleText;

  public final AutoResizeTextView bottomRightAuthorText;

  public final AutoResizeTextView bottomRightSubtitleText;

  /**
   * No getter is declared; ToolBindingImpl reads the field directly in its binding pass.
   */
  protected ToolModel mModel;

  /**
   * The parameter order differs from the field order, and ToolBindingImpl passes each slot of its
   * bindings array by position, so reordering these parameters means reordering those casts too.
   */
  protected ToolBinding(Object _bindingComponent, final View _root, final int _localFieldCount,
      final AppBarLayout appBar, final ImageView logoImage, final TextView titleText,
      final CollapsingToolbarLayout collapsingToolbar, final ImageView bottomLeftToggle,
      final ImageView shareButton, final Toolbar toolbar, final ConstraintLayout contentLayout,
      final FrameLayout bodyContainer, final RelativeLayout bottomBar,
      final Guideline endGuideline, final Guideline startGuideline,
      final FrameLayout headerContainer, final LottieAnimationView rotatingIcon,
      final RecyclerView recommendationList, final TextView descriptionText,
      final TextView nameText, final Toolbar secondaryToolbar, final ImageView backgroundImage,
      final TextView subtitleText, final AutoResizeTextView bottomRightAuthorText,
      final AutoResizeTextView bottomRightSubtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.collapsingToolbar = collapsingToolbar;
    this.bottomLeftToggle = bottomLeftToggle;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
    this.bodyContainer = bodyContainer;
    this.bottomBar = bottomBar;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.headerContainer = headerContainer;
    this.rotatingIcon = rotatingIcon;
    this.recommendationList = recommendationList;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
    this.secondaryToolbar = secondaryToolbar;
    this.backgroundImage = backgroundImage;
    this.subtitleText = subtitleText;
    this.bottomRightAuthorText = bottomRightAuthorText;
    this.bottomRightSubtitleText = bottomRightSubtitleText;
  }

  /**
   * ToolBindingImpl's version stores the model, marks it dirty and schedules a rebind rather than
   * updating the views at once.
   */
  public abstract void setModel(ToolModel model);
}
