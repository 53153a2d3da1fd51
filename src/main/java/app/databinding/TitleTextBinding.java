/*
 * Binds a single string to the text view inherited from TextRowBinding2: setText stores it in the
 * inherited text field, sets bit 0x1 and requests a rebind. executeBindings writes the string to
 * the view when bit 0x1 or the full-refresh bit 0x2 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TitleTextBinding extends TextRowBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public TitleTextBinding(DataBindingComponent bindingComponent, View decorView) {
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
        // Uses id 74 for its text; any other id returns false.
        if (74 == variableId) {
            setText((String) object);
        } else {
            set = false;
        }
        return set;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 74 are notified before the view changes, which happens only on the
        // next pass.
        notifyPropertyChanged(74);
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

        // A null text clears the view.
        currentText = this.text;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, currentText);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private TitleTextBinding(DataBindingComponent bindingComponent,
                                              View decorView,
                                              Object[] bindings) {
        // Slot 0 is the root LinearLayout and slot 1 the text view; both tags are cleared before
        // the root is tied to this binding.
        super(bindingComponent, decorView, 0, (LinearLayout) bindings[0], (TextView) bindings[1]);
        this.container.setTag(null);
        this.textView.setTag(null);
        setRootTag(decorView);
        // The first pass, scheduled by invalidateAll, writes the current text even if setText was
        // never called.
        invalidateAll();
    }

}
