/*
 * Abstract binding holding one ImageView plus two nullable strings, text and mSubtitle, which
 * SubtitleBinding fills through setTitle and setSubtitle; only the image view comes in through the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @Nullable
  protected String text;

  @Nullable
  protected String mSubtitle;

  protected ImageTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
