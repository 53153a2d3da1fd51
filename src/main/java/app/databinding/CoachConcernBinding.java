/*
 * Wraps an included layout, plus an AppCompatSeekBar, inside a RelativeLayout. The included
 * layout's own binding is held as content, a QuestionAnswerBinding, and this class passes its work
 * on to it. It has no variables of its own. executeBindings clears its flags and runs content's
 * bindings, hasPendingBindings also asks content, and invalidateAll invalidates content as well.
 * Change reports from content arrive through onFieldChange and set bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CoachConcernBinding extends SliderBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;
    private final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // The bindings array has three slots. The include sits under the view at index 0, and its
        // binding goes into slot 1, found by the layout id given beside its name.
        includes = new ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(0
            , new String[] {"coach_concern_screen"}
            , new int[] {1}
            , new int[] {2131558543});
        sViewsWithIds = new SparseIntArray();
        // The one id-only view, the seek bar, goes into slot 2.
        sViewsWithIds.put(2131363071, 2);
    }

    public CoachConcernBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }

    /**
     * Only fieldId 0 marks this binding dirty and returns true. Any other field id returns false
     * and is ignored.
     */
    private boolean onChangeCoachConcern(QuestionAnswerBinding QuestionAnswerchangeable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCoachConcern((QuestionAnswerBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs content's pending bindings at once, so the inner views are
        // updated in the same pass as this binding.
        ViewDataBinding.executeBindingsOn(this.content);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work that is pending only in content still counts, because content is refreshed solely
        // through this binding's pass.
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Content is invalidated before requestRebind, so the pass that follows has inner work to
        // run.
        content.invalidateAll();
        requestRebind();
    }

    private CoachConcernBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1: slot 0 of onFieldChange is the content binding.
        // setContainedBinding registers it so that its change reports reach onFieldChange with
        // localFieldId 0.
        super(bindingComponent, root, 1
            , (QuestionAnswerBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[2]
            );
        setContainedBinding(this.content);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
