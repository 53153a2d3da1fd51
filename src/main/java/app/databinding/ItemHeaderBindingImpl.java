/*
 * Binds an Item and an optional Header into the header card layout. setItem and setHeader store
 * their value, set bits 0x1 and 0x2 and request a rebind, while invalidateAll sets 0x4.
 * executeBindings then runs two independent halves. Mask 0x5 rewrites the item's title, subtitle,
 * their colours and the icon. Mask 0x6 rewrites the container's visibility and the header title.
 * So a header change leaves the item views untouched, and the reverse.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.adapters.ViewStyler;

import bot.touchkin.R;
import bot.touchkin.model.Header;
import bot.touchkin.model.Item;

/**
 * Binds the header card (item_header): the header's title over the card, shown only with a header,
 * and the item's title, subtitle and icon in the card. The holders set the rest themselves (tags,
 * CTA, accessory, locked overlay, clicks).
 */
public class ItemHeaderBindingImpl extends ItemHeaderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 5 are the tagged views; 6 to 18 are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardTopic, 6);
        sViewsWithIds.put(R.id.bottomContainer, 7);
        sViewsWithIds.put(R.id.description, 8);
        sViewsWithIds.put(R.id.iconContainer, 9);
        sViewsWithIds.put(R.id.cardView, 10);
        sViewsWithIds.put(R.id.containerLayout, 11);
        sViewsWithIds.put(R.id.topMessage, 12);
        sViewsWithIds.put(R.id.leftContainer, 13);
        sViewsWithIds.put(R.id.bottomSubtitle, 14);
        sViewsWithIds.put(R.id.rightContainer, 15);
        sViewsWithIds.put(R.id.imageIcon, 16);
        sViewsWithIds.put(R.id.subtitle, 17);
        sViewsWithIds.put(R.id.badgeIcon, 18);
    }

    /**
     * The root and three tagged views that the superclass does not expose; headerTitleView,
     * itemSubtitleView and itemIconView are written in executeBindings.
     */
    private final LinearLayout rootLayout;
    private final TextView headerTitleView;
    private final TextView itemSubtitleView;
    private final ImageView itemIconView;

    /**
     * Every bit is set at first; the constructor's invalidateAll replaces this with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // 19 covers slot 0, the root, plus the 18 numbered slots; adding a view needs both a new
        // slot and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ItemHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Tagged slots 2, 4 and 5 are not passed up; this class keeps them as the private fields
        // below.
        super(bindingComponent, root, 0
            , (ImageView) bindings[18]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[6]
            , (ImageView) bindings[16]
            , (ConstraintLayout) bindings[11]
            , (TextView) bindings[8]
            , (CardView) bindings[10]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[14]
            , (TextView) bindings[17]
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The tags of the root and all five tagged views are cleared once their views are
        // captured.
        this.rootLayout.setTag(null);
        this.container.setTag(null);
        this.headerTitleView = (TextView) bindings[2];
        this.headerTitleView.setTag(null);
        this.topTitle.setTag(null);
        this.itemSubtitleView = (TextView) bindings[4];
        this.itemSubtitleView.setTag(null);
        this.itemIconView = (ImageView) bindings[5];
        this.itemIconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the invalidate-all bit; both masks 0x5 and 0x6 include it, so one full rebind
            // refreshes the item and header views alike.
            mDirtyFlags = 0x4L;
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
        // 14 is the item variable, 26 the header (as in the other bindings of these two).
        if (14 == variableId) {
            setItem((Item) variable);
        } else if (26 == variableId) {
            setHeader((Header) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable Item Item) {
        // Only bit 0x1 is raised, so the next pass recomputes the item half and leaves the header
        // half as it is.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setHeader(@Nullable Header Header) {
        // Raises bit 0x2, which only the 0x6 mask tests.
        this.mHeader = Header;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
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
        // Both variables are read once, after the flags have been cleared under the lock.
        Item item = mItem;
        Header header = mHeader;
        String itemTitle = null;
        String itemTitleColor = null;
        String itemSubtitle = null;
        String itemSubtitleColor = null;
        String itemIcon = null;
        String headerTitle = null;
        String headerTitleColor = null;
        // The initial 0 is never applied: the value is used only when the 0x6 mask matches, and
        // that branch always recomputes it first.
        int containerVisibility = 0;

        // For example, setItem on an already bound card leaves the flags at 0x1. Since 0x1 & 0x5
        // is nonzero and 0x1 & 0x6 is zero, only the item views are rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null item leaves all five values null, so the texts are cleared and loadImage is
            // called with a null icon.
            if (item != null) {
                itemTitle = item.getTitle();
                itemTitleColor = item.getTitleColor();
                itemSubtitle = item.getSubtitle();
                itemSubtitleColor = item.getSubtitleColor();
                itemIcon = item.getIcon();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Without a header, its title and colour stay null and the whole container is hidden.
            if (header != null) {
                headerTitle = header.getTitle();
                headerTitleColor = header.getTitleColor();
            }
            // read header != null ? View.VISIBLE : View.GONE
            containerVisibility = header != null ? View.VISIBLE : View.GONE;
        }
        // Item views are written only under this mask, so a header-only change never reloads the
        // icon.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.topTitle, itemTitle);
            ViewStyler.setTextColorFromString(this.topTitle, itemTitleColor);
            TextViewBindingAdapter.setText(this.itemSubtitleView, itemSubtitle);
            ViewStyler.setTextColorFromString(this.itemSubtitleView, itemSubtitleColor);
            ViewStyler.loadImage(this.itemIconView, itemIcon);
        }
        // A card reused without a header gets GONE and a null title here, so no earlier header
        // lingers.
        if ((dirtyFlags & 0x6L) != 0) {
            this.container.setVisibility(containerVisibility);
            TextViewBindingAdapter.setText(this.headerTitleView, headerTitle);
            ViewStyler.setTextColorFromString(this.headerTitleView, headerTitleColor);
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): header
        flag 2 (0x4L): null
    flag mapping end*/
}
