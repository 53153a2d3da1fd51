/*
 * Keeps typed references to a coach card's views (the CardView root, a ConstraintLayout and three
 * text views) so callers reach them without lookups. The constructor hands the binding component,
 * root view and local field count to ViewDataBinding, then stores each view. Three protected
 * variables hold a position, a selected flag and a CoachViewModel for subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.coach.CoachViewModel;

public abstract class CoachCardBinding extends ViewDataBinding {
  public final CardView cardRoot;

  public final ConstraintLayout contentLayout;

  public final TextView tagText;

  public final TextView subtitleText;

  public final TextView titleText;

  protected Integer mPosition;

  protected Boolean mSelected;

  protected CoachViewModel mCoach;

  protected CoachCardBinding(Object _bindingComponent, final View _root,
      final int _localFieldCount, final CardView cardRoot, final ConstraintLayout contentLayout,
      final TextView tagText, final TextView subtitleText, final TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRoot = cardRoot;
    this.contentLayout = contentLayout;
    this.tagText = tagText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
