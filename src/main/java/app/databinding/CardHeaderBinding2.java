/*
 * Holds the five views of a card header, an icon, a ConstraintLayout and subtitle, title and
 * caption text, as public final fields. The protected constructor sets them once, after passing
 * the binding component, root and local field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardHeaderBinding2 extends ViewDataBinding {
  public final ImageView icon;

  public final ConstraintLayout root;

  public final TextView subtitle;

  public final TextView title;

  public final TextView caption;

  protected CardHeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ConstraintLayout root, TextView subtitle,
      TextView title, TextView caption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.root = root;
    this.subtitle = subtitle;
    this.title = title;
    this.caption = caption;
  }
}
