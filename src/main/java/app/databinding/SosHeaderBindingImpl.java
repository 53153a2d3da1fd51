/*
 * Binds a header title model and an item adapter onto a header layout. Each setter stores its
 * value, sets a dirty bit (0x1 for the title, 0x2 for the adapter) and requests a rebind, while
 * invalidateAll sets 0x4. executeBindings copies and clears the bits under the lock. It then
 * applies the adapter to the private RecyclerView when 0x6 matches and both titles when 0x5
 * matches, so changing one variable leaves the other's views untouched.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class SosHeaderBindingImpl extends SosHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No id-to-slot table is given, so the constructor depends entirely on what mapBindings
        // places in slots 0 to 3.
        sViewsWithIds = null;
    }
    /**
     * The parent declares no fields for these two views, so they are kept here; itemList receives
     * the adapter.
     */
    private final android.widget.LinearLayout rootLayout;
    private final androidx.recyclerview.widget.RecyclerView itemList;

    private long dirtyFlags = -1L;

    public SosHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 and 3 for the private views, and 1 and 2 for the parent's text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed; only the two setters trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 69 and 26 select the adapter and the header title, and any other id returns false. A
        // value of the wrong type throws a ClassCastException.
        if (69 == variableId) {
            setItemAdapter((app.adapters.SosResourceAdapter) variable);
        } else if (26 == variableId) {
            setHeaderTitle((bot.touchkin.model.SosModel.HeaderTitle) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Not an override, since the parent declares no setters; callers reach it through a
     * SosHeaderBindingImpl reference or through setVariable with id 69.
     */
    public void setItemAdapter(app.adapters.SosResourceAdapter ItemAdapter) {
        this.itemAdapter = ItemAdapter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    /**
     * Bit 0x1 limits the next pass to the title texts; a null title is allowed, and null is then
     * passed for both texts.
     */
    public void setHeaderTitle(bot.touchkin.model.SosModel.HeaderTitle HeaderTitle) {
        this.headerTitle = HeaderTitle;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter called during the pass marks a
            // fresh pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        bot.touchkin.model.SosModel.HeaderTitle headerTitle = this.headerTitle;
        java.lang.String headerTitleHeaderMainTitle = null;
        app.adapters.SosResourceAdapter itemAdapter = this.itemAdapter;
        java.lang.String headerTitleHeaderSubTitle = null;

        // 0x5 matches a title change (0x1) or a full invalidation (0x4). For example, flags of 0x2
        // from setItemAdapter alone skip both title blocks.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null title both strings stay null and are still written below.
                if (headerTitle != null) {
                    // read headerTitle.headerMainTitle
                    headerTitleHeaderMainTitle = headerTitle.getHeaderMainTitle();
                    // read headerTitle.headerSubTitle
                    headerTitleHeaderSubTitle = headerTitle.getHeaderSubTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // 0x6 matches an adapter change (0x2) or an invalidation (0x4); a null adapter is
            // passed through to the RecyclerView.
            this.itemList.setAdapter(itemAdapter);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.subTitleText, headerTitleHeaderSubTitle);
            TextViewBindingAdapter.setText(this.mainTitleText, headerTitleHeaderMainTitle);
        }
    }

    private SosHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0; the parent takes slot 2 as subTitleText and slot 1 as
        // mainTitleText.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemList = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.itemList.setTag(null);
        this.subTitleText.setTag(null);
        this.mainTitleText.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4, so the first pass applies both the adapter and the titles.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR, since 0x4 alone already matches both masks used in
            // executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's flags are checked, as it holds no child bindings.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
