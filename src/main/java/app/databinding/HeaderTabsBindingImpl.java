/*
 * Pushes a Header model's title text and title color into the layout's title view. setHeader, or
 * setVariable with id 26, stores the model, sets dirty bit 0x1 and requests a rebind.
 * executeBindings later copies and clears the flags under the lock. When the header bit or the
 * invalidate-all bit is set, it reads both strings and applies them. A null header writes null
 * text and a null color string to the view.
 */
package app.databinding;

import bot.touchkin.model.Header;

import app.binding.adapters.ViewStyler;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class HeaderTabsBindingImpl extends HeaderTabsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views with only an id take slots 2 to 5; slot 1 is the title, located by its binding
        // tag, and slot 0 is the outer ConstraintLayout kept as root2.
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.logo_text, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout root2;

    public HeaderTabsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HeaderTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        this.title.setTag(null);
        this.root2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit, which both 0x3 checks in executeBindings
                // accept, so every expression is applied again.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 26 is the id this layout uses for the header variable; any other id is rejected with
        // false.
        if (26 == variableId) {
            setHeader((bot.touchkin.model.Header) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(bot.touchkin.model.Header Header) {
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's header property before the rebind is scheduled; the
        // views themselves change only in executeBindings.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the same lock means a setHeader that runs during this
            // pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.model.Header header = mHeader;
        java.lang.String headerTitle = null;
        java.lang.String headerTitleColor = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (header != null) {
                    // read header.title
                    headerTitle = header.getTitle();
                    // read header.titleColor
                    headerTitleColor = header.getTitleColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.title, headerTitle);
            // ViewStyler receives the raw color string, null included, on every header change.
            app.binding.adapters.ViewStyler.setTextColorFromString(this.title, headerTitleColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
