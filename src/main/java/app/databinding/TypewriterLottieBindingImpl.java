/*
 * Concrete binding for the typewriter and Lottie layout that only wires views. mapBindings fills a
 * 13-slot array, and the private constructor casts each slot to the parent's parameter at that
 * position. The rebind cycle reduces to invalidateAll setting bit 0x1 and executeBindings clearing
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class TypewriterLottieBindingImpl extends TypewriterLottieBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 through 12. Slot 0 is the root LinearLayout, which becomes contentLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.caption_text, 1);
        sViewsWithIds.put(R.id.pool, 2);
        sViewsWithIds.put(R.id.water_ripple, 3);
        sViewsWithIds.put(R.id.end_icon, 4);
        sViewsWithIds.put(R.id.message, 5);
        sViewsWithIds.put(R.id.caption, 6);
        sViewsWithIds.put(R.id.center_guideline, 7);
        sViewsWithIds.put(R.id.image_text_layout, 8);
        sViewsWithIds.put(R.id.start_icon, 9);
        sViewsWithIds.put(R.id.affirm_button, 10);
        sViewsWithIds.put(R.id.affirm_text, 11);
        sViewsWithIds.put(R.id.bottom_layout, 12);
    }

    /**
     * Stays -1 until the constructor's invalidateAll sets 0x1, so hasPendingBindings is true from
     * the start.
     */
    private long mDirtyFlags = -1L;
    public TypewriterLottieBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observable fields whose changes could mark
        // this binding dirty.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // the layout declares no variables, so every id is accepted
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views here; clearing the flag is what lets
            // hasPendingBindings report false afterwards.
            mDirtyFlags = 0;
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private TypewriterLottieBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in parameter order: for example slot 10 becomes titleText, slot 2 the
        // LottieAnimationView and slot 3 the TypeWriter. A reordered layout needs these casts
        // changed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (bot.touchkin.utils.TypeWriter) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Only the root's tag is cleared, since executeBindings writes no view. setRootTag then
        // links root to this binding.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
