/*
 * Binds a ToolModel to the tool screen, but only its background gradient. setModel stores the
 * model and marks it dirty, and the next executeBindings pass walks model, background, gradient
 * and colors, then hands the color list to ViewStyler.setTopBottomGradient for backgroundImage.
 * Every other view is located by id and passed to ToolBinding untouched. Dirty bit 0 means a new
 * model and bit 1 a full invalidation; the constructor calls invalidateAll so a first pass always
 * runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolModel;
import bot.touchkin.utils.AutoResizeTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

public class ToolBindingImpl extends ToolBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Twenty-one view ids map to slots 2 to 22 and those views are found by id, which leaves slot 0
   * for the root and slot 1 for the tagged backgroundImage.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131361897, 2);
    sViewsWithIds.put(2131362111, 3);
    sViewsWithIds.put(2131362415, 4);
    sViewsWithIds.put(2131363230, 5);
    sViewsWithIds.put(2131363358, 6);
    sViewsWithIds.put(2131363328, 7);
    sViewsWithIds.put(2131362362, 8);
    sViewsWithIds.put(2131363346, 9);
    sViewsWithIds.put(2131361920, 10);
    sViewsWithIds.put(2131362954, 11);
    sViewsWithIds.put(2131361966, 12);
    sViewsWithIds.put(2131362633, 13);
    sViewsWithIds.put(2131362622, 14);
    sViewsWithIds.put(2131362286, 15);
    sViewsWithIds.put(2131362451, 16);
    sViewsWithIds.put(2131362452, 17);
    sViewsWithIds.put(2131362259, 18);
    sViewsWithIds.put(2131362257, 19);
    sViewsWithIds.put(2131362258, 20);
    sViewsWithIds.put(2131363435, 21);
    sViewsWithIds.put(2131363433, 22);
  }

  private final CoordinatorLayout rootCoordinator;

  private long mDirtyFlags = -1L;

  public ToolBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Twenty-three slots: the root, one tagged view and the twenty-one id-mapped ones.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private ToolBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match the view type at its slot, and the order must follow ToolBinding's
    // constructor parameters; note that the two AutoResizeTextViews come from slots 22 and then
    // 21.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[2]
        , (ImageView) bindings[10]
        , (TextView) bindings[12]
        , (CollapsingToolbarLayout) bindings[3]
        , (ImageView) bindings[19]
        , (ImageView) bindings[20]
        , (Toolbar) bindings[18]
        , (ConstraintLayout) bindings[15]
        , (FrameLayout) bindings[8]
        , (RelativeLayout) bindings[4]
        , (Guideline) bindings[16]
        , (Guideline) bindings[17]
        , (FrameLayout) bindings[14]
        , (LottieAnimationView) bindings[13]
        , (RecyclerView) bindings[11]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (Toolbar) bindings[9]
        , (ImageView) bindings[1]
        , (TextView) bindings[6]
        , (AutoResizeTextView) bindings[22]
        , (AutoResizeTextView) bindings[21]
        );
    this.rootCoordinator = (CoordinatorLayout) bindings[0];
    this.rootCoordinator.setTag(null);
    // Only backgroundImage carries a binding tag, so it is the only child whose tag is cleared.
    this.backgroundImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and reset under the lock, so a setModel during this pass is not lost; it sets a new
      // bit and requests another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ToolModel model = mModel;
    List<String> modelBackgroundGradientColors = null;
    CardsItem.Background modelBackground = null;
    CardsItem.GradientColor modelBackgroundGradient = null;

    // Bits 0 and 1 both lead to the same rebind of the single bound view.
    if ((dirtyFlags & 0x3L) != 0) {
      if (model != null) {
        // read model.background
        modelBackground = model.getBackground();
      }

      // Each step guards the next, so a null model, background or gradient leaves the colors null
      // instead of throwing.
      if (modelBackground != null) {
        // read model.background.gradient
        modelBackgroundGradient = modelBackground.getGradient();
      }

      if (modelBackgroundGradient != null) {
        // read model.background.gradient.colors
        modelBackgroundGradientColors = modelBackgroundGradient.getColors();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Runs even when the colors are null, so clearing the model still reaches ViewStyler; how a
      // null list is handled is up to that adapter.
      ViewStyler.setTopBottomGradient(this.backgroundImage, modelBackgroundGradientColors);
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
      // Assigning bit 1 alone is enough, since it already forces the gradient to be recomputed.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int localFieldId, Object variable) {
    boolean variableSet = true;
    // Only id 78 sets the model; any other id returns false.
    if (78 == localFieldId) {
      setModel((ToolModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(ToolModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id 78 as setVariable; the actual view changes wait for executeBindings.
    notifyPropertyChanged(78);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object,
      int fieldId) {
    // With no observable fields registered, there are no changes to handle.
    return false;
  }

  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}
