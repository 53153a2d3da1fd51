/*
 * Shows an HTML string as styled text: setHtml stores the string in the inherited htmlText field,
 * sets bit 0x1 and requests a rebind, and executeBindings parses the string with Html.fromHtml and
 * puts the result in the label view. invalidateAll sets bit 0x2, so both a new string and a full
 * refresh pass the 0x3 mask.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class HtmlLabelBinding extends HtmlTextBinding3 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The constructor's call to invalidateAll replaces the initial all-set value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public HtmlLabelBinding(DataBindingComponent bindingComponent, View decorView) {
        this(bindingComponent, decorView,
                ViewDataBinding.mapBindings(bindingComponent, decorView, 2, sIncludes, sViewsWithIds));
    }

    private HtmlLabelBinding(DataBindingComponent bindingComponent,
                                              View decorView,
                                              Object[] bindings) {
        super(bindingComponent, decorView, 0, (LinearLayout) bindings[0], (TextView) bindings[1]);
        this.container.setTag(null);
        this.label.setTag(null);
        setRootTag(decorView);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean set = true;
        // Only id 74 is accepted; any other id returns false.
        if (74 == variableId) {
            setHtml((String) object);
        } else {
            set = false;
        }
        return set;
    }

    public void setHtml(String text) {
        super.htmlText = text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String text = null;
        Spanned spanned = null;

        // The field is read outside the lock, so a value set after the flags were copied shows
        // now, and its own bit triggers one more pass.
        text = super.htmlText;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null string clears the label instead of reaching the parser; for example,
            // setHtml("<b>Hi</b>") binds a Spanned with a bold "Hi".
            spanned = text != null ? Html.fromHtml(text) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.label, spanned);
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
        super.requestRebind();
    }
}
