/*
 * Holds an icon ImageView and a LinearLayout container that a subclass fills once through the
 * constructor; it declares no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ImageLinearBinding extends ViewDataBinding {

  public final ImageView icon;

  public final LinearLayout container;

  protected ImageLinearBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
  }
}
