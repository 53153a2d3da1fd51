/*
 * Binds a plan-info layout whose only bound expression is the plan description shown in
 * durationView. mapBindings fills nine slots; the RelativeLayout root in slot 0 is kept here and
 * the other eight views go to PlanInfoBinding. setPlanInfo stores the model, sets dirty bit 0x1,
 * notifies observers and requests a rebind, and setVariable routes ids 52 and 85 to the two
 * setters. executeBindings snapshots and clears the flags under the lock and writes the text when
 * the plan info or a full invalidation is pending.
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

import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.model.PlanInfoModel;
import bot.touchkin.viewmodel.LoadingViewModel;

import com.airbnb.lottie.LottieAnimationView;

public class PlanInfoBinding2 extends PlanInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;

    /**
     * Bit 0x1 is the plan info and 0x4 a full invalidation; every bit is set until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PlanInfoBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        9, sIncludes, sViewsWithIds));
    }

    private PlanInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[2]
                , (LottieAnimationView) bindings[4]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[5]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slots 2 to 8 are matched by id in the static block; the views cleared here carried
        // binding tags instead.
        this.durationView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (52 == variableId) {

                setPlanInfo((PlanInfoModel) variable);
            }
        else if (85 == variableId) {

            setViewModel((LoadingViewModel) variable);
        }
        else {
            // Unknown ids are not handled and return false.
            variableSet = false;
            }
        return variableSet;
    }
    static {
        sViewsWithIds.put(2131362637, 2);
        sViewsWithIds.put(2131362073, 3);
        sViewsWithIds.put(2131362632, 4);
        sViewsWithIds.put(2131362931, 5);
        sViewsWithIds.put(2131361904, 6);
        sViewsWithIds.put(2131362002, 7);
        sViewsWithIds.put(2131362001, 8);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    public void setPlanInfo(PlanInfoModel planInfo) {
        this.planInfo = planInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public void setViewModel(LoadingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during binding leaves its
        // bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlanInfoModel planInfo = this.planInfo;
        String planInfoPlanDescription = null;

        // 0x5 selects the plan info or a full invalidation. A null planInfo leaves the description
        // null; for example after setPlanInfo(null) the flags are 0x1, 0x1 & 0x5 is nonzero, and
        // null is passed to setText.
        if ((dirtyFlags & 0x5L) != 0) {

                if (planInfo != null) {
                    // read planInfo.planDescription
                    planInfoPlanDescription = planInfo.getPlanDescription();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.durationView, planInfoPlanDescription);
        }
    }
}
