/*
 * Abstract binding for a message row that exposes nine views as public final fields and keeps one
 * DataItem variable, item, which subclasses bind onto those views through setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.DataItem;

public abstract class MessageItemBinding extends ViewDataBinding {

  public final ImageView avatarImage;

  public final LinearLayout contentLayout;

  public final LinearLayout messageRow;

  public final TextView messageText;

  public final FrameLayout retryFrame;

  public final ProgressBar retryProgress;

  public final LinearLayout statusLayout;

  public final TextView starText;

  public final TextView timeText;

  /**
   * The implementing class stores the bound item here in setItem and reads it back in
   * executeBindings.
   */
  protected DataItem item;

  /**
   * Parameter names do not match the fields: retryFrameLayout is stored as retryFrame,
   * retryProgressBar as retryProgress, retryTextView as starText and timeTextView as timeText.
   */
  protected MessageItemBinding(Object object, View view, int viewId, LinearLayout messageRow, FrameLayout retryFrameLayout, LinearLayout statusLayout, TextView messageText, ImageView avatarImage, ProgressBar retryProgressBar, TextView retryTextView, TextView timeTextView, LinearLayout contentLayout) {
    super(object, view, viewId);
    this.messageRow = messageRow;
    this.retryFrame = retryFrameLayout;
    this.statusLayout = statusLayout;
    this.messageText = messageText;
    this.avatarImage = avatarImage;
    this.retryProgress = retryProgressBar;
    this.starText = retryTextView;
    this.timeText = timeTextView;
    this.contentLayout = contentLayout;
  }

  public abstract void setItem(DataItem dataItem);
}
