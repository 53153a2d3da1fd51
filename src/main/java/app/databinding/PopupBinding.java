/*
 * Binds a GenericPopup onto a card: its title and call-to-action title go to text views, and its
 * hint becomes the input field's hint. setPopup stores the popup, marks bit 0x1 under the lock and
 * requests a rebind, while invalidateAll marks 0x2 for a full pass. executeBindings snapshots and
 * clears the flags. On either bit it reads all three strings and writes all three views together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.GenericPopup;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class PopupBinding extends PopupBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The image and list are found by id at slots 4 and 5. Slots 1 to 3 are the tag-bound text
        // and input views, and slot 0 is the card root.
        sViewsWithIds.put(R.id.ctaImage, 4);
        sViewsWithIds.put(R.id.list, 5);
    }
    // views
    private final CardView cardView;

    public PopupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (EditText) bindings[2]
            );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        // Only tag-bound views have their tags cleared.
        this.ctaView.setTag(null);
        this.titleView.setTag(null);
        this.inputView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 59 is accepted; any other id returns false.
        if (59 == variableId) {
            setPopup((GenericPopup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPopup(GenericPopup Popup) {
        this.mPopup = Popup;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // popup.title
        String popupTitle = null;
        // popup
        GenericPopup popup = mPopup;
        // popup.ctaTitle
        String popupCtaTitle = null;
        // popup.hint
        String popupHint = null;


        if((dirtyFlags & 0x3L) != 0) {


            // A null popup keeps all three strings null, so the texts and hint are cleared instead
            // of keeping the previous popup's values.
            if(popup != null) {
                // read popup.title
                popupTitle = popup.getTitle();
                // read popup.ctaTitle
                popupCtaTitle = popup.getCtaTitle();
                // read popup.hint
                popupHint = popup.getHint();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.ctaView, popupCtaTitle);
            TextViewBindingAdapter.setText(this.titleView, popupTitle);
            // setHint sets the placeholder shown while the field is empty; it does not touch text
            // already typed.
            this.inputView.setHint(popupHint);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): popup
        flag 1 (0x2L): null
    flag mapping end*/
}
