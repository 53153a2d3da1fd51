/*
 * Gives typed access to fifteen views of one content layout (layouts, icons and text views), each
 * held in a public final field. The constructor takes the binding component, the root view and the
 * observable local field count for ViewDataBinding, then the views in a fixed parameter order. No
 * model variable or setter is declared, so code using this binding works on the view fields
 * directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ContentOverviewBinding extends ViewDataBinding {
  public final ConstraintLayout containerLayout;

  public final LinearLayout infoLayout;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final LinearLayout actionLayout;

  public final ConstraintLayout cardLayout;

  public final TextView titleText;

  public final LinearLayout bottomLayout;

  public final FrameLayout overlayFrame;

  public final ImageView closeIcon;

  public final RelativeLayout bannerLayout;

  public final ImageView badgeIcon;

  public final TextView primaryText;

  public final TextView secondaryText;

  /**
   * A subclass must pass the views in exactly this parameter order. Several share a type, such as
   * the five ImageViews, so swapping two arguments still compiles but wires the wrong view to a
   * field.
   */
  protected ContentOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerLayout, LinearLayout infoLayout, ImageView firstIcon,
      ImageView secondIcon, ImageView thirdIcon, LinearLayout actionLayout,
      ConstraintLayout cardLayout, TextView titleText, LinearLayout bottomLayout,
      FrameLayout overlayFrame, ImageView closeIcon, RelativeLayout bannerLayout,
      ImageView badgeIcon, TextView primaryText, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.infoLayout = infoLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.actionLayout = actionLayout;
    this.cardLayout = cardLayout;
    this.titleText = titleText;
    this.bottomLayout = bottomLayout;
    this.overlayFrame = overlayFrame;
    this.closeIcon = closeIcon;
    this.bannerLayout = bannerLayout;
    this.badgeIcon = badgeIcon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
