/*
 * Binds the plan details layout by mapping 13 slots, adopting two included bindings as children
 * and storing the plan model. Its own executeBindings writes no views: it clears the flags and
 * then executes the privacy terms and coach packs bindings, in that order. invalidateAll and
 * hasPendingBindings also cover both children. onFieldChange marks a separate bit for each child
 * when that child reports that field 0 changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.PlanDetailsModel;

public class PlanDetailsBindingImpl extends PlanDetailsBinding6  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Slot 1 (cardLayout) hosts activity_coach_packs, which is placed in slot 4. Slot 2
        // (rootLayout) hosts privacy_terms, which is placed in slot 3.
        sIncludes.setIncludes(1,
            new String[]{"activity_coach_packs"},
            new int[]{4},
            new int[]{2131558441});
        sIncludes.setIncludes(2,
            new String[]{"privacy_terms"},
            new int[]{3},
            new int[]{2131558809});
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 12 come from this key map. The array size of 13 is one past slot 12.
        sViewsWithIds.put(2131363037, 5);
        sViewsWithIds.put(2131363108, 6);
        sViewsWithIds.put(2131362072, 7);
        sViewsWithIds.put(2131363304, 8);
        sViewsWithIds.put(2131362078, 9);
        sViewsWithIds.put(2131362152, 10);
        sViewsWithIds.put(2131362151, 11);
        sViewsWithIds.put(2131362893, 12);
    }
    // views
    private final LinearLayout rootLayout;

    public PlanDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PlanDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives the two ids onFieldChange switches on: 0 for coachPacks
        // and 1 for privacyTerms.
        super(bindingComponent, root, 2
            , (ImageView) bindings[7]
            , (ImageView) bindings[9]
            , (ConstraintLayout) bindings[1]
            , (RecyclerView) bindings[11]
            , (TextView) bindings[10]
            , (ListLayoutBinding) bindings[4]
            , (LinearLayout) bindings[12]
            , (ScrollView) bindings[0]
            , (PrivacyTermsBinding) bindings[3]
            , (NestedScrollView) bindings[5]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[8]
            );
        this.cardLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[2];
        this.rootLayout.setTag(null);
        setContainedBinding(coachPacks);
        // scrollView, read from slot 0, has its tag cleared like the other mapped views.
        scrollView.setTag(null);
        setContainedBinding(privacyTerms);
        setRootTag(root);
        invalidateAll();
    }
    // flag 0 (0x1L): coachPacks, flag 1 (0x2L): privacyTerms, flag 3 (0x8L): everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags become 0x8 alone, and both children are invalidated before a single rebind
            // is requested, so the next pass refreshes all three bindings.
            mDirtyFlags = 0x8L;
        }
        privacyTerms.invalidateAll();
        coachPacks.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks this binding first, then privacyTerms, then coachPacks; the first one with
        // pending work makes this return true.
        if (privacyTerms.hasPendingBindings()) {
            return true;
        }
        if (coachPacks.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 19 is accepted, and setPlanDetails assigns the field directly. Any other id
        // returns false.
        if (19 == variableId) {
            setPlanDetails((PlanDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlanDetails(PlanDetailsModel PlanDetails) {
        this.planDetails = PlanDetails;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Id 0 is coachPacks and id 1 is privacyTerms, which set 0x1 and 0x2 respectively; any
            // other id returns false.
            case 0 :
                return onChangeCoachPacks((ListLayoutBinding) object, fieldId);
            case 1 :
                return onChangePrivacyTerms((PrivacyTermsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCoachPacks(ListLayoutBinding CoachPacks, int fieldId) {
        switch (fieldId) {
            // Only field 0 of the child marks this binding dirty. Returning true tells the caller
            // that the change needs a rebind.
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePrivacyTerms(PrivacyTermsBinding PrivacyTerms, int fieldId) {
        switch (fieldId) {
            // As with coachPacks, only field 0 counts, here setting bit 0x2.
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so a change raised while they execute
            // sets a fresh bit and triggers another pass.
            mDirtyFlags = 0;
        }
        // Privacy terms run before coach packs. Neither call depends on the flags, so both
        // children execute on every pass.
        executeBindingsOn(privacyTerms);
        executeBindingsOn(coachPacks);
    }
}
