/*
 * Declares the views and the model slot for a dismiss layout; the constructor only stores four
 * views, and a subclass supplies setDismissModel and the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlanDetailsModel;

/**
 * Base binding for the dismiss layout; dismissModel holds the bound model.
 */
public abstract class DismissPlanBinding extends ViewDataBinding {
  protected PlanDetailsModel.DismissModel dismissModel;

  public final TextView titleText;

  public final ImageView iconView;

  public final Guideline guideline;

  public final TextView actionText;

  protected DismissPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView iconView, Guideline guideline, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconView = iconView;
    this.guideline = guideline;
    this.actionText = actionText;
  }

  /**
   * Abstract and nullable, so what storing or clearing the model triggers is decided by the
   * subclass.
   */
  public abstract void setDismissModel(@Nullable PlanDetailsModel.DismissModel dismissModel);
}
