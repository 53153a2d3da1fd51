/*
 * Binds an Item to a card. Its title goes to labelText, and its image and background gradient
 * colours both go to playIcon through ViewStyler. setItem sets bit 0x1 and invalidateAll sets 0x2.
 * executeBindings snapshots and clears the bits under the lock and reapplies all three bindings
 * when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Item;
import app.binding.adapters.ViewStyler;

import java.util.List;

public class ItemCardBinding2 extends AbstractItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The indicator has an id but no binding expression; it fills slot 3 and is passed first
        // to the superclass.
        sViewsWithIds.put(R.id.indicator, 3);
    }


    /**
     * Every bit is set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    private long dirtyFlags = -1;

    public ItemCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so changes inside an Item do not trigger a rebind until setItem is
        // called again.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 37 is the only id accepted; any other id returns false, and a non-Item value fails at
        // the cast.
        boolean variableSet = true;
        if (37 == variableId) {
            setItem((Item) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable Item Item) {
        this.mItem = Item;
        synchronized (this) {
            // Bit 0x1 falls in mask 0x3, the only mask executeBindings checks.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copies and clears the flags under the lock, so an item set during the pass schedules
            // another one.
            this.dirtyFlags = 0;
        }
        List<String> gradientColorsItemBackgroundGradientColors = null;
        String itemImage = null;
        Item item = this.mItem;
        CardsItem.Background itemBackground = null;
        CardsItem.GradientColor itemBackgroundGradient = null;
        String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each link of the item, background, gradient and colours chain is null-checked. A
                // null at any step leaves the colours null instead of throwing here.
                if (item != null) {
                    itemBackground = item.getBackground();
                    itemTitle = item.getTitle();
                    itemImage = item.getImage();
                }


                if (itemBackground != null) {
                    itemBackgroundGradient = itemBackground.getGradient();
                }
                if (itemBackgroundGradient != null) {
                    gradientColorsItemBackgroundGradientColors = itemBackgroundGradient.getColors();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Both the gradient and the image are applied to playIcon, and null colour lists or
            // image URLs are passed through to ViewStyler unchanged.
            ViewStyler.setTopBottomGradient(this.playIcon, gradientColorsItemBackgroundGradientColors);
            ViewStyler.loadImage(this.playIcon, itemImage);
            TextViewBindingAdapter.setText(this.labelText, itemTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls within mask 0x3, so the next pass rebinds everything.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private ItemCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout, slot 1 is playIcon, slot 2 is the
        // AutoResizeTextView label, and slot 3 is the indicator.
        super(bindingComponent, root, 0

                , (android.widget.ImageView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (bot.touchkin.utils.AutoResizeTextView) bindings[2]
        );



        // Clears the binding tags that mapBindings used to locate these views.
        this.container.setTag(null);
        this.playIcon.setTag(null);
        this.labelText.setTag(null);

        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

}
