/*
 * Binds the texts of a referral screen to a ReferralViewModel whose referral LiveData supplies a
 * ReferralModel. setViewModel stores the view model, sets dirty bit 0x4 and schedules a rebind.
 * executeBindings then fetches the LiveData, registers it as observed field 0, and reads the
 * title, the call to action, the reward message, the referral code and the first three
 * instructions from its current value. When the LiveData later emits, onFieldChange passes the
 * change to onDataChanged, which sets bit 0x1 so the next pass reads the value again. setType and
 * setStep only store their values.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import bot.touchkin.R;
import bot.touchkin.model.ReferralModel;

import bot.touchkin.viewmodel.ReferralViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.baoyachi.stepview.HorizontalStepView;
import com.wang.avi.AVLoadingIndicatorView;

public class ReferralBinding extends BaseStepViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 11 to 18 hold views that have ids but no bound expression; slots 0 to 10 are the root
    // and the tagged views set up in the constructor.
    sViewsWithIds.put(R.id.top_spacer, 11);
    sViewsWithIds.put(R.id.referral_animation, 12);
    sViewsWithIds.put(R.id.first_divider_view, 13);
    sViewsWithIds.put(R.id.second_divider_view, 14);
    sViewsWithIds.put(R.id.expand_button, 15);
    sViewsWithIds.put(R.id.bottom_spacer, 16);
    sViewsWithIds.put(R.id.loading_indicator, 17);
    sViewsWithIds.put(R.id.referral_started_layout, 18);
  }
  /**
   * Held privately, and executeBindings is the only method that writes them.
   */
  private final TextView headerText;
  private final TextView ctaButton;
  private final TextView rewardText;
  private final TextView stepOneText;
  private final AppCompatTextView codeText;
  private final TextView stepOneHint;
  private final TextView codeHint;
  private final TextView stepTwoText;
  private final TextView stepThreeText;
  private final TextView stepThreeHint;
  /**
   * Starts with every bit set, and invalidateAll in the constructor replaces that with 0x10.
   */
  private long dirtyFlags = -1L;
  public ReferralBinding(DataBindingComponent bindingComponent, View root) {
    // 19 slots: one more than the highest index used below, 18.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private ReferralBinding(DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
    // The 1 is the local field count, one observed slot at index 0, which holds the view model's
    // referral LiveData.
    super(bindingComponent, root, 1
        , (LottieAnimationView) bindings[12]
        , (LinearLayout) bindings[16]
        , (LinearLayout) bindings[0]
        , (AVLoadingIndicatorView) bindings[17]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[13]
        , (ImageView) bindings[15]
        , (HorizontalStepView) bindings[14]
        );
    this.bottomLayout.setTag(null);
    this.headerText = (TextView) bindings[1];
    // Slot 18 is assigned here and not passed to the base constructor; the field belongs to the
    // base class.
    this.referralStartedLayout = (LinearLayout) bindings[18];
    this.headerText.setTag(null);
    this.ctaButton = (TextView) bindings[10];
    this.ctaButton.setTag(null);
    this.rewardText = (TextView) bindings[2];
    this.rewardText.setTag(null);
    this.stepOneText = (TextView) bindings[3];
    this.stepOneText.setTag(null);
    this.codeText = (AppCompatTextView) bindings[4];
    this.codeText.setTag(null);
    this.stepOneHint = (TextView) bindings[5];
    this.stepOneHint.setTag(null);
    this.codeHint = (TextView) bindings[6];
    this.codeHint.setTag(null);
    this.stepTwoText = (TextView) bindings[7];
    this.stepTwoText.setTag(null);
    this.stepThreeText = (TextView) bindings[8];
    this.stepThreeText.setTag(null);
    this.stepThreeHint = (TextView) bindings[9];
    this.stepThreeHint.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is the full-refresh bit: no setter sets it, and the 0x15 mask in executeBindings
        // includes it.
        dirtyFlags = 0x10L;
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
      // Ids 26, 85 and 42 select the type, the view model and the step; an unknown id returns
      // false, so the caller knows nothing was set.
      if (26 == variableId) {
          setType((String) variable);
      }
      else if (85 == variableId) {
          setViewModel((ReferralViewModel) variable);
      }
      else if (42 == variableId) {
          setStep((Integer) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(ReferralViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
        // Bit 0x4 marks a new view model object, so the next pass looks up its LiveData and
        // registers it again.
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(85);
    super.requestRebind();
  }
  /**
   * Stores the value only: no dirty bit is set and no rebind is requested.
   */
  public void setType(String type) {
    this.stepTitle = type;
  }
  /**
   * Like setType, this only stores the value and causes no rebind.
   */
  public void setStep(Integer step) {
    this.stepIndex = step;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Local field 0 is the LiveData registered with updateLiveDataRegistration(0, ...) in
      // executeBindings; any other id returns false.
      case 0 :
        return onDataChanged((LiveData<ReferralModel>) object, fieldId);
    }
    return false;
  }
  private boolean onDataChanged(
      LiveData<ReferralModel> ViewModelReferral, int fieldId) {
    switch (fieldId) {
      // Field id 0 means the LiveData's value changed; setting 0x1 and returning true lets
      // ViewDataBinding schedule a rebind.
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Taking and clearing the flags under the lock lets a change that arrives mid-pass set a
        // fresh bit for another pass.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String viewModelReferralReferralReferralCodeString1 = null;
    java.lang.String viewModelReferralCtaCtaType = null;
    java.lang.String viewModelReferralTitleString = null;
    bot.touchkin.model.ReferralModel.Instruction viewModelReferralInstructionsGetStep1 = null;
    bot.touchkin.model.ReferralModel.Instruction viewModelReferralInstructionsGetStep2 = null;
    bot.touchkin.model.ReferralModel.Instruction viewModelReferralInstructionsGetStep3 = null;
    bot.touchkin.viewmodel.ReferralViewModel viewModel = this.viewModel;
    java.lang.String viewModelReferralRewardDetailsMessageString = null;
    java.lang.String viewModelReferralInstructionsGetSubtitle = null;
    java.lang.String viewModelReferralInstructionsGetMessage = null;
    java.lang.String viewModelReferralCtaTitleString = null;
    java.lang.String viewModelReferralInstructionsGetMessage1 = null;
    java.lang.String viewModelReferralInstructionsGetMessage2 = null;
    java.util.List<bot.touchkin.model.ReferralModel.Instruction> viewModelReferralInstructions = null;
    bot.touchkin.model.ReferralModel.RewardDetails viewModelReferralRewardDetails = null;
    bot.touchkin.model.ReferralModel.Cta viewModelReferralCta = null;
    LiveData<ReferralModel> viewModelReferral = null;
    bot.touchkin.model.ReferralModel viewModelReferralReferral = null;

    // Mask 0x15 is 0x10 full refresh, 0x4 view model and 0x1 LiveData value; after an emit the
    // flags are 0x1, and 0x1 & 0x15 is nonzero, so the whole chain is read again.
    if ((dirtyFlags & 0x15L) != 0) {
      if (viewModel != null) {
        // read viewModel.referral
        viewModelReferral = viewModel.getReferral();
      }
      // Runs even when viewModel is null and passes null, so a replaced or removed view model
      // stops the old LiveData from being observed.
      updateLiveDataRegistration(0, viewModelReferral);
      // getValue gives null before the LiveData first holds a value; every read below is then
      // skipped, and all texts are set to null.
      if (viewModelReferral != null) {
        // read viewModel.referral.getValue()
        viewModelReferralReferral = viewModelReferral.getValue();
      }


      if (viewModelReferralReferral != null) {
        // read viewModel.referral.cta
        viewModelReferralCta = viewModelReferralReferral.getCta();
        // read viewModel.referral.title
        viewModelReferralTitleString = viewModelReferralReferral.getTitle();
        // read viewModel.referral.instructions
        viewModelReferralInstructions = viewModelReferralReferral.getInstructions();
        // read viewModel.referral.rewardDetails
        viewModelReferralRewardDetails = viewModelReferralReferral.getRewardDetails();
        // read viewModel.referral.referralCode
        viewModelReferralReferralReferralCodeString1 = viewModelReferralReferral.getReferralCode();
      }
      if (viewModelReferralCta != null) {
        // read viewModel.referral.cta.type
        viewModelReferralCtaCtaType = viewModelReferralCta.getType();
        // read viewModel.referral.cta.title
        viewModelReferralCtaTitleString = viewModelReferralCta.getTitle();
      }

      // A list with fewer than three instructions leaves the missing steps null, so their texts
      // stay blank.
      if (viewModelReferralInstructions != null) {
        // read viewModel.referral.instructions.get(0), get(1) and get(2)
        viewModelReferralInstructionsGetStep1 = viewModelReferralInstructions.size() > 0 ? viewModelReferralInstructions.get(0) : null;
        viewModelReferralInstructionsGetStep2 = viewModelReferralInstructions.size() > 1 ? viewModelReferralInstructions.get(1) : null;
        viewModelReferralInstructionsGetStep3 = viewModelReferralInstructions.size() > 2 ? viewModelReferralInstructions.get(2) : null;
      }
      if (viewModelReferralRewardDetails != null) {
        // read viewModel.referral.rewardDetails.message
        viewModelReferralRewardDetailsMessageString = viewModelReferralRewardDetails.getMessage();
      }

      // Steps one and two supply only their message; step three also supplies a subtitle.
      if (viewModelReferralInstructionsGetStep1 != null) {
        // read viewModel.referral.instructions.get(0).message
        viewModelReferralInstructionsGetMessage = viewModelReferralInstructionsGetStep1.getMessage();
      }
      if (viewModelReferralInstructionsGetStep2 != null) {
        // read viewModel.referral.instructions.get(1).message
        viewModelReferralInstructionsGetMessage1 = viewModelReferralInstructionsGetStep2.getMessage();
      }
      if (viewModelReferralInstructionsGetStep3 != null) {
        // read viewModel.referral.instructions.get(2).message
        viewModelReferralInstructionsGetMessage2 = viewModelReferralInstructionsGetStep3.getMessage();
        // read viewModel.referral.instructions.get(2).subtitle
        viewModelReferralInstructionsGetSubtitle = viewModelReferralInstructionsGetStep3.getSubtitle();
      }
    }
    if ((dirtyFlags & 0x15L) != 0) {
      TextViewBindingAdapter.setText(this.headerText, viewModelReferralTitleString);
      // The CTA type becomes the button's tag, replacing the null set in the constructor; a null
      // type clears it again.
      this.ctaButton.setTag(viewModelReferralCtaCtaType);
      TextViewBindingAdapter.setText(this.ctaButton, viewModelReferralCtaTitleString);
      TextViewBindingAdapter.setText(this.rewardText, viewModelReferralRewardDetailsMessageString);
      // The first instruction's message fills both stepOneText and stepOneHint, and the referral
      // code likewise fills both codeText and codeHint.
      TextViewBindingAdapter.setText(this.stepOneText, viewModelReferralInstructionsGetMessage);
      TextViewBindingAdapter.setText(this.codeText, viewModelReferralReferralReferralCodeString1);
      TextViewBindingAdapter.setText(this.stepOneHint, viewModelReferralInstructionsGetMessage);
      TextViewBindingAdapter.setText(this.codeHint, viewModelReferralReferralReferralCodeString1);
      TextViewBindingAdapter.setText(this.stepTwoText, viewModelReferralInstructionsGetMessage1);
      TextViewBindingAdapter.setText(this.stepThreeText, viewModelReferralInstructionsGetMessage2);
      TextViewBindingAdapter.setText(this.stepThreeHint, viewModelReferralInstructionsGetSubtitle);
      // content descriptions need API level 4
      if (getBuildSdkInt() >= 4) {
        this.ctaButton.setContentDescription(viewModelReferralCtaTitleString);
      }
    }
  }
}
