/*
 * Binds an optional Header and an Item into a header row, using views held by HeaderItemBinding2.
 * setHeader and setItem each store their value, set their own dirty bit and request a rebind.
 * executeBindings splits its work by mask: header or invalidate-all updates the header container
 * and its title, and item or invalidate-all updates the gradient, the two images and the
 * auto-resizing title. Because the two groups are independent, changing one variable leaves the
 * other group's views untouched.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Header;
import bot.touchkin.model.Item;
import bot.touchkin.utils.AutoResizeTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

public class HeaderItemBinding3 extends HeaderItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Five view ids are mapped to slots 6 to 10; these views are located by id, and their tags
        // are not cleared in the constructor.
        sViewsWithIds.put(2131363483, 6);
        sViewsWithIds.put(2131362909, 7);
        sViewsWithIds.put(2131362910, 8);
        sViewsWithIds.put(2131362908, 9);
        sViewsWithIds.put(2131362650, 10);
    }

    private final ConstraintLayout rootLayout7;
    // Dirty bits: 1 = header, 2 = item, 4 = invalidate all
    private long dirtyFlags = -1L;

    public HeaderItemBinding3(DataBindingComponent bindingComponent, View root) {
        // Collects 11 views under the root; slot 0 is the outer ConstraintLayout that this class
        // keeps for itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object data) {
        if (26 == variableId) {
            setHeader((Header) data);
        } else if (37 == variableId) {
            setItem((Item) data);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setHeader(Header data) {
        this.header = data;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setItem(Item data) {
        this.item = data;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear together under the lock, so bits set during this pass survive for
            // the next one.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        Header header = this.header;
        Item item = this.item;

        CardsItem.Background itemBackground = null;
        String itemImageUrl = null;
        String itemTitle = null;
        String headerTitle = null;
        List<String> gradientColors = null;
        String headerTitleColor = null;
        String itemIconUrl = null;
        int headerVisibility = View.GONE;

        // Mask 5 is header or invalidate-all. Example: setItem alone gives flags 2, and 2 & 5 is
        // 0, so the header views keep their state.
        if ((flags & 5L) != 0) {
            if (header != null) {
                headerTitle = header.getTitle();
                headerTitleColor = header.getTitleColor();
            }

            // Whether a header exists is the only visibility rule: a null header hides rootLayout
            // and sends a null title and colour to the writes below.
            boolean headerPresent = header != null;
            if ((flags & 5L) != 0) {
                flags |= headerPresent ? 16L : 8L;
            }

            headerVisibility = headerPresent ? View.VISIBLE : View.GONE;
        }

        // Mask 6 is item or invalidate-all; a null item, background or gradient leaves the colour
        // list null, so the gradient call receives null.
        if ((flags & 6L) != 0) {
            CardsItem.GradientColor gradient = null;
            if (item != null) {
                itemTitle = item.getTitle();
                itemBackground = item.getBackground();
                itemImageUrl = item.getImage();
                itemIconUrl = item.getIcon();
            }

            if (itemBackground != null) {
                gradient = itemBackground.getGradient();
            }

            if (gradient != null) {
                gradientColors = gradient.getColors();
            }
        }

        if ((flags & 5L) != 0) {
            this.rootLayout.setVisibility(headerVisibility);
            TextViewBindingAdapter.setText(titleView, headerTitle);
            ViewStyler.setTextColorFromString(titleView, headerTitleColor);
        }

        if ((flags & 6L) != 0) {
            // The gradient is set on iconView before its image is loaded, so that iconView gets
            // both a gradient background and an image.
            ViewStyler.setTopBottomGradient(iconView, gradientColors);

            ViewStyler.loadImage(iconView, itemImageUrl);
            // The item's icon URL goes to backgroundView, while its image URL goes to iconView.
            ViewStyler.loadImage(backgroundView, itemIconUrl);

            TextViewBindingAdapter.setText(autoTitleView, itemTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies in both mask 5 and mask 6, so a full invalidation refreshes the header
            // and the item views together.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    private HeaderItemBinding3(DataBindingComponent bindingComponent,
                               View root, Object[] bindings) {
        // The base receives slots 1 to 10 in the order its constructor declares; slots 6 to 10 are
        // the id-located views from sViewsWithIds.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1],
                (TextView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4],
                (ConstraintLayout) bindings[10], (LinearLayout) bindings[9], (LinearLayout) bindings[7],
                (TextView) bindings[8], (AutoResizeTextView) bindings[5], (TextView) bindings[6]);

        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.backgroundView.setTag(null);

        this.rootLayout7 = (ConstraintLayout) bindings[0];
        this.rootLayout7.setTag(null);

        this.autoTitleView.setTag(null);

        setRootTag(root);
        // Runs last, after every view field is assigned, so the first bind finds all the views it
        // writes.
        invalidateAll();
    }
}
