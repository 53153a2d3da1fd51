/*
 * Shows the value of an EmergencyContactModel.CountryCode in one TextView, mboundView1, the only
 * view this class writes to. setCountryCode stores the model, sets dirty bit 0x1, notifies
 * observers of property 12 and requests a rebind; invalidateAll sets 0x2. executeBindings copies
 * and clears the bits, then reads getValue() and sets the text when either bit is present. The
 * other eight views are only located and handed to EmergencyContactBinding3.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import bot.touchkin.model.EmergencyContactModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;

@SuppressWarnings("unchecked")
public class CountryCodeBinding extends EmergencyContactBinding3 {
// Views:
    @NonNull
    private final TextView mboundView1;
    // Invalidate flag
    private long mDirtyFlags = -1L;

    // Included layouts
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Seven views are found by id into slots 2 to 8; slots 0 and 1 are located through their
        // layout tags.
        sViewsWithIds.put(2131362455, 2);
        sViewsWithIds.put(2131363306, 3);
        sViewsWithIds.put(2131363414, 4);
        sViewsWithIds.put(2131362149, 5);
        sViewsWithIds.put(2131362150, 6);
        sViewsWithIds.put(2131362397, 7);
        sViewsWithIds.put(2131362268, 8);
    }

    public CountryCodeBinding(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // Nine slots: index 1 is the TextView kept in this class, and the rest go to the
        // superclass in the order its constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private CountryCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[6]
            , (TextInputEditText) bindings[8]
            , (TextInputLayout) bindings[7]
            , (Guideline) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
        );
        // The target for the country code text; its lookup tag is cleared once mapping is done.
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.rootLayout.setTag(null);
        // Registers this binding on the root view, then invalidates so the first pass writes the
        // text.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full invalidate sets only 0x2, which the 0x3 mask in executeBindings treats
                // the same as a newly set model.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 12 is also the id notified by setCountryCode; any other id returns false. A
        // non-CountryCode value fails the cast with ClassCastException.
        if (12 == variableId) {
            setCountryCode((EmergencyContactModel.CountryCode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCountryCode(@Nullable EmergencyContactModel.CountryCode countryCode) {
        this.countryCode = countryCode;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full rebind is not narrowed to this bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the setter's lock, so a change arriving during the pass sets its
        // bit again for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copy, so the pass reads one model even if the setter runs meanwhile.
        EmergencyContactModel.CountryCode countryCode = this.countryCode;
        java.lang.String countryCodeValue = null;

        // 0x3 is 0x1|0x2: flags 0x1 after a set, 0x2 after invalidateAll or 0x3 after both all
        // pass the test; 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves countryCodeValue null, so the TextView is cleared rather
                // than keeping the previous code.
                if (countryCode != null) {
                    // read countryCode.value
                    countryCodeValue = countryCode.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // one, which avoids needless relayout.
            TextViewBindingAdapter.setText(this.mboundView1, countryCodeValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): countryCode
        flag 1 (0x2L): null
    flag mapping end*/
}
