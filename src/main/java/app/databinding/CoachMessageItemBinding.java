/*
 * Binds one DataItem message into a bubble layout: setItem stores the item and requests a rebind,
 * and executeBindings later copies the message, two time strings, a starred visibility and a
 * background drawable onto the views. A long of dirty bits carries the pending work between them,
 * 0x1 for a new item and 0x2 for a full redraw, and every method here that touches the bits does
 * so under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import bot.touchkin.R;
import bot.touchkin.model.DataItem;

import androidx.appcompat.content.res.AppCompatResources;

public class CoachMessageItemBinding extends DataItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags = -1;

    static {
        // Slots 6 to 9 are found by view id, slot 9 through a bare resource number; the lower
        // slots are the views the layout marks for binding, hence 10 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.starText, 6);
        viewsWithIds.put(R.id.actionIcons, 7);
        viewsWithIds.put(R.id.castIcon, 8);
        viewsWithIds.put(2131363347, 9);
    }

    public CoachMessageItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private CoachMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[6]
                , (View) bindings[9]
        );
        // Clears the marker tags that mapBindings read from these bound views.
        this.containerThree.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.constraintContainer.setTag(null);
        this.fourthText.setTag(null);

        // The invalidateAll that follows sets bit 0x2, so the first pass fills every view even if
        // setItem is never called.
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 15 is accepted and routed to setItem; any other id returns false.
        if (15 == variableId) {
            setItem((DataItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable DataItem Item) {
        // The item is stored before bit 0x1 is set, so a pass that sees the bit under the lock
        // also sees the new item.
        this.dataItem = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean itemIsStarred = false;
        String firstTextItemMessage = null;
        String thirdTextItemFormattedTime = null;
        String fourthTextItemParsedTime = null;
        android.graphics.drawable.Drawable secondTextAndroidDrawableMipmapCoachill_bubbleSecondTextAndroidDrawableMipmapBubbleForHuman = null;
        boolean itemIsCoach = false;
        int secondTextItemIsStarredViewVISIBLEViewINVISIBLE = 0;

        synchronized (this) {
            // Reading and resetting in one locked step means that a setItem arriving during the
            // view writes sets 0x1 again and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        bot.touchkin.model.DataItem item = dataItem;
        // Mask 0x3 accepts either bit. Example: right after construction the bits are 0x2, and 0x2
        // & 0x3 = 2, so this runs; with a null item the strings stay null, secondText becomes
        // INVISIBLE and the second drawable id is chosen.
        if ((dirtyFlags & 0x3L) != 0) {


            if (item != null) {
                // read item.message
                firstTextItemMessage = item.getMessage();
                // read item.isStarred
                itemIsStarred = item.isStarred();
                // read item.isCoach
                itemIsCoach = item.isCoach();
                // read item.parsedTime
                fourthTextItemParsedTime = item.getParsedTime();
                // read item.dateFormattedTime
                thirdTextItemFormattedTime = item.getDateFormattedTime();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemIsStarred) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemIsCoach) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read item.isStarred ? View.VISIBLE : View.INVISIBLE
            secondTextItemIsStarredViewVISIBLEViewINVISIBLE = (itemIsStarred) ? View.VISIBLE : View.INVISIBLE;

            // pick the background drawable by item.isCoach
            secondTextAndroidDrawableMipmapCoachill_bubbleSecondTextAndroidDrawableMipmapBubbleForHuman = AppCompatResources.getDrawable(this.containerThree.getContext(), (itemIsCoach) ? 2131230934 : 2131231382);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setBackground(this.containerThree, secondTextAndroidDrawableMipmapCoachill_bubbleSecondTextAndroidDrawableMipmapBubbleForHuman);
            TextViewBindingAdapter.setText(this.firstText, firstTextItemMessage);
            this.secondText.setVisibility(secondTextItemIsStarredViewVISIBLEViewINVISIBLE);
            TextViewBindingAdapter.setText(this.thirdText, fourthTextItemParsedTime);
            TextViewBindingAdapter.setText(this.fourthText, thirdTextItemFormattedTime);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Before the constructor's invalidateAll runs, the field still holds -1, which also
            // counts as pending.
            return (dirtyFlags != 0);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which drops a pending 0x1; both bits trigger the same
            // work, so nothing is skipped.
            dirtyFlags = 2;
        }
        requestRebind();
    }

}
