/*
 * Fills the row from a country code. setCountryCode stores the code and sets dirty bit 0x1, and
 * invalidateAll sets 0x2. executeBindings writes the formatted icon and the name into the two text
 * views whenever either bit is set. The constructor maps four slots, the LinearLayout root in slot
 * 0 and three views by id, and passes those three to the superclass. The selection mark is never
 * touched here, so whoever holds the row sets its state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.R;
import bot.touchkin.model.EmergencyContactModel;

/**
 * Binds a country code's flag and name into the result row.
 */
public class CountryCodeLayoutBindingImpl extends CountryCodeLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_text, 1);
        sViewsWithIds.put(R.id.name_text, 2);
        sViewsWithIds.put(R.id.secondary_icon, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Every bit is set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public CountryCodeLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CountryCodeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 means rebind everything; it is kept apart from the country code's bit
                // 0x1.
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
        // Variable id 12 dispatches to setCountryCode, the same id the input binding uses for its
        // country code.
        if (12 == variableId) {
            setCountryCode((EmergencyContactModel.CountryCode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCountryCode(@Nullable EmergencyContactModel.CountryCode countryCode) {
        this.countryCode = countryCode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        // The row updates on the next binding pass, not within this call.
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
        EmergencyContactModel.CountryCode countryCode = this.countryCode;
        String icon = null;
        String name = null;
        // 0x3 covers both bits, so a fresh row (0x2 from invalidateAll) and a changed code (0x1)
        // both rewrite the texts; a recycled row given a new code always replaces the old name.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null code both texts are set to null, and the row shows empty text rather
            // than the previous country.
            if (countryCode != null) {
                icon = countryCode.getFormattedIcon();
                name = countryCode.getName();
            }
            TextViewBindingAdapter.setText(this.iconText, icon);
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }
}
