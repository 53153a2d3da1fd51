/*
 * Shows one card: from a HomeViewModel and an integer count it picks a card, loads that card's
 * background image into an ImageView and puts its category title into a TextView. setCount and
 * setOnboarding, or setVariable with id 60 or 85, store the value, set a dirty bit, notify
 * listeners and request a rebind. executeBindings then snapshots and clears the flags under the
 * lock and recomputes both values. A null at any step of the chain from model to card to
 * background leaves the image URL or title null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;
import app.binding.adapters.ViewStyler;

public class CardItemBindingImpl2 extends OnboardingBinding6 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 3 to 5; the root in slot 0 and the label and icon in slots 1 and 2 have no
    // entry here.
    sViewsWithIds.put(2131363347, 3);
    sViewsWithIds.put(2131362023, 4);
    sViewsWithIds.put(2131362875, 5);
  }
  // bit 0: count changed, bit 1: onboarding item changed, bit 2: full rebind
  private long mDirtyFlags = -1L;
  // views
  private final ConstraintLayout container;

  public CardItemBindingImpl2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private CardItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (ImageView) bindings[2]
      , (ConstraintLayout) bindings[4]
      , (ImageView) bindings[5]
      , (View) bindings[3]
      , (TextView) bindings[1]
      );
    this.iconView.setTag(null);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.labelView.setTag(null);
    setRootTag(root);
    // Calling invalidateAll after the fields are assigned replaces the all-ones initial flags with
    // bit 2, so the first pass binds everything.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and zeroing under the lock means a setter that runs during the pass sets fresh
        // bits for the next rebind instead of having them wiped.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        Integer count = mCount;
        HomeViewModel onboardingItem = mOnboardingItem;
        String backgroundImageUrl = null;
        String onboardingItemCategoryTitle = null;

        // The mask 0x7 covers all three bits, so any setter or a full invalidation recomputes both
        // outputs; there is no partial update per variable.
        if ((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns a null count into 0, so with no count set the card at index 0 is
                // requested.
                int countIntValue = ViewDataBinding.safeUnbox(count);
                CardsItem onboardingItemCardAtCountIntValue = null;
                if (onboardingItem != null) {
                    onboardingItemCardAtCountIntValue = onboardingItem.getCardAt(countIntValue);
                }

                CardsItem.Background background = null;
                if (onboardingItemCardAtCountIntValue != null) {
                    background = onboardingItemCardAtCountIntValue.getBackground();
                    onboardingItemCategoryTitle = onboardingItemCardAtCountIntValue.getCategoryTitle();
                }

                if (background != null) {
                    backgroundImageUrl = background.getImageUrl();
                }
        }

        // Both views are always written together, so a null title goes to setText and a null URL
        // goes to ViewStyler.loadImage as they are.
        if ((dirtyFlags & 0x7L) != 0) {
            ViewStyler.loadImage(this.iconView, backgroundImageUrl);
            TextViewBindingAdapter.setText(this.labelView, onboardingItemCategoryTitle);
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
        // Bit 2 alone still passes the 0x7 test in executeBindings, which forces both views to
        // refresh.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The ids 60 and 85 are the same values setCount and setOnboarding pass to
        // notifyPropertyChanged; any other id returns false so the caller can tell the variable
        // was not taken.
        if (60 == variableId) {
          setCount((Integer) variable);
        }
        else if (85 == variableId) {
          setOnboarding((HomeViewModel) variable);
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
    public void setCount(Integer Count) {
        this.mCount = Count;
        synchronized(this) {
          // Bits are ORed in rather than assigned, so a pending model change survives a later
          // count change. For example, setOnboarding followed by setCount leaves 0x3.
          mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setOnboarding(HomeViewModel Onboarding) {
        this.mOnboardingItem = Onboarding;
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }
}
