/*
 * Binds one String title into a text view inside a LinearLayout root, using a dirty-flag word to
 * record what changed. setTitle and setVariable store the value and set bit 0x1, while
 * invalidateAll sets bit 0x2. requestRebind schedules executeBindings, which copies and clears the
 * flags under the lock. It then writes the text only when bit 0x1 was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.R;

/**
 * Puts the title into the layout's one text view; serves both TextBinding and TextBinding2 callers of layout text.
 */
public class TextBindingImpl2 extends TextBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Puts that view at slot 1 of the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.v_7f0a05d6, 1);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public TextBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TextBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only 0x2 is set, so a fresh or invalidated binding leaves the view's text alone.
                // With flags 0x2, the test 0x2 & 0x1 is 0 and setText is skipped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 47 is the id that setTitle reports. Any other id returns false, so the caller knows this
        // layout has no such variable.
        if (47 == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.text = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then clearing under the lock means a title set while bindings run marks
            // the flags again and is applied on the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String text = this.text;
        // BookSlotAdapter writes each slot's time into the view itself: only a set title replaces it
        if ((dirtyFlags & 0x1L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}
