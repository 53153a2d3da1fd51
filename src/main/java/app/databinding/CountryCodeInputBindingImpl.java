/*
 * Binds one country code into the code text beside the phone input. setCountryCode stores the
 * value, sets dirty bit 0x1 and requests a rebind. executeBindings later copies getValue() into
 * the text view when either that bit or the 0x2 invalidate-all bit is set. The constructor maps
 * ten slots: the root and the code text, which are not in the id table, plus eight views by id
 * that go to the superclass.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.R;
import bot.touchkin.model.EmergencyContactModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Shows the selected country code's value beside the phone field.
 */
public class CountryCodeInputBindingImpl extends CountryCodeInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_layout, 1);
        sViewsWithIds.put(R.id.flag_view, 2);
        sViewsWithIds.put(R.id.phone_input, 3);
        sViewsWithIds.put(R.id.phone_layout, 4);
        sViewsWithIds.put(R.id.guideline, 5);
        sViewsWithIds.put(R.id.form_layout, 6);
        sViewsWithIds.put(R.id.button_layout, 7);
        sViewsWithIds.put(R.id.hint_text, 8);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The only view this class writes to; it sits in slot 9, outside the id table.
     */
    @NonNull
    private final TextView codeText;

    /**
     * Every bit is set at construction; the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public CountryCodeInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: slot 0 is the root, 1 to 8 are the ids above, and 9 is the code text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CountryCodeInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[2]
                , (TextInputEditText) bindings[3]
                , (TextInputLayout) bindings[4]
                , (Guideline) bindings[5]
                , (ConstraintLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[8]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.codeText = (TextView) bindings[9];
        this.codeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the invalidate-all bit, kept apart from 0x1 for the country code; either
                // one still passes the 0x3 test in executeBindings.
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
        // 12 is the id dispatched to setCountryCode; any other id is rejected with false.
        if (12 == variableId) {
            setCountryCode((EmergencyContactModel.CountryCode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCountryCode(@Nullable EmergencyContactModel.CountryCode countryCode) {
        // The field is written before the flag, so the rebind that follows reads the new value.
        this.countryCode = countryCode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks on this binding that variable 12 changed.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, after the flags are cleared; a setCountryCode arriving later sets
        // the flag again and gets its own pass.
        EmergencyContactModel.CountryCode countryCode = this.countryCode;
        String countryCodeValue = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null country code leaves the value null, so setText empties the view. For example,
            // setCountryCode(null) sets bit 0x1, the 0x3 mask matches, and the code text becomes
            // blank instead of keeping the old code.
            if (countryCode != null) {
                countryCodeValue = countryCode.getValue();
            }
            TextViewBindingAdapter.setText(this.codeText, countryCodeValue);
        }
    }
}
