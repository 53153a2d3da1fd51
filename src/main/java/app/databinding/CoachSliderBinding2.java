/*
 * Binds a coach slider model to a linear layout that holds a title text and a call-to-action text.
 * setSlider stores the model, marks a dirty bit and requests a rebind. executeBindings later
 * copies the model's cta and title into the two text views. A single long of dirty flags, guarded
 * by synchronized blocks on the binding, is the only state the setters and the binding pass share.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.CardsItem;

public class CoachSliderBinding2 extends CoachSliderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array built by mapBindings, so slots 3 and 4 hold views that
     * are found by their id rather than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363293, 3);
        sViewsWithIds.put(2131363272, 4);
    }

    private final LinearLayout mRoot;
    private final TextView ctaText;
    // bit 0: slider changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    public CoachSliderBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills five slots: slots 1 and 2 are tagged text
        // views, and slots 3 and 4 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CoachSliderBinding2(DataBindingComponent bindingComponent, View root, Object[] map) {
        super(bindingComponent, root, 0
                , (TextView) map[1]
                , (CardView) map[4]
                , (ImageView) map[3]
        );
        this.mRoot = (LinearLayout) map[0];
        // Clears the tags that mapBindings used to find these views; setRootTag then marks the
        // root as belonging to this binding.
        this.mRoot.setTag(null);
        this.ctaText = (TextView) map[2];
        this.ctaText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Because of this full rebind, the first pass writes both texts (as null) even if no
        // slider is ever set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending, including the initial -1 and the 0x2 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is handled; a value of another type fails the cast with
        // ClassCastException, and any other id returns false.
        if (9 == variableId) {
            setSlider((CardsItem.CoachSlider) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSlider(CardsItem.CoachSlider coachSlider) {
        this.coachSlider = coachSlider;
        synchronized (this) {
            // OR-ing keeps a pending full-rebind bit. notifyPropertyChanged then tells observers
            // of id 9, and requestRebind schedules the pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops other pending bits, since bit 1 alone already
            // makes the 0x3 mask in executeBindings pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setSlider call made during the pass sets a
            // fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardsItem.CoachSlider slider = this.coachSlider;
        long sliderDirty = dirtyFlags & 0x3L;
        String sliderCta;
        String sliderTitle;
        // Example: after setSlider(null) the flags are 0x1, so sliderDirty is nonzero but both
        // strings stay null, and the two text views are cleared.
        if (sliderDirty != 0 && slider != null) {
            // read slider.cta
            sliderCta = slider.getCta();
            // read slider.title
            sliderTitle = slider.getTitle();
        } else {
            sliderCta = null;
            sliderTitle = null;
        }
        if (sliderDirty != 0) {
            TextViewBindingAdapter.setText(this.ctaText, sliderCta);
            TextViewBindingAdapter.setText(this.titleText, sliderTitle);
        }
    }
}
