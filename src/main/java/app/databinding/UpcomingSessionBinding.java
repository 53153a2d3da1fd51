/*
 * Holds an icon, a title text, an action icon and a container, plus the
 * BookSessionModel.UpcomingSession they show, kept in a protected field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BookSessionModel;

public abstract class UpcomingSessionBinding extends ViewDataBinding {

  public final ImageView iconImage;

  public final TextView titleText;

  public final ImageView actionIcon;

  public final LinearLayout container;

  protected BookSessionModel.UpcomingSession upcomingSession;

  protected UpcomingSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView titleText, ImageView actionIcon, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.actionIcon = actionIcon;
    this.container = container;
  }

  /**
   * A subclass implements this to store the session in upcomingSession; how the views follow from
   * it is left to that subclass.
   */
  public abstract void setUpcomingSession(BookSessionModel.UpcomingSession upcomingSession);
}
