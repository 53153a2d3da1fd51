/*
 * Binds the onboarding title and subtitle from screenData through dirty flags: bit 0x1 marks a new
 * screenData and bit 0x2 marks a full invalidate. Both setScreenData and setVariable with id 14
 * store the value and ask for a rebind. executeBindings later copies the texts when either bit is
 * set.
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
import bot.touchkin.model.UserModel;

/**
 * Binds the onboarding screen's title and subtitle; the screen adds the buttons.
 */
public class ActivityDivergenceBindingImpl extends ActivityDivergenceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 4 follow the id order and index 0 is the root, which is why mapBindings is
        // asked for 5 slots.
        sViewsWithIds.put(R.id.txt_title, 1);
        sViewsWithIds.put(R.id.txt_subtitle, 2);
        sViewsWithIds.put(R.id.button_container, 3);
        sViewsWithIds.put(R.id.content_layout, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityDivergenceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityDivergenceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites the flags with 0x2 alone. That still passes the 0x3 test in
                // executeBindings, so a pending screenData change is still bound.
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
        // 14 is the same id that setScreenData reports through notifyPropertyChanged; any other id
        // is refused with false.
        if (14 == variableId) {
            setScreenData((UserModel.OnboardingScreen) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setScreenData(@Nullable UserModel.OnboardingScreen screenData) {
        this.screenData = screenData;
        synchronized (this) {
            // ORed rather than assigned, so a pending invalidate stays: 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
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
            // Copied and cleared under the lock, so a setScreenData arriving during binding sets
            // fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserModel.OnboardingScreen screenData = this.screenData;
        String title = null;
        String subtitle = null;
        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is 2, so the texts
        // are set even before any screenData. With screenData null, both become null and the views
        // show empty text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (screenData != null) {
                title = screenData.getTitle();
                subtitle = screenData.getSubtitle();
            }
            TextViewBindingAdapter.setText(this.txtTitle, title);
            TextViewBindingAdapter.setText(this.txtSubtitle, subtitle);
        }
    }
}
