/*
 * Declares the views of a two-card item layout (two CardViews, three image views, a label TextView
 * and three AutoResizeTextViews) together with the Item they display. The constructor forwards the
 * binding component, root view and local field count to ViewDataBinding and stores each view in a
 * final field. setItem is abstract, and getItem returns whatever mItem holds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.Item;
import bot.touchkin.utils.AutoResizeTextView;

public abstract class ItemGridBinding extends ViewDataBinding {
  public final CardView firstCard;

  public final ImageView leftImage;

  public final TextView labelText;

  public final ImageView topImage;

  public final AutoResizeTextView subtitleText;

  public final AutoResizeTextView titleText;

  public final ImageView bottomImage;

  public final AutoResizeTextView footerText;

  public final CardView secondCard;

  /**
   * Starts null; only a subclass assigns it.
   */
  protected Item mItem;

  protected ItemGridBinding(Object _bindingComponent, final View _root, final int _localFieldCount,
      final ImageView leftImage, final ImageView topImage, final ImageView bottomImage,
      final CardView firstCard, final CardView secondCard, final TextView labelText,
      final AutoResizeTextView titleText, final AutoResizeTextView subtitleText,
      final AutoResizeTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.topImage = topImage;
    this.bottomImage = bottomImage;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.labelText = labelText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  public abstract void setItem(Item item);
  public Item getItem() {
      return mItem;
  }
}
