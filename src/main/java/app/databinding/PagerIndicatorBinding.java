/*
 * Wires a pager layout with no data variables to PagerBinding. Three views are found by id and the
 * root LinearLayout by its tag. The constructor then clears that tag and invalidates once. Binding
 * passes only reset mDirtyFlags, so the views keep whatever state other code gives them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import bot.touchkin.utils.layoututils.pager.CustomDotView;
import bot.touchkin.utils.layoututils.pager.WrapViewPager;

@SuppressWarnings("unchecked")
public class PagerIndicatorBinding extends PagerBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Three views are found by id into slots 1 to 3; slot 0, the root LinearLayout, is found
        // through its layout tag.
        sViewsWithIds.put(2131362990, 1);
        sViewsWithIds.put(2131363339, 2);
        sViewsWithIds.put(2131362166, 3);
    }

    // Invalidate flag
    private long mDirtyFlags = -1L;
    public PagerIndicatorBinding(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // Four slots; the private constructor's casts assume slot 3 is the CustomDotView and slot
        // 2 the WrapViewPager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private PagerIndicatorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomDotView) bindings[3]
            , (ImageView) bindings[1]
            , (WrapViewPager) bindings[2]
            , (LinearLayout) bindings[0]
        );
        // Clears the tag of the slot-0 view once it has been found.
        this.pagerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; it keeps hasPendingBindings true until a pass runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is accepted, the value is ignored and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pass has nothing to bind; resetting the flags under the lock is all it does.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
