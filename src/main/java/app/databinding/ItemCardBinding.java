/*
 * Declares the views of an item card and the Item they show: a badge text, three image views, a
 * CardView, a LinearLayout and three text views. The constructor forwards the binding component,
 * root and local field count to ViewDataBinding and stores each view. setItem is abstract;
 * ItemCardBindingImpl's version stores the value in mItem, which getItem returns.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.Item;

public abstract class ItemCardBinding extends ViewDataBinding {
  public final TextView badgeText;

  public final CardView cardView;

  public final LinearLayout container;

  public final ImageView leftIcon;

  public final TextView subtitleText;

  public final TextView titleText;

  public final ImageView rightIcon;

  public final ImageView logoImage;

  public final TextView secondaryTitle;

  /**
   * Null until set; ItemCardBindingImpl binds a null item as one with no fields, hiding the icon,
   * subtitle and container.
   */
  protected Item mItem;

  protected ItemCardBinding(Object _bindingComponent, final View _root, final int _localFieldCount,
      final TextView badgeText, final ImageView leftIcon, final ImageView rightIcon,
      final ImageView logoImage, final CardView cardView, final LinearLayout container,
      final TextView subtitleText, final TextView titleText, final TextView secondaryTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeText = badgeText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.logoImage = logoImage;
    this.cardView = cardView;
    this.container = container;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.secondaryTitle = secondaryTitle;
  }

  public abstract void setItem(Item item);
  /**
   * Returns the stored field as is, so it is null before setItem runs.
   */
  public Item getItem() {
      return mItem;
  }
}
