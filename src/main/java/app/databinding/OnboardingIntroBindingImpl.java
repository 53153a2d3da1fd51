/*
 * Maps the intro layout's nine views into slots 1 to 9 by id and hands them to the base class.
 * With no variables, setVariable refuses every id and executeBindings only clears the dirty flag.
 * The flag still records whether a pass is due, so hasPendingBindings is true between
 * invalidateAll and the next executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.R;
import bot.touchkin.utils.TypeWriter;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Layout with no bound variables; its views are found by id.
 */
public class OnboardingIntroBindingImpl extends OnboardingIntroBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot numbers fix the order of the bindings array that the private constructor casts;
        // changing one here without changing the cast gives a ClassCastException or the wrong view
        // in a field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.brand_logo, 1);
        sViewsWithIds.put(R.id.avatar_view, 2);
        sViewsWithIds.put(R.id.intro_text, 3);
        sViewsWithIds.put(R.id.greeting_text, 4);
        sViewsWithIds.put(R.id.next_button, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.legal_links_layout, 7);
        sViewsWithIds.put(R.id.terms_text, 8);
        sViewsWithIds.put(R.id.privacy_text, 9);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public OnboardingIntroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root layout in slot 0 plus the nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private OnboardingIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (LottieAnimationView) bindings[2]
                , (TypeWriter) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (ProgressBar) bindings[6]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the 0x1 flag and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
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
        // Every id is refused because this layout declares no variables, so the result is always
        // false.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Nothing is bound, but the locked snapshot and clear keep hasPendingBindings
            // accurate.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
