/*
 * Abstract binding base holding a RatingBar supplied by the subclass constructor and a protected
 * Reviews value; setReviews is left for a subclass to implement.
 */
package app.databinding;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlanDetailsModel;

public abstract class ReviewsBinding extends ViewDataBinding {
  @NonNull
  public final RatingBar ratingBar;

  protected PlanDetailsModel.Reviews reviews;

  protected ReviewsBinding(Object bindingComponent, View root, int localFieldCount,
      RatingBar ratingBar) {
    super(bindingComponent, root, localFieldCount);
    this.ratingBar = ratingBar;
  }

  public abstract void setReviews(@Nullable PlanDetailsModel.Reviews reviews);
}
