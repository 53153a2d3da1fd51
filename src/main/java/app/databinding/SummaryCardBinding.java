/*
 * Abstract binding for a summary card that exposes six views as public final fields and binds no
 * variables.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SummaryCardBinding extends ViewDataBinding {

  public final ConstraintLayout cardLayout;

  public final TextView detailText;

  public final LinearLayout footerLayout;

  public final ImageView avatarImage;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Arguments map to fields by position, not by name: imageView becomes avatarImage,
   * cardConstraintLayout becomes cardLayout, messageText becomes titleText, subtitleTextView
   * becomes subtitleText and detailTextView becomes detailText.
   */
  protected SummaryCardBinding(Object object, View view, int viewId, ImageView imageView, ConstraintLayout cardConstraintLayout, LinearLayout footerLayout, TextView messageText, TextView subtitleTextView, TextView detailTextView) {
    super(object, view, viewId);
    this.avatarImage = imageView;
    this.cardLayout = cardConstraintLayout;
    this.footerLayout = footerLayout;
    this.titleText = messageText;
    this.subtitleText = subtitleTextView;
    this.detailText = detailTextView;
  }
}
