/*
 * Concrete binding for the header item layout that pushes a Header and an Item into three views.
 * setHeader and setItem store the value, set their own dirty bit and request a rebind. Later,
 * executeBindings snapshots and clears the bits under the lock and recomputes only the values
 * whose bits are set. Bit 0x1 belongs to the Header, 0x2 to the Item and 0x4 to invalidateAll, so
 * each of the masks 0x5 and 0x6 means that this variable changed or that everything is stale. The
 * other views are only looked up and exposed through the parent's fields.
 */
package app.databinding;

import bot.touchkin.model.Item;

import bot.touchkin.model.Header;

import bot.touchkin.utils.DottedLineView;

import app.binding.adapters.ViewStyler;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class HeaderItemBindingImpl2 extends HeaderItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 4 to 27. The three views that executeBindings writes sit in slots 1
     * to 3 and the root in slot 0, and none of these appear in this map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.active_guideline, 4);
        sViewsWithIds.put(R.id.left_card_layout, 5);
        sViewsWithIds.put(R.id.right_card_layout, 6);
        sViewsWithIds.put(R.id.section, 7);
        sViewsWithIds.put(R.id.top_guideline, 8);
        sViewsWithIds.put(R.id.top_text, 9);
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.top_card_section, 11);
        sViewsWithIds.put(R.id.card_section, 12);
        sViewsWithIds.put(R.id.bottom_card_layout, 13);
        sViewsWithIds.put(R.id.bottom_card, 14);
        sViewsWithIds.put(R.id.first_start_icon, 15);
        sViewsWithIds.put(R.id.footer_layout, 16);
        sViewsWithIds.put(R.id.second_start_icon, 17);
        sViewsWithIds.put(R.id.second_caption_text, 18);
        sViewsWithIds.put(R.id.first_end_icon, 19);
        sViewsWithIds.put(R.id.second_end_icon, 20);
        sViewsWithIds.put(R.id.second_text, 21);
        sViewsWithIds.put(R.id.next_guideline, 22);
        sViewsWithIds.put(R.id.bottom, 23);
        sViewsWithIds.put(R.id.bottom_start_title, 24);
        sViewsWithIds.put(R.id.bottom_start_text, 25);
        sViewsWithIds.put(R.id.bottom_end_title, 26);
        sViewsWithIds.put(R.id.bottom_end_text, 27);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x4 before the
     * first rebind.
     */
    private long mDirtyFlags = -1L;
    public HeaderItemBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // The array size of 28 spans the root at slot 0 through the highest mapped slot, 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 26 routes to setHeader and id 37 to setItem, the same ids the setters pass to
        // notifyPropertyChanged. Any other id returns false so the caller knows the variable was
        // not taken. A value of the wrong type fails the cast with ClassCastException.
        if (26 == variableId) {
            setHeader((bot.touchkin.model.Header) variable);
        }
        else if (37 == variableId) {
            setItem((bot.touchkin.model.Item) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeader(bot.touchkin.model.Header Header) {
        this.mHeader = Header;
        // The lock guards mDirtyFlags against executeBindings, which reads and clears it under the
        // same monitor, and OR-ing keeps bits another setter already raised.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        // The views are not touched here; they change later, when executeBindings runs.
        super.requestRebind();
    }
    @Override
    public void setItem(bot.touchkin.model.Item Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing in one locked step means a setter called during this pass
        // raises bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerTitle = null;
        java.lang.String headerTitleColor = null;
        boolean headerNotNull = false;
        int rightLayoutVisibility = 0;
        java.lang.String itemBackgroundImageUrl = null;
        bot.touchkin.model.Header header = mHeader;
        bot.touchkin.model.CardsItem.Background background = null;
        bot.touchkin.model.Item item = mItem;

        // Example: after setHeader alone dirtyFlags is 0x1, so 0x1 & 0x5 is nonzero and this block
        // runs, while 0x1 & 0x6 is zero and the image is left alone. After invalidateAll, 0x4
        // matches both masks.
        if ((dirtyFlags & 0x5L) != 0) {
                if (header != null) {
                    // read header.title
                    headerTitle = header.getTitle();
                    // read header.titleColor
                    headerTitleColor = header.getTitleColor();
                }

                // the right layout is shown only while a header is set
                headerNotNull = (header) != (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(headerNotNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // GONE rather than INVISIBLE, so the hidden layout takes no space.
                rightLayoutVisibility = headerNotNull ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.background
                    background = item.getBackground();
                }


                // background stays null when item is null, so this check also covers a missing
                // Item, and the URL is then null.
                if (background != null) {
                    // read item.background.imageUrl
                    itemBackgroundImageUrl = background.getImageUrl();
                }
        }
        // Clearing the Item or its background still reaches ViewStyler.loadImage, with a null URL.
        if ((dirtyFlags & 0x6L) != 0) {
            app.binding.adapters.ViewStyler.loadImage(this.iconView, itemBackgroundImageUrl);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.rightLayout.setVisibility(rightLayoutVisibility);
            TextViewBindingAdapter.setText(this.titleText, headerTitle);
            app.binding.adapters.ViewStyler.setTextColorFromString(this.titleText, headerTitleColor);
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
                // This overwrites rather than ORs; 0x4 alone is enough because both masks in
                // executeBindings include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private HeaderItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each bindings slot to the parent's parameter at that position; for example slot 3
        // becomes iconView, slot 1 rightLayout and slot 2 titleText, the three views
        // executeBindings writes.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (bot.touchkin.utils.DottedLineView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (bot.touchkin.utils.DottedLineView) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            );
        this.iconView.setTag(null);
        this.rightLayout.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first rebind sees all views.
        invalidateAll();
    }

}
