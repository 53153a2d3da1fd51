/*
 * Shows one String variable as the hint of an EditText inside a LinearLayout. setVariable or
 * setText stores the string, marks bit 0x1 and asks for a rebind. executeBindings later copies the
 * string to the hint whenever that bit or the full-invalidation bit 0x2 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class HintEditBindingImpl extends EditTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With neither includes nor an id map, mapBindings fills both slots without any key
        // lookup: slot 0 becomes the container and slot 1 the EditText.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout container;

    public HintEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HintEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            );
        this.editText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // flag 0 (0x1L): text, flag 1 (0x2L): everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id other than 29 is rejected with false and leaves the stored text untouched.
        if (29 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setText(String Text) {
        this.text = Text;
        synchronized(this) {
            // The bit is set under the lock before the rebind request, so executeBindings sees it
            // even if it runs on another thread.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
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
            // Copying and clearing under one lock means a setText that runs after this point sets
            // a new bit rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String Text = this.text;
        // Mask 0x3 covers both bits. After construction the flags are 0x2, so the hint is set even
        // when the text is null. After setText("Name") they are 0x1, and the hint becomes "Name".
        if ((dirtyFlags & 0x3L) != 0) {
            this.editText.setHint(Text);
        }
    }
}
