/*
 * Keeps typed references to five ImageView icons plus a LinearLayout field, so callers can set
 * each icon directly. The constructor forwards the binding component, root and local field count
 * to ViewDataBinding and stores each view. There are no data variables, so nothing in this class
 * binds data.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class IconRowBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final ImageView fifthIcon;

  public final ImageView firstIcon;

  public final ImageView fourthIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  protected IconRowBinding(Object _bindingComponent, final View _root, final int _localFieldCount,
      final LinearLayout container, final ImageView firstIcon, final ImageView secondIcon,
      final ImageView thirdIcon, final ImageView fourthIcon, final ImageView fifthIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
  }
}
