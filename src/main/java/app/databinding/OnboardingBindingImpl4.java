/*
 * Binds one variable, an onboarding screen, whose title goes into the title view; the scroll view,
 * time picker and left layout are only mapped for callers to use. setOnboardingScreen marks bit
 * 0x1 and asks for a rebind, while invalidateAll marks bit 0x2. executeBindings clears the flags
 * under the lock and writes the title if either bit was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.R;
import bot.touchkin.model.UserModel;

/**
 * Binds the onboarding screen's title; the time picker and the option cards are filled by the screen.
 */
public class OnboardingBindingImpl4 extends OnboardingBinding4 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root layout; these four ids fill slots 1 to 4 in the order the private
        // constructor casts them.
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.timePicker, 3);
        sViewsWithIds.put(R.id.leftLayout, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public OnboardingBindingImpl4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private OnboardingBindingImpl4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ScrollView) bindings[1]
                , (TextView) bindings[2]
                , (TimePicker) bindings[3]
                , (LinearLayout) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag on the root once mapBindings has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces all flags with the full-rebind bit, which the 0x3 mask in
                // executeBindings also accepts, so the title is written on the first pass.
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
        // Any other id returns false, telling the caller that this layout has no such variable.
        if (50 == variableId) {
            setOnboardingScreen((UserModel.OnboardingScreen) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnboardingScreen(@Nullable UserModel.OnboardingScreen onboardingScreen) {
        this.onboardingScreen = onboardingScreen;
        synchronized (this) {
            // Set under the lock so that a change made while executeBindings runs is not lost when
            // it clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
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
        UserModel.OnboardingScreen onboardingScreen = this.onboardingScreen;
        String title = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (onboardingScreen != null) {
                title = onboardingScreen.getTitle();
            }
            // Example: a null screen, or a screen whose title is null, leaves title null, which
            // clears the text view.
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
}
