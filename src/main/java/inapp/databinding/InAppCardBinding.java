/*
 * Base binding for an in-app card: stores the container, icon background, text container, image
 * and label views passed by the subclass, plus the InAppModel that the subclass binds.
 */
package inapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

public abstract class InAppCardBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final ImageView iconBackground;

  public final ImageView image;

  public final LinearLayout textContainer;

  public final TextView label;

  /**
   * No setter is declared here; the subclass supplies setModel, which assigns this field and
   * requests a rebind.
   */
  protected InAppModel model;

  protected InAppCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageView iconBackground, LinearLayout textContainer, ImageView image,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.iconBackground = iconBackground;
    this.textContainer = textContainer;
    this.image = image;
    this.label = label;
  }
}
