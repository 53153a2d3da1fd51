/*
 * Holds the thumbnail, container, play icon and auto-resizing label of an item layout, plus an
 * Item model as a bindable input. A subclass supplies the found views through the protected
 * constructor once ViewDataBinding is set up.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.Item;

public abstract class AbstractItemBinding extends ViewDataBinding {
    public final android.widget.ImageView thumbnail;
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    public final android.widget.ImageView playIcon;
    public final bot.touchkin.utils.AutoResizeTextView labelText;
  /**
   * No code here assigns mItem, so it stays null until a subclass sets it.
   */
  protected Item mItem;

  protected AbstractItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView thumbnail,
        androidx.constraintlayout.widget.ConstraintLayout container,
        android.widget.ImageView playIcon,
        bot.touchkin.utils.AutoResizeTextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.container = container;
        this.playIcon = playIcon;
        this.labelText = labelText;
    }
}
