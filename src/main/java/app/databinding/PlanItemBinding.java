/*
 * Abstract base for a plan card binding: it stores the card's views in public final fields and
 * keeps the bound item in mItem. getItem returns whatever mItem holds, so it reflects setItem only
 * if the subclass's setItem writes that field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PlanItemBinding extends ViewDataBinding {
  public final androidx.cardview.widget.CardView cardView;
  public final android.view.View divider;
  public final android.widget.ImageView iconView;
  public final android.widget.TextView priceText;
  public final android.widget.TextView titleText;
  public final android.widget.LinearLayout container;
  protected bot.touchkin.model.PlansModel.Item mItem;

  protected PlanItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView iconView,
      android.widget.TextView titleText,
      android.view.View divider,
      androidx.cardview.widget.CardView cardView,
      android.widget.TextView priceText,
      android.widget.LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleText = titleText;
    this.divider = divider;
    this.cardView = cardView;
    this.priceText = priceText;
    this.container = container;
  }
  /**
   * Implemented by the subclass, and accepts null.
   */
  public abstract void setItem(@Nullable bot.touchkin.model.PlansModel.Item item);
  public bot.touchkin.model.PlansModel.Item getItem() {
      return mItem;
  }
}
