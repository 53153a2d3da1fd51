/*
 * Binds one Item to a card layout. setItem, or setVariable with id 37, stores the item, marks it
 * dirty and requests a rebind. The data binding library then calls executeBindings, which reads
 * the title, the subtitle, their colors and the background's gradient colors and image URL. It
 * pushes these into leftImage, titleText and subtitleText through ViewStyler and
 * TextViewBindingAdapter. The shared state is one long, mDirtyFlags, guarded by
 * synchronized(this): bit 0x1 means the item changed and bit 0x2 means invalidateAll asked for a
 * full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.adapters.ViewStyler;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Item;
import bot.touchkin.utils.AutoResizeTextView;

import java.util.List;

public class CardItemBindingImpl extends ItemGridBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry pairs a key with the slot of the bindings array where mapBindings stores the
        // matching view. Slots 4 to 9 are filled this way, while slots 0 to 3 have no entry. The
        // array size of 10 passed below covers slots 0 through 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362650, 4);
        sViewsWithIds.put(2131363230, 5);
        sViewsWithIds.put(2131362629, 6);
        sViewsWithIds.put(2131362559, 7);
        sViewsWithIds.put(2131362557, 8);
        sViewsWithIds.put(2131363402, 9);
    }
    // views
    private final ConstraintLayout mboundView0;

    public CardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type in the order the parent constructor expects, so a layout
     * with a different view type in a slot fails here with ClassCastException. The closing
     * invalidateAll marks the first binding pass as pending.
     */
    private CardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (CardView) bindings[6]
            , (CardView) bindings[4]
            , (TextView) bindings[5]
            , (AutoResizeTextView) bindings[3]
            , (AutoResizeTextView) bindings[2]
            , (AutoResizeTextView) bindings[9]
            );
        // Only views without a key entry, slots 0 to 3, have their tags reset to null once they
        // are captured.
        this.leftImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // Any other id returns false and leaves mItem untouched. A value for id 37 that is not an
        // Item throws ClassCastException at the cast.
        if (37 == variableId) {
            setItem((Item) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(Item item) {
        // The item is stored before its bit is set, so the rebind that the bit triggers reads the
        // new value. notifyPropertyChanged uses the same id 37 that setVariable routes here.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setter that runs during binding sets
        // its bit again and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Item item = mItem;
        String itemTitle = null;
        String itemSubtitle = null;
        CardsItem.GradientColor itemBackgroundGradient = null;
        List<String> itemBackgroundGradientColors = null;
        String itemBackgroundImageUrl = null;
        String itemSubtitleColor = null;
        CardsItem.Background itemBackground = null;
        String itemTitleColor = null;

        // The 0x3 mask covers both the item bit and the invalidateAll bit, so a full refresh
        // rebinds every view even when setItem was not called.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves every value null. The views below are then given null text,
                // null colors and no image URL rather than being skipped.
                if (item != null) {
                    // read item.background
                    itemBackground = item.getBackground();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.titleColor
                    itemTitleColor = item.getTitleColor();
                    // read item.subtitleColor
                    itemSubtitleColor = item.getSubtitleColor();
                }

                // Example: an item whose background has an image URL but no gradient yields a URL
                // here and leaves the gradient colors null for setTopBottomGradient.
                if (itemBackground != null) {
                    // read item.background.gradient
                    itemBackgroundGradient = itemBackground.getGradient();
                    // read item.background.imageUrl
                    itemBackgroundImageUrl = itemBackground.getImageUrl();
                }

                if (itemBackgroundGradient != null) {
                    // read item.background.gradient.colors
                    itemBackgroundGradientColors = itemBackgroundGradient.getColors();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewStyler.setTopBottomGradient(this.leftImage, itemBackgroundGradientColors);
            ViewStyler.loadImage(this.leftImage, itemBackgroundImageUrl);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
            ViewStyler.setTextColorFromString(this.titleText, itemTitleColor);
            TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
            ViewStyler.setTextColorFromString(this.subtitleText, itemSubtitleColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until executeBindings clears the flags, and again
            // after any setter or invalidateAll.
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so it replaces the all-ones start value and any pending
            // item bit with 0x2. Because 0x2 lies inside the 0x3 mask, the next pass still binds
            // every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
