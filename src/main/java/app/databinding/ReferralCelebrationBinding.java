/*
 * Writes a ReferralModel's celebration title and description into two text views. setReferral
 * stores the model, sets dirty bit 0x2 and schedules a rebind. executeBindings then reads
 * referral.getCelebration() and writes its description to shareText and its title to codeText. The
 * model is read once per pass and is not observed, so changes inside a model that is already set
 * show only after setReferral or invalidateAll runs again. setReferralCode and setRank only store
 * their values.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.model.ReferralModel;

import com.airbnb.lottie.LottieAnimationView;

public class ReferralCelebrationBinding extends BaseReferralBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 3 and 4 are views with ids only; slot 0 is the root layout, and slots 1 and 2 are the
    // two bound text views.
    sViewsWithIds.put(R.id.top_spacer, 3);
    sViewsWithIds.put(R.id.animation_view, 4);
  }
  private final LinearLayout rootLayout;
  /**
   * Starts with every bit set, and invalidateAll in the constructor replaces that with 0x8.
   */
  private long dirtyFlags = -1L;
  public ReferralCelebrationBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ReferralCelebrationBinding(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LottieAnimationView) bindings[4]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[2]
        , (AppCompatTextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.shareText.setTag(null);
    this.codeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-refresh bit; the 0xa mask in executeBindings is 0x8 plus the referral
        // bit 0x2.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Ids 26, 85 and 42 map to the referral code, the referral and the rank; 85 is also the id
      // passed to notifyPropertyChanged in setReferral.
      if (26 == variableId) {
          setReferralCode((String) variable);
      }
      else if (85 == variableId) {
          setReferral((ReferralModel) variable);
      }
      else if (42 == variableId) {
          setRank((Integer) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setReferral(ReferralModel referral) {
    this.referral = referral;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(85);
    super.requestRebind();
  }
  /**
   * Stores the value only, with no dirty bit and no rebind.
   */
  public void setReferralCode(String referralCode) {
    this.referralCode = referralCode;
  }
  public void setRank(Integer rank) {
    // The rank is stored into badgeCount; nothing here marks it dirty or rebinds.
    this.badgeCount = rank;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observed field exists to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String referralCelebrationCta = null;
    bot.touchkin.model.ReferralModel referral = this.referral;
    bot.touchkin.model.ReferralModel.Celebration celebration = null;
    java.lang.String referralTitle = null;

    // After setReferral the flags are 0x2, and 0x2 & 0xa = 0x2, so the celebration is read again;
    // a null referral or celebration leaves both strings null, which clears both texts.
    if ((dirtyFlags & 0xaL) != 0) {
      if (referral != null) {
        // read referral.celebration
        celebration = referral.getCelebration();
      }
      if (celebration != null) {
        // read celebration.description
        referralCelebrationCta = celebration.getDescription();
        // read celebration.title
        referralTitle = celebration.getTitle();
      }
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // The description goes to shareText and the title to codeText; swapping these two lines
      // would swap what the views show.
      TextViewBindingAdapter.setText(this.shareText, referralCelebrationCta);
      TextViewBindingAdapter.setText(this.codeText, referralTitle);
    }
  }
}
