/*
 * Shows one review: a RatingBar and a TextView are filled from a PlanDetailsModel.Reviews, with
 * the text parsed as HTML. setReviews, or setVariable with id 62, stores the model, sets bit 0,
 * notifies listeners and asks for a rebind. executeBindings then swaps out the flags under the
 * lock and writes both views. A null model leaves the text null and the rating at 0.0.
 */
package app.databinding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.model.PlanDetailsModel;

public class ReviewBindingImpl extends ReviewsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }
  // bit 0: reviews changed, bit 1: full rebind
  private long mDirtyFlags = -1L;
  // views
  private final LinearLayout container;
  private final TextView review;

  public ReviewBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ReviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (RatingBar) bindings[1]
      );
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    // The review TextView is kept private to this class, while the RatingBar is exposed through
    // the superclass field.
    this.review = (TextView) bindings[2];
    this.review.setTag(null);
    this.ratingBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        PlanDetailsModel.Reviews reviews = this.reviews;
        String reviewsReview = null;
        CharSequence reviewsReviewHtml = null;
        // 0.0f is the rating shown when no reviews object is set.
        float reviewsRating = 0.0f;

        if ((dirtyFlags & 0x3L) != 0) {
            if (reviews != null) {
                reviewsReview = reviews.getReview();
                reviewsRating = reviews.getRating();
            }
            // Html.fromHtml turns the markup into styled text, so "<b>Great</b>" shows Great in
            // bold; a null review stays null and is never parsed.
            reviewsReviewHtml = reviewsReview != null ? Html.fromHtml(reviewsReview) : null;
        }

        // The mask 0x3 matches either a new reviews object or a full invalidation, and both views
        // are always rewritten together.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.review, reviewsReviewHtml);
            RatingBarBindingAdapter.setRating(this.ratingBar, reviewsRating);
        }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning bit 1 instead of ORing loses nothing, because every pass recomputes from the
        // current reviews field.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 62 returns false and leaves the bound reviews unchanged.
        if (62 == variableId) {
          setReviews((PlanDetailsModel.Reviews) variable);
        }
        else {
          variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setReviews(PlanDetailsModel.Reviews Reviews) {
        this.reviews = Reviews;
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
}
