/*
 * Concrete binding for an onboarding form layout that passes 23 views to RegistrationFormBinding
 * and binds one variable, an OnboardingScreen. setScreen stores the screen, raises dirty bit 0x1
 * and requests a rebind, while invalidateAll uses bit 0x2. executeBindings tests the mask 0x3 and
 * copies the screen's title into skipText and its subtitle into nextText. All other views are only
 * looked up and handed to the parent.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class OnboardingScreenBinding4 extends RegistrationFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 3 through 23. skipText and nextText come from slots 1 and 2, and the
     * ScrollView root from slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.first_card, 3);
        sViewsWithIds.put(R.id.date_card, 4);
        sViewsWithIds.put(R.id.begin_guideline, 5);
        sViewsWithIds.put(R.id.back_image, 6);
        sViewsWithIds.put(R.id.current_heading_text, 7);
        sViewsWithIds.put(R.id.second_card, 8);
        sViewsWithIds.put(R.id.year_text, 9);
        sViewsWithIds.put(R.id.name, 10);
        sViewsWithIds.put(R.id.name_layout, 11);
        sViewsWithIds.put(R.id.birth_date, 12);
        sViewsWithIds.put(R.id.birth_date_layout, 13);
        sViewsWithIds.put(R.id.year, 14);
        sViewsWithIds.put(R.id.separator, 15);
        sViewsWithIds.put(R.id.year_layout, 16);
        sViewsWithIds.put(R.id.endGuideline, 17);
        sViewsWithIds.put(R.id.age_text, 18);
        sViewsWithIds.put(R.id.editTextEmail, 19);
        sViewsWithIds.put(R.id.editTextMobile, 20);
        sViewsWithIds.put(R.id.floatingHintEmail, 21);
        sViewsWithIds.put(R.id.floatingHintMobile, 22);
        sViewsWithIds.put(R.id.numberLayout, 23);
    }
    private final android.widget.ScrollView scrollView;

    /**
     * Starts as all ones, so hasPendingBindings is true until the constructor's invalidateAll sets
     * it to 0x2.
     */
    private long mDirtyFlags = -1L;
    public OnboardingScreenBinding4(DataBindingComponent bindingComponent, View root) {
        // 24 is the size of the bindings array. It must be greater than the highest slot used,
        // which is 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 64 is accepted, the same id setScreen passes to notifyPropertyChanged. Other ids
        // return false, and a value of another type throws ClassCastException at the cast.
        if (64 == variableId) {
            setScreen((bot.touchkin.model.UserModel.OnboardingScreen) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setScreen(bot.touchkin.model.UserModel.OnboardingScreen screen) {
        // screen is a field of RegistrationFormBinding, and executeBindings reads it back from
        // there.
        this.screen = screen;
        // The synchronized OR means a concurrent executeBindings, which swaps the flags to 0 under
        // the same lock, cannot drop this bit.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset in one locked step, so bits that setScreen raises during the pass
            // wait for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringTitleAndroidStringSkip = null;
        java.lang.String stringSubtitleAndroidStringNext = null;
        bot.touchkin.model.UserModel.OnboardingScreen screen = this.screen;

        // Example: setScreen gives 0x1 and invalidateAll gives 0x2; either value ANDed with 0x3 is
        // nonzero, so both texts are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null screen both strings stay null, so both text views are set to null
                // text.
                if (screen != null) {
                    stringTitleAndroidStringSkip = screen.getTitle();
                    stringSubtitleAndroidStringNext = screen.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.skipText, stringTitleAndroidStringSkip);
            TextViewBindingAdapter.setText(this.nextText, stringSubtitleAndroidStringNext);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment, since 0x2 alone satisfies the 0x3 mask and a full pass
                // rebinds both texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private OnboardingScreenBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent constructor expects at that position, with slot
        // 10 passed as a plain View. A view of another type in any slot fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // The tags of the two bound text views are cleared as well. Then setRootTag links the root
        // to this binding, and invalidateAll schedules the first pass.
        this.skipText.setTag(null);
        this.nextText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
