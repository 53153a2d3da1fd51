/*
 * Holds sixteen views of a layout with a header, a media area, a seek bar, a bottom bar and a
 * footer as public final fields. The protected constructor assigns them once, after
 * ViewDataBinding receives the binding component, root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ProgressLayoutBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView description;

  public final TextView title;

  public final LinearLayout footer;

  public final Guideline guideline;

  public final LinearLayout header;

  /**
   * May be null: a subclass can pass null for any argument, and HomeContentBindingImpl passes null
   * for this field and for animationView.
   */
  public final ProgressBar progressBar;

  public final LottieAnimationView animationView;

  public final ConstraintLayout container;

  public final ImageView image;

  public final RelativeLayout mediaLayout;

  public final AppCompatSeekBar seekBar;

  public final LinearLayout bottomBar;

  public final ImageView badge;

  public final TextView label;

  public final TextView caption;

  /**
   * Arguments are stored in the order given, so a subclass must pass the views in exactly this
   * sequence. Swapping two views of the same type, such as two of the three TextViews, would
   * compile but bind the wrong view.
   */
  protected ProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView description, TextView title, LinearLayout footer, Guideline guideline,
      LinearLayout header, ProgressBar progressBar, LottieAnimationView animationView,
      ConstraintLayout container, ImageView image, RelativeLayout mediaLayout,
      AppCompatSeekBar seekBar, LinearLayout bottomBar, ImageView badge, TextView label,
      TextView caption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.description = description;
    this.title = title;
    this.footer = footer;
    this.guideline = guideline;
    this.header = header;
    this.progressBar = progressBar;
    this.animationView = animationView;
    this.container = container;
    this.image = image;
    this.mediaLayout = mediaLayout;
    this.seekBar = seekBar;
    this.bottomBar = bottomBar;
    this.badge = badge;
    this.label = label;
    this.caption = caption;
  }
}
