/*
 * Binds a list header: given a position and a HomeViewModel, it shows the title of that position's
 * ForNow entry in its text view. Each setter stores its value in an inherited field, sets a dirty
 * bit and requests a rebind. executeBindings later takes and clears the bits under the object lock
 * and pushes the derived title into the view. Every bit falls under the single mask used, so a
 * change to either variable, or invalidateAll, recomputes the whole title.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.ui.onboarding.HomeViewModel;

public class ChipListBinding extends ChipCloudBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the bindings array,
     * so mapBindings also finds the title container and the chip cloud.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleContainer, 2);
        sViewsWithIds.put(R.id.chipcloud, 3);
    }
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;

    /**
     * Bit 0x1 is position, 0x2 is listener and 0x4 is a full invalidate. The field starts with
     * every bit set, so the binding counts as pending until invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ChipListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects the views into a four-slot array: slots 0 and 1 hold bound views, and slots 2
        // and 3 are filled through the id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChipListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (bot.touchkin.utils.chips.ChipCloud) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes the title even if neither
        // variable has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (60 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (85 == variableId) {
            setListener((bot.touchkin.ui.onboarding.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(Integer Position) {
        this.position = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    public void setListener(HomeViewModel Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock, so a setter called while binding is in
        // progress sets fresh bits for the next pass instead of having them cleared with this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = this.position;
        java.lang.String listenerGetForNowAtPositionTitle = null;
        HomeScreen.ForNow listenerGetForNowAtPosition = null;
        bot.touchkin.ui.onboarding.HomeViewModel listener = this.listener;

        // Any of the three bits triggers this block. safeUnbox turns a null position into 0, so
        // with no position set the listener is asked for entry 0. With no listener, or a null
        // entry, the title stays null.
        if ((dirtyFlags & 0x7L) != 0) {


                // read position.intValue()
                int positionIntValue = androidx.databinding.ViewDataBinding.safeUnbox(position);

                if (listener != null) {
                    // read listener.getForNowAt(position.intValue())
                    listenerGetForNowAtPosition = listener.getForNowAt(positionIntValue);
                }


                // read listener.getForNowAt(position.intValue()).title
                listenerGetForNowAtPositionTitle = listenerGetForNowAtPosition != null ? listenerGetForNowAtPosition.getTitle() : null;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every dirty pass, even when only the listener changed, so the text is
            // replaced by the freshly derived title, null included.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, listenerGetForNowAtPositionTitle);
        }
    }
}
