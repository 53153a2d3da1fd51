/*
 * Binds no data. It locates a root ScrollView, a ViewPager2, a TabLayout and a title view through
 * mapBindings and hands them to ScrollTabsBaseBinding. The dirty flag only records whether a pass
 * is pending, and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class TabPagerBinding extends ScrollTabsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 come from these ids; the root fills slot 0.
        sViewsWithIds.put(R.id.tab_pager, 1);
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.titleView, 3);
    }


    /**
     * Non-zero while a pass is pending; the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public TabPagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
            // Clearing the flag is the whole pass, since no variable feeds a view.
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
            // Any non-zero value marks a pending pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private TabPagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The root ScrollView in slot 0 becomes scrollView. The slot order (pager 1, tabs 2, title
        // 3) differs from the parameter order, so each cast must match its slot.
        super(bindingComponent, root, 0

                , (android.widget.ScrollView) bindings[0]
                , (com.google.android.material.tabs.TabLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (androidx.viewpager2.widget.ViewPager2) bindings[1]
        );



        // The root is the one view whose binding tag is cleared.
        this.scrollView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

}
