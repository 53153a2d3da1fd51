/*
 * Binds a DataItem into a message row: the message text, the parsed time, and a view whose
 * visibility follows the starred flag. setDataItem stores the item, marks bit 0x1 and requests a
 * rebind. executeBindings then reads the item once and writes all three views together. The root
 * view itself is slot 0 of the bindings array and is handed to DataItemBinding2 rather than kept
 * in a separate field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.R;
import bot.touchkin.model.DataItem;

public class DataItemMessageBinding extends DataItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without expressions are located by id into slots 4 to 6 of the seven-slot array.
        sViewsWithIds.put(R.id.titleLayout, 4);
        sViewsWithIds.put(R.id.subtitleText, 5);
        sViewsWithIds.put(R.id.detailText, 6);
    }

    public DataItemMessageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DataItemMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (FrameLayout) bindings[0]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.iconFrame.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // invalidateAll runs after all tags are cleared, so the first pass writes every bound
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is inside mask 0x3, so a full invalidation runs the same path as a new
                // data item.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only one variable id is recognised; any other returns false. A value that is not a
        // DataItem throws ClassCastException.
        if (15 == variableId) {
            setDataItem((DataItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDataItem(@Nullable DataItem DataItem) {
        this.dataItem = DataItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setDataItem call made during this
        // pass schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String messageString = null;
        boolean messageStarred = false;
        int dataItemStarredViewVISIBLEViewINVISIBLE = 0;
        String messageParsedTime = null;
        DataItem DataItem = dataItem;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, both texts stay null and starred stays false, so the starred
                // view becomes INVISIBLE.
                if (DataItem != null) {
                    // read DataItem::message
                    messageString = DataItem.getMessage();
                    // read DataItem::starred
                    messageStarred = DataItem.isStarred();
                    // read DataItem::parsedTime
                    messageParsedTime = DataItem.getParsedTime();
                }
            // Bits 0x4 and 0x8 record which visibility branch was taken; nothing in this method
            // tests them afterwards.
            if((dirtyFlags & 0x3L) != 0) {
                if(messageStarred) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read DataItem::starred ? View.VISIBLE : View.INVISIBLE
                dataItemStarredViewVISIBLEViewINVISIBLE = ((messageStarred) ? (View.VISIBLE) : (View.INVISIBLE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, messageString);
            // INVISIBLE rather than GONE keeps the view's space in the layout, so unstarred rows
            // line up with starred ones.
            this.subtitleText.setVisibility(dataItemStarredViewVISIBLEViewINVISIBLE);
            TextViewBindingAdapter.setText(this.detailText, messageParsedTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataItem
        flag 1 (0x2L): null
        flag 2 (0x4L): dataItem.starred ? View.VISIBLE : View.INVISIBLE
        flag 3 (0x8L): dataItem.starred ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
