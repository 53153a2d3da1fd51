/*
 * Binds a PlanDetailsModel's header text onto a plan screen and drives two included layouts as
 * child bindings. Model changes, full refreshes and changes reported by the children through
 * onFieldChange each mark their own dirty bit. executeBindings updates the header when needed and
 * then runs both children's pending bindings. hasPendingBindings and invalidateAll also reach into
 * both children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.model.PlanDetailsModel;

import com.airbnb.lottie.LottieAnimationView;

public class PlanDetailsBinding extends ActivityConversionPlansBinding {

  private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(11);

  private static final SparseIntArray viewsWithIds;

  private final LinearLayout bannerLayout;

  /**
   * Bit 1 means the ListLayoutBinding child changed, bit 2 the LinearContentBindingBase child, bit
   * 4 the model and bit 8 a full refresh.
   */
  private long dirtyFlags;

  static {
    // The root holds the activity_coach_packs include in slot 4, and the banner layout holds the
    // subscription_terms include in slot 3. These reach the superclass as the ListLayoutBinding
    // and LinearContentBindingBase arguments.
    includes.setIncludes(0, new String[]{"activity_coach_packs"}, new int[]{4}, new int[]{2131558441});
    includes.setIncludes(1, new String[]{"subscription_terms"}, new int[]{3}, new int[]{bot.touchkin.R.layout.subscription_terms});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(2131363108, 5);
    viewsWithIds.put(2131362072, 6);
    viewsWithIds.put(2131362078, 7);
    viewsWithIds.put(2131362152, 8);
    viewsWithIds.put(2131362151, 9);
    viewsWithIds.put(2131362639, 10);
  }

  public PlanDetailsBinding(DataBindingComponent dataBindingComponent, View bindingRoot) {
    this(dataBindingComponent, bindingRoot, ViewDataBinding.mapBindings(dataBindingComponent, bindingRoot, 11, includes, viewsWithIds));
  }

  private PlanDetailsBinding(DataBindingComponent dataBindingComponent, View view, Object[] object) {
    super(dataBindingComponent, view, 2, (ImageView) object[6], (ImageView) object[7], (RelativeLayout) object[0], (RecyclerView) object[9], (TextView) object[8], (LottieAnimationView) object[10], (ListLayoutBinding) object[4], (LinearContentBindingBase) object[3], (LinearLayout) object[5], (TextView) object[2]);
    this.dirtyFlags = -1L;
    this.rootLayout.setTag(null);
    this.bannerLayout = (LinearLayout) object[1];
    this.bannerLayout.setTag(null);
    // Marks both included bindings as contained in this one, so their rebind requests are passed
    // up to it.
    this.setContainedBinding(this.multiPlanLayout);
    this.setContainedBinding(this.termsLayout);
    this.headerTextView.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  private boolean onCoachPacksChanged(ListLayoutBinding listLayoutBinding, int i) {
    if (i == 0) {
      synchronized (this) {
        this.dirtyFlags = this.dirtyFlags | 1L;
        return true;
      }
    }
    return false;
  }

  private boolean onPrivacyTermsChanged(LinearContentBindingBase linearContentBindingBase, int i) {
    if (i == 0) {
      synchronized (this) {
        this.dirtyFlags = this.dirtyFlags | 2L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the ListLayoutBinding child and 1 the LinearContentBindingBase child. Other
    // ids return false.
    switch (localFieldId) {
      case 0:
        return onCoachPacksChanged((ListLayoutBinding) object, fieldId);
      case 1:
        return onPrivacyTermsChanged((LinearContentBindingBase) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object object) {
    boolean result = true;
    if (19 == variableId) {
      setModel((PlanDetailsModel) object);
    } else {
      result = false;
    }
    return result;
  }

  @Override
  public void setModel(PlanDetailsModel modellVar) {
    this.model = modellVar;
    synchronized (this) {
      this.dirtyFlags = this.dirtyFlags | 4L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    String headerText;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    PlanDetailsModel planDetailsModel = this.model;
    // Mask 0xc covers model and full refresh. A null model gives a null header, which clears both
    // the text and its content description.
    if ((dirtyFlags & 0xcL) == 0L || planDetailsModel == null) {
      headerText = null;
    } else {
      headerText = planDetailsModel.getHeaderText();
    }
    if ((dirtyFlags & 0xcL) != 0L) {
      TextViewBindingAdapter.setText(this.headerTextView, headerText);
      // Content descriptions exist from API level 4, so older builds only get the text.
      if (ViewDataBinding.getBuildSdkInt() >= 4) {
        this.headerTextView.setContentDescription(headerText);
      }
    }
    // The children run on every pass, whatever this binding's flags are, so their own pending
    // changes apply even when only they changed.
    ViewDataBinding.executeBindingsOn(this.termsLayout);
    ViewDataBinding.executeBindingsOn(this.multiPlanLayout);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    if (this.termsLayout.hasPendingBindings()) {
      return true;
    }
    if (this.multiPlanLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 8L;
    }
    // Both children are invalidated too, so a full refresh redraws the included layouts as well as
    // the header.
    this.termsLayout.invalidateAll();
    this.multiPlanLayout.invalidateAll();
    requestRebind();
  }
}
