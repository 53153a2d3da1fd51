/*
 * Base binding for an icon-and-label layout, holding the two views and the text variable that a
 * subclass binds into the label.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding3 extends ViewDataBinding {
  public final ImageView icon;

  public final AppCompatTextView label;

  protected String text;

  protected ImageTextBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }
}
