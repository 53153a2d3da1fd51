/*
 * Binds a CardsItem model onto a card row: a gradient on rootLayout, an image in rightIcon, text
 * in two TextViews, and the visibility of leftIcon and titleView. Setters record what changed as
 * bits in mDirtyFlags and ask for a rebind. Later, executeBindings copies and clears those bits
 * under the object lock. It pushes values to the views only when the item bit 0x2 or the
 * full-invalidate bit 0x8 is set. The constructor maps the views, clears their lookup tags and
 * calls invalidateAll, so the first pass binds everything.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.CardsItem;

import java.util.List;

import androidx.databinding.adapters.TextViewBindingAdapter;

@SuppressWarnings("unchecked")
public class CardsItemBinding3 extends CardItemBinding5 {
// Views:
    @NonNull
    private final LinearLayout mboundView0;
    // Invalidate flag
    private long mDirtyFlags = -1L;

    // Included layouts
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps a view id to bindings slot 6, the TextView passed second to the superclass; slots 0
        // to 5 are found through their layout tags instead.
        sViewsWithIds.put(2131362360, 6);
    }

    public CardsItemBinding3(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // mapBindings walks the inflated tree and returns a seven-slot array, indices 0 to 6;
        // every cast in the private constructor below depends on that slot layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private CardsItemBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[6]
            , (ImageView) bindings[5]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
        );
        // Each view found by its layout tag has that tag cleared once the lookup is done.
        this.rootLayout.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the full-invalidate bit, so the first pass writes every view even before any
        // CardsItem is set; with no item, the views get null text and GONE visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: any partial bits are replaced by 0x8, which on its own
                // satisfies the 0xa mask in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // Schedules a binding pass instead of binding now, so several changes in one frame are
        // merged into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit keeps this true until the next executeBindings pass zeroes the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 60 goes to setIndex, 7 to setCardsItem and 27 to setSelected. Any
     * other id returns false, so the caller knows this layout has no such variable. A value of the
     * wrong type fails the cast with ClassCastException, while null passes through.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (60 == variableId) {
            setIndex((Integer) variable);
        }
        else if (7 == variableId) {
            setCardsItem((CardsItem) variable);
        }
        else if (27 == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCardsItem(@Nullable CardsItem cardsItem) {
        this.mCardsItem = cardsItem;
        synchronized(this) {
            // OR rather than assignment, so a pending 0x8 full invalidate survives alongside the
            // item bit.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that property 7 changed before the rebind is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setSelected(@Nullable Boolean selected) {
        this.mSelected = selected;
    }
    public void setIndex(@Nullable Integer index) {
        this.mPosition = index;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero local fields, so nothing is observed here; false tells the
        // caller that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the same lock the setters use: a setter that runs after this point
        // sets its bit again and requests another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitleStr = null;
        boolean selectedObject = false;
        int viewVISIBLEViewGONE = 0;
        // Read once into a local, so the whole pass works on one object even if setCardsItem runs
        // meanwhile.
        CardsItem cardsItemObj = mCardsItem;
        List<java.lang.String> gradientColorsColors = null;
        java.lang.String cardsItemTitleStr = null;
        int titleIsEmptyViewGONEViewVISIBLE = 0;
        CardsItem.Background background = null;
        java.lang.String backgroundImageUrl = null;
        boolean titleIsEmpty = false;
        CardsItem.GradientColor gradient = null;

        // 0xa is 0x2|0x8. After only setCardsItem the flags are 0x2, and 0x2 & 0xa = 2, so the
        // model is read; with flags 0 nothing runs.
        if ((dirtyFlags & 0xaL) != 0) {


                // A null item leaves every string, the background and the color list null, and
                // selectedObject false.
                if (cardsItemObj != null) {
                    // read cardsItem.subtitle
                    subtitleStr = cardsItemObj.getSubtitle();
                    // read cardsItem.selected
                    selectedObject = cardsItemObj.isSelected();
                    // read cardsItem.title
                    cardsItemTitleStr = cardsItemObj.getTitle();
                    // read cardsItem.background
                    background = cardsItemObj.getBackground();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(selectedObject) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // A selected card shows leftIcon; an unselected or missing item hides it with
                // GONE, which also removes its layout space.
                viewVISIBLEViewGONE = ((selectedObject) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read TextUtils.isEmpty(cardsItem.subtitle)
                titleIsEmpty = TextUtils.isEmpty(subtitleStr);

                if((dirtyFlags & 0xaL) != 0) {
                    if(titleIsEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // Both nested reads are guarded, so a card without a background gives a null image
                // URL and a null color list to the view helpers below.
                if (background != null) {
                    // read cardsItem.background.imageUrl
                    backgroundImageUrl = background.getImageUrl();
                    // read cardsItem.background.gradient
                    gradient = background.getGradient();
                }

                // TextUtils.isEmpty is true for null and for "", so a subtitle of "" or a missing
                // item gives GONE, while "Hi" gives VISIBLE.
                titleIsEmptyViewGONEViewVISIBLE = ((titleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                if (gradient != null) {
                    // read cardsItem.background.gradient.colors
                    gradientColorsColors = gradient.getColors();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // The writes sit under the same 0xa test as the reads. Without it, a pass with no
            // relevant change would push the default locals: null text, and 0 visibility, which
            // equals VISIBLE.
            ViewStyler.setDefaultGradient(this.rootLayout,  gradientColorsColors);
            this.leftIcon.setVisibility(viewVISIBLEViewGONE);
            ViewStyler.loadImage(this.rightIcon, backgroundImageUrl);
            TextViewBindingAdapter.setText(this.subtitleView, cardsItemTitleStr);
            TextViewBindingAdapter.setText(this.titleView, subtitleStr);
            this.titleView.setVisibility(titleIsEmptyViewGONEViewVISIBLE);
        }
    }
    /* flag mapping
        flag 1 (0x2L): cardsItem
        flag 3 (0x8L): null
        flag 4 (0x10L): IF_TextUtils.isEmpty(cardsItem.subtitle) {GONE} ELSE {VISIBLE}
        flag 5 (0x20L): IF_TextUtils.isEmpty(cardsItem.subtitle) {GONE} ELSE {VISIBLE}
        flag 6 (0x40L): IF_cardsItem.selected {VISIBLE} ELSE {GONE}
        flag 7 (0x80L): IF_cardsItem.selected {VISIBLE} ELSE {GONE}
    flag mapping end*/
}
