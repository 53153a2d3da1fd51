/*
 * Shows one onboarding screen. setOnboardingScreen stores a UserModel.OnboardingScreen and marks
 * it dirty, and the next executeBindings pass writes its subtitle, title and image URL into three
 * views. The dirty word uses bit 0 for a new screen and bit 1 for invalidateAll, and either bit
 * rebinds all three views. The constructor maps an eight-slot array from the inflated layout and
 * calls invalidateAll, so the first pass runs even when no screen has been set.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.UserModel;
import bot.touchkin.utils.AutoResizeTextView;

public class OnboardingBindingImpl extends OnboardingScreenBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Four views, in slots 4 to 7, are found by id; they are passed to the parent but never bound
   * here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131362432, 4);
    sViewsWithIds.put(2131362433, 5);
    sViewsWithIds.put(2131363367, 6);
    sViewsWithIds.put(2131362614, 7);
  }

  private final ScrollView rootScroll;

  private long mDirtyFlags = -1L;

  public OnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Slot 0 is the root ScrollView, slots 1 to 3 are the three views whose tags the constructor
    // clears, and slots 4 to 7 are the id-mapped ones.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private OnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (Guideline) bindings[4]
        , (Guideline) bindings[5]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[6]
        , (AutoResizeTextView) bindings[3]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        );
    // Only the root and the three bound views carry tags to clear.
    this.rootScroll = (ScrollView) bindings[0];
    this.rootScroll.setTag(null);
    this.descriptionView.setTag(null);
    this.footerView.setTag(null);
    this.imageView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Take and reset the flags atomically, so a screen set during this pass schedules another
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    UserModel.OnboardingScreen onboardingScreen = mOnboardingScreen;
    java.lang.String imageOnboardingScreenImageUrl = null;
    java.lang.String onboardingScreenTitle = null;
    java.lang.String onboardingScreenSubtitle = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null screen leaves all three strings null, so the views receive null text and a null
      // image URL.
      if (onboardingScreen != null) {
        // read onboardingScreen.title
        onboardingScreenTitle = onboardingScreen.getTitle();
        // read onboardingScreen.subtitle
        onboardingScreenSubtitle = onboardingScreen.getSubtitle();
        // read onboardingScreen.imageUrl
        imageOnboardingScreenImageUrl = onboardingScreen.getImageUrl();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The subtitle goes to descriptionView and the title to footerView, not the other way round.
      TextViewBindingAdapter.setText(this.descriptionView, onboardingScreenSubtitle);
      TextViewBindingAdapter.setText(this.footerView, onboardingScreenTitle);
      ViewStyler.loadImage(this.imageView, imageOnboardingScreenImageUrl);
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
      // Plain assignment is enough: bit 1 already forces every view to rebind, which covers any
      // pending bit 0.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int localFieldId, Object variable) {
    boolean variableSet = true;
    // Only id 50 is accepted; any other id returns false.
    if (50 == localFieldId) {
      setOnboardingScreen((UserModel.OnboardingScreen) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnboardingScreen(UserModel.OnboardingScreen OnboardingScreen) {
    this.mOnboardingScreen = OnboardingScreen;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id 50 that setVariable routes here; the views update only when the scheduled
    // pass runs.
    notifyPropertyChanged(50);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object,
      int fieldId) {
    // Nothing observable is watched, so field changes never trigger a rebind.
    return false;
  }

  /* flag mapping
      flag 0 (0x1L): onboardingScreen
      flag 1 (0x2L): null
    flag mapping end*/
}
