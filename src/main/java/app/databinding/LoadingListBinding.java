/*
 * Holds the views of a screen with a toolbar, guidelines, a progress indicator and a coach section
 * (title, description, tab button, list, button), with no data bound to them. mapBindings finds
 * the views once, and the private constructor passes them to the superclass. No variable feeds any
 * view, so a pass of executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class LoadingListBinding extends AbstractLoadingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The thirteen id-only views fill slots 1 to 13; slot 0 is the root.
        sViewsWithIds.put(R.id.component_toolBar, 1);
        sViewsWithIds.put(R.id.component_leftguideline, 2);
        sViewsWithIds.put(R.id.component_rightguideline, 3);
        sViewsWithIds.put(R.id.component_topguideline, 4);
        sViewsWithIds.put(R.id.component_progress, 5);
        sViewsWithIds.put(R.id.coachScroll, 6);
        sViewsWithIds.put(R.id.coachTitleText, 7);
        sViewsWithIds.put(R.id.headerLay, 8);
        sViewsWithIds.put(R.id.coachDescText, 9);
        sViewsWithIds.put(R.id.coachTabButton, 10);
        sViewsWithIds.put(R.id.coachLay, 11);
        sViewsWithIds.put(R.id.coachRecyclerView, 12);
        sViewsWithIds.put(R.id.coachButton, 13);
    }


    /**
     * Non-zero while a pass is pending; the constructor replaces the initial -1 with 0x1.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    public LoadingListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 14 must cover the highest index in the id table plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change notification triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is the only state a pass touches; after this, hasPendingBindings returns
            // false until invalidateAll is called again.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks a pending pass; 0x1 suffices because executeBindings checks
            // no mask.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private LoadingListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order, and each cast must
        // match the view type at that slot or construction throws a ClassCastException.
        super(bindingComponent, root, 0

                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (androidx.constraintlayout.widget.Guideline) bindings[2]
                , (androidx.constraintlayout.widget.Guideline) bindings[3]
                , (androidx.constraintlayout.widget.Guideline) bindings[1]
                , (com.wang.avi.AVLoadingIndicatorView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (android.widget.TextView) bindings[10]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[13]
        );



        // The root ConstraintLayout from slot 0 is the one view whose binding tag is cleared here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Schedules the first pass, which only clears the flag.
        invalidateAll();
    }

}
