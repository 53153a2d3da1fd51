/*
 * Binds a single string to a label: setText stores it in the inherited text field, sets bit 0x1
 * and requests a rebind, and executeBindings copies it into the label view. invalidateAll sets bit
 * 0x2, and either bit passes the 0x3 mask.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TitleLabelBinding extends TextLabelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    /**
     * The root LinearLayout from slot 0 is kept here because the parent holds only the label.
     */
    private final LinearLayout container;

    public TitleLabelBinding(DataBindingComponent bindingComponent, View decorView) {
        this(bindingComponent, decorView,
                ViewDataBinding.mapBindings(bindingComponent, decorView, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean set = true;
        // Only id 11 is accepted; another id returns false and leaves the text unchanged.
        if (11 == variableId) {
            setText((String) object);
        } else {
            set = false;
        }
        return set;
    }

    public void setText(String str) {
        this.text = str;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String currentText = null;

        // A null text clears the label; for example, setText("Done") gives dirtyFlags 0x1, and the
        // label shows Done on the next pass.
        currentText = this.text;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.label, currentText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (0 != mDirtyFlags) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since a full refresh already covers any pending text
            // change.
            mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    private TitleLabelBinding(DataBindingComponent bindingComponent,
                                               View decorView,
                                               Object[] bindings) {
        super(bindingComponent, decorView, 0, (TextView) bindings[1]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.label.setTag(null);
        setRootTag(decorView);
        // Schedules the first pass so the label matches text, which stays null until setText is
        // called.
        invalidateAll();
    }

}
