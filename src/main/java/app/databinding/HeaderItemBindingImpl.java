/*
 * Binds a Header and an Item onto a header card layout of twenty-two view slots, most of them
 * id-only views with no expressions. setHeader marks bit 0x1, setItem marks bit 0x2 and
 * invalidateAll sets 0x4. executeBindings refreshes the title text, the title colour and the tags
 * container from the header, and loads the icon from the item's background image URL. The two
 * inputs are handled in separate blocks, so changing one leaves the other's views untouched.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Header;
import bot.touchkin.model.Item;
import bot.touchkin.utils.DottedLineView;

import app.binding.adapters.ViewStyler;

public class HeaderItemBindingImpl extends CardItemBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The eighteen id-only views take slots 4 to 21; slots 0 to 3 hold the root, the tags
        // container, the title and the icon, found by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_image, 4);
        sViewsWithIds.put(R.id.cv_below_child_one, 5);
        sViewsWithIds.put(R.id.cv_above_view, 6);
        sViewsWithIds.put(R.id.cv_below_view, 7);
        sViewsWithIds.put(R.id.cl_above_view, 8);
        sViewsWithIds.put(R.id.cl_below_view, 9);
        sViewsWithIds.put(R.id.cv_label, 10);
        sViewsWithIds.put(R.id.subheading_container, 11);
        sViewsWithIds.put(R.id.headingv, 12);
        sViewsWithIds.put(R.id.subheading, 13);
        sViewsWithIds.put(R.id.user_goal_view, 14);
        sViewsWithIds.put(R.id.dropdown_icon, 15);
        sViewsWithIds.put(R.id.text_current_values, 16);
        sViewsWithIds.put(R.id.text_current_scores, 17);
        sViewsWithIds.put(R.id.layout_chart, 18);
        sViewsWithIds.put(R.id.linechart_recycler_view, 19);
        sViewsWithIds.put(R.id.legend_image_view, 20);
        sViewsWithIds.put(R.id.legend_recycler_view, 21);
    }
    // views
    private final ConstraintLayout rootLayout;

    public HeaderItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Twenty-two slots cover the four tagged views plus the eighteen id-only ones.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 22, sIncludes, sViewsWithIds));
    }
    private HeaderItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order; a slot cast
        // to the wrong view type fails with ClassCastException at construction.
        super(bindingComponent, view, 0
            , (ImageView) bindings[3]
            , (DottedLineView) bindings[12]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[13]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[19]
            , (ImageView) bindings[20]
            , (CardView) bindings[18]
            , (TextView) bindings[21]
            , (CardView) bindings[14]
            , (ImageView) bindings[11]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[6]
            , (DottedLineView) bindings[10]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[4]
            );
        this.iconView.setTag(null);
        this.tagsContainer.setTag(null);
        this.titleView.setTag(null);
        // The root ConstraintLayout in slot 0 is kept in this class, and its tag is cleared like
        // those of the bound views.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 26 is the header and id 37 the item; any other id returns false.
            if (26 == variableId) {
                setHeader((Header) variable);
            }
            else if (37 == variableId) {
                setItem((Item) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setHeader(Header header) {
        // Marks bit 0x1, which gates the title, colour and tags-container updates.
        this.header = header;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setItem(Item item) {
        // Marks bit 0x2, which gates only the icon image update.
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Header header = this.header;
        Item item = this.item;
        CardsItem.Background itemBackground = null;
        int commonTagsAndroidVisibilityGone = 0;
        java.lang.String itemBackgroundImageUrl = null;
        java.lang.String headerTitle = null;
        boolean headerNull2 = false;
        java.lang.String headerTitleColor = null;

        // Runs on a header change or a full refresh. A null header hides the tags container and
        // passes a null title and colour; any non-null header shows the container, even one with
        // an empty title.
        if ((dirtyFlags & 0x5L) != 0) {



                if (header != null) {
                    // read header.title
                    headerTitle = header.getTitle();
                    // read header.titleColor
                    headerTitleColor = header.getTitleColor();
                }


                // read (header) == (null)
                headerNull2 = (header) == (null);
            // 0x8/0x10 only record the result of the null check; no later test reads them.
            if((dirtyFlags & 0x5L) != 0) {
                if(headerNull2) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read (header) == (null) ? View.GONE : View.VISIBLE
                commonTagsAndroidVisibilityGone = ((headerNull2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The chain item.background.imageUrl is null-checked at each link, so a missing item or
        // background loads a null URL into iconView.
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.background
                    itemBackground = item.getBackground();
                }


                if (itemBackground != null) {
                    // read item.background.imageUrl
                    itemBackgroundImageUrl = itemBackground.getImageUrl();
                }
        }
        // Kept apart from the header block, so a new item reloads the image without rewriting the
        // title.
        if ((dirtyFlags & 0x6L) != 0) {

            ViewStyler.loadImage(this.iconView, itemBackgroundImageUrl);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.tagsContainer.setVisibility(commonTagsAndroidVisibilityGone);
            TextViewBindingAdapter.setText(this.titleView, headerTitle);
            // The colour is applied after the text, and ViewStyler.setTextColorFromString receives
            // the header's colour string as it is, null included.
            ViewStyler.setTextColorFromString(this.titleView, headerTitleColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
