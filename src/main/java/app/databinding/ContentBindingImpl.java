/*
 * Binds a layout whose only live content is one included terms layout. The constructor maps the
 * inflated views into a 10-slot array, hands them to the ListLayoutBinding base and adopts the
 * included binding as a child. Rebinding does no work of its own: invalidateAll,
 * hasPendingBindings and executeBindings each pass through to the included binding. The only dirty
 * bit set from outside comes from onFieldChange, when that included binding reports that field 0
 * changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ContentBindingImpl extends ListLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The subscription_terms include sits in slot 1 (footerLayout) and is inflated into slot 2.
        sIncludes.setIncludes(1,
            new String[]{"subscription_terms"},
            new int[]{2},
            new int[]{bot.touchkin.R.layout.subscription_terms});
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a key to its slot in the bindings array built by mapBindings. Slots 3 to
        // 9 are filled this way; slots 0 to 2 hold the root, the include host and the included
        // layout.
        sViewsWithIds.put(2131362465, 3);
        sViewsWithIds.put(2131362837, 4);
        sViewsWithIds.put(2131362836, 5);
        sViewsWithIds.put(2131363474, 6);
        sViewsWithIds.put(2131362839, 7);
        sViewsWithIds.put(2131362077, 8);
        sViewsWithIds.put(2131362080, 9);
    }
    // views
    private final ConstraintLayout rootLayout;
    private final LinearLayout footerLayout;

    public ContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // bindings[9] is the highest index the private constructor reads, so the array needs at
        // least 10 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (RecyclerView) bindings[7]
            , (LinearContentBindingBase) bindings[2]
            , (TextView) bindings[6]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings finds bound views by their tags, so the tag is reset to null once the view
        // is stored.
        this.rootLayout.setTag(null);
        this.footerLayout = (LinearLayout) bindings[1];
        this.footerLayout.setTag(null);
        // Registers the included binding as a child, so its rebinds run through this binding.
        setContainedBinding(this.termsLayout);
        setRootTag(root);
        invalidateAll();
    }
    // flag 0 (0x1L): privacyTerms, flag 1 (0x2L): everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces every pending bit, including the all-ones initial value, with the
            // full-invalidation bit 0x2. The included binding is invalidated too, so both rebind
            // on the next pass.
            mDirtyFlags = 0x2L;
        }
        termsLayout.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, so a caller waiting on this
        // binding also waits for the terms layout.
        if (termsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 exists, because the count passed to super is 1, so any other
                // id falls through to false.
                return onChangePrivacyTerms((LinearContentBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangePrivacyTerms(LinearContentBindingBase PrivacyTerms, int fieldId) {
        switch (fieldId) {
            // Field 0 of the included binding is the only change that marks this binding dirty,
            // setting bit 0x1. Other field ids return false and are ignored.
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the child runs, so a change arriving during
            // executeBindingsOn sets a fresh bit and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(termsLayout);
    }
}
