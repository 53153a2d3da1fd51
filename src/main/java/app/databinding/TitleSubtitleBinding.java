/*
 * Abstract binding base that stores a title TextView and two AppCompatTextView references,
 * subtitle and action, handed in by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleSubtitleBinding extends ViewDataBinding {

  // views with ids
  @NonNull
  public final TextView titleView;
  @NonNull
  public final AppCompatTextView subtitleView;
  @NonNull
  public final AppCompatTextView actionView;

  protected TitleSubtitleBinding(Object bindingComponent, View root, int localFieldCount,
      TextView titleView, androidx.appcompat.widget.AppCompatTextView subtitleView,
      AppCompatTextView actionView) {
    super(bindingComponent, root, localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionView = actionView;
  }
}
