/*
 * Binds a referral screen from a ReferralViewModel whose LiveData holds a ReferralModel. The model
 * supplies the title, reward message, a referral code shown in two views, the call-to-action text
 * and type, and up to three instruction messages. setViewModel sets dirty bit 0x4, a LiveData
 * change sets 0x1 and invalidateAll sets 0x10, and executeBindings acts when any of them, mask
 * 0x15, is set. Each pass re-registers the current LiveData as observed field 0, so a new value
 * posted there reaches onFieldChange, marks 0x1 and schedules another pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import bot.touchkin.R;
import bot.touchkin.model.ReferralModel;

import bot.touchkin.viewmodel.ReferralViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.baoyachi.stepview.HorizontalStepView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class ReferralBinding2 extends BaseStepViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of views that have no binding expressions map to array slots 11 through 17.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView ctaButton;
    @NonNull
    private final TextView rewardText;
    @NonNull
    private final TextView firstInstructionText;
    @NonNull
    private final AppCompatTextView codeText;
    @NonNull
    private final TextView firstInstructionCopy;
    @NonNull
    private final TextView codeCopyText;
    @NonNull
    private final TextView secondInstructionText;
    @NonNull
    private final TextView thirdInstructionText;
    @NonNull
    private final TextView thirdInstructionSubtitle;
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.postViewLayout, 11);
        sViewsWithIds.put(R.id.bestLoader, 12);
        sViewsWithIds.put(R.id.container, 13);
        sViewsWithIds.put(R.id.spinKit, 14);
        sViewsWithIds.put(R.id.close, 15);
        sViewsWithIds.put(R.id.copyView, 16);
        sViewsWithIds.put(R.id.loaderImage, 17);
    }

    public ReferralBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Produces an 18-slot array laid out by the static table for the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    /**
     * Property id 0 marks bit 0x1 and reports the change as handled, so the base class schedules a
     * pass that re-reads the LiveData value.
     */
    private boolean onChangeData(final LiveData data, final int n) {
        if (n == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
	protected boolean onFieldChange(final int n, @Nullable final Object o, final int n2) {
        // Field 0 is the LiveData that executeBindings registers.
        if (n == 0) {
            return onChangeData((LiveData)o, n2);
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = true;
        if (26 == variableId) {
            setReferralCode((String) variable);
        } else {
            if (85 == variableId) {
                setViewModel((ReferralViewModel) variable);
            } else {
                if (42 != variableId) {
                    b = false;
                    return b;
                }
                setPosition((Integer) variable);
            }
        }
        return b;
    }

    @Override
    public void setViewModel(@Nullable final ReferralViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    /**
     * Only stores the string into stepTitle; it sets no dirty bit and so causes no pass. The code
     * views read their code from the model, not from this field.
     */
    public void setReferralCode(@Nullable final String referralCode) {
        this.stepTitle = referralCode;
    }

    /**
     * Only stores the value into stepIndex, with no dirty bit and no rebind.
     */
    public void setPosition(@Nullable final Integer position) {
        this.stepIndex = position;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ReferralViewModel viewModel = this.viewModel;
        // 0x15 joins LiveData change (0x1), view model (0x4) and full invalidation (0x10).
        final long n = dirtyFlags & 0x15L;
        String title = null;
        String referralCode;
        String type;
        String ctaTitle;
        String rewardMessage;
        String firstMessage;
        String secondMessage;
        String thirdSubtitle;
        String thirdMessage;
        if (n != 0L) {
            LiveData data;
            if (viewModel != null) {
                data = viewModel.getReferralData();
            } else {
                data = null;
            }
            // Moves observed field 0 to the current LiveData; with a null view model the previous
            // observer is removed, so a replaced or cleared view model stops driving updates.
            updateLiveDataRegistration(0, data);
            ReferralModel referralModel;
            if (data != null) {
                // getValue is null until a value is set, and in that case every text below binds
                // as null.
                referralModel = (ReferralModel) data.getValue();
            } else {
                referralModel = null;
            }
            ReferralModel.Cta cta;
            List<ReferralModel.Instruction> instructions;
            ReferralModel.RewardDetails rewardDetails;
            if (referralModel != null) {
                cta = referralModel.getCta();
                title = referralModel.getTitle();
                instructions = referralModel.getInstructions();
                rewardDetails = referralModel.getRewardDetails();
                referralCode = referralModel.getReferralCode();
            } else {
                referralCode = null;
                cta = null;
                title = null;
                instructions = null;
                rewardDetails = null;
            }
            if (cta != null) {
                type = cta.getType();
                ctaTitle = cta.getTitle();
            } else {
                ctaTitle = null;
                type = null;
            }
            ReferralModel.Instruction instruction;
            ReferralModel.Instruction instruction2;
            ReferralModel.Instruction instruction3;
            if (instructions != null) {
                // Entries missing from a shorter instruction list are left null.
                instruction = instructions.size() > 0 ? instructions.get(0) : null;
                instruction2 = instructions.size() > 1 ? instructions.get(1) : null;
                instruction3 = instructions.size() > 2 ? instructions.get(2) : null;
            } else {
                instruction = null;
                instruction3 = null;
                instruction2 = null;
            }
            // A missing reward section or missing instructions give null messages, which empty the
            // matching views.
            rewardMessage = rewardDetails != null ? rewardDetails.getMessage() : null;
            if (instruction != null) {
                firstMessage = instruction.getMessage();
            } else {
                firstMessage = null;
            }
            secondMessage = instruction2 != null ? instruction2.getMessage() : null;
            // Only the third instruction supplies a subtitle as well as a message.
            if (instruction3 != null) {
                thirdMessage = instruction3.getMessage();
                thirdSubtitle = instruction3.getSubtitle();
            } else {
                thirdSubtitle = null;
                thirdMessage = null;
            }
        } else {
            referralCode = null;
            firstMessage = null;
            ctaTitle = null;
            thirdMessage = null;
            thirdSubtitle = null;
            rewardMessage = null;
            type = null;
            secondMessage = null;
        }
        if (n != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
            // Stores the CTA type as the button's tag, replacing the null set in the constructor,
            // so getTag() on that view returns the type string.
            this.ctaButton.setTag((Object)type);
            TextViewBindingAdapter.setText(this.ctaButton, ctaTitle);
            TextViewBindingAdapter.setText(this.rewardText, rewardMessage);
            TextViewBindingAdapter.setText(this.firstInstructionText, firstMessage);
            // The referral code fills both codeText and codeCopyText, and the first message
            // likewise fills two views.
            TextViewBindingAdapter.setText(this.codeText, referralCode);
            TextViewBindingAdapter.setText(this.firstInstructionCopy, firstMessage);
            TextViewBindingAdapter.setText(this.codeCopyText, referralCode);
            TextViewBindingAdapter.setText(this.secondInstructionText, secondMessage);
            TextViewBindingAdapter.setText(this.thirdInstructionText, thirdMessage);
            TextViewBindingAdapter.setText(this.thirdInstructionSubtitle, thirdSubtitle);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                // The CTA's content description repeats its visible title.
                this.ctaButton.setContentDescription((CharSequence) ctaTitle);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0x0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    private ReferralBinding2(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] array) {
        // Hands the loader, step view, containers and close view from the id-only slots to the
        // parent, and 1 is the local field count for the single LiveData.
        super(bindingComponent, root, 1, (LottieAnimationView)array[12], (LinearLayout)array[16], null, (AVLoadingIndicatorView)array[17], (LinearLayout)array[11], (LinearLayout)array[13], (ImageView)array[15], (HorizontalStepView)array[14]);
        // Marks every bit; the invalidateAll at the end replaces this with 0x10.
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout)array[0];
        this.rootLayout.setTag((Object)null);
        this.titleView = (TextView)array[1];
        this.titleView.setTag((Object)null);
        this.ctaButton = (TextView)array[10];
        this.ctaButton.setTag((Object)null);
        this.rewardText = (TextView)array[2];
        this.rewardText.setTag((Object)null);
        this.firstInstructionText = (TextView)array[3];
        this.firstInstructionText.setTag((Object)null);
        this.codeText = (AppCompatTextView)array[4];
        this.codeText.setTag((Object)null);
        this.firstInstructionCopy = (TextView)array[5];
        this.firstInstructionCopy.setTag((Object)null);
        this.codeCopyText = (TextView)array[6];
        this.codeCopyText.setTag((Object)null);
        this.secondInstructionText = (TextView)array[7];
        this.secondInstructionText.setTag((Object)null);
        this.thirdInstructionText = (TextView)array[8];
        this.thirdInstructionText.setTag((Object)null);
        this.thirdInstructionSubtitle = (TextView)array[9];
        this.thirdInstructionSubtitle.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
