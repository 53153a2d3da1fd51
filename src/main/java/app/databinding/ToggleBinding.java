/*
 * Binds three values onto a toggle row: a text into a private TextView, an image URL loaded into
 * iconView through ViewStyler.loadImage, and a boolean that shows or hides titleView. Each setter
 * marks its own bit (image 0x1, text 0x2, visible 0x4), and invalidateAll marks 0x8.
 * executeBindings tests each view against its own bit plus 0x8, so a change to one value touches
 * only the view that uses it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ViewStyler;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ToggleBinding extends ToggleBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout container;
    private final TextView textView;

    public ToggleBinding(DataBindingComponent bindingComponent, View root) {
        // All four slots are bound by tag: the root container at 0, iconView at 1, titleView at 2
        // and textView at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.textView = (TextView) bindings[3];
        this.textView.setTag(null);
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-pass bit is set, and it is in all three masks below, so the first
                // pass writes every view.
                this.dirtyFlags = 0x8L;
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
        if (33 == variableId) {
            // A null value passes the cast to String unchanged; ids other than 33, 74 and 21
            // return false.
            setImageUrl((String) variable);
        }
        else if (74 == variableId) {
            setText((String) variable);
        }
        else if (21 == variableId) {
            setVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setImageUrl(String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setText(String Text) {
        this.mText = Text;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // imageUrl
        String imageUrl = mImageUrl;
        // visible? View.VISIBLE : View.GONE
        int visibleViewVISIBLEViewGONE = 0;
        // text
        String text = mText;
        // visible
        boolean visible = mVisible;


        // A false visible gives View.GONE, so titleView takes no layout space rather than merely
        // being hidden.
        if ((dirtyFlags & 0xcL) != 0) {
            if((dirtyFlags & 0xcL) != 0) {
                if(visible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read visible? View.VISIBLE : View.GONE
            visibleViewVISIBLEViewGONE = ((visible) ? (View.VISIBLE) : (View.GONE));
        }
        // 0xa means text changed or a full invalidate. For example, setText alone leaves flags at
        // 0x2, which passes only this test, so the visibility and image steps are skipped.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.titleView.setVisibility(visibleViewVISIBLEViewGONE);
        }
        // 0x9 means the image URL changed or a full invalidate; a null URL is passed to loadImage
        // as is.
        if ((dirtyFlags & 0x9L) != 0) {
            ViewStyler.loadImage(this.iconView, imageUrl);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageUrl
        flag 1 (0x2L): text
        flag 2 (0x4L): visible
        flag 3 (0x8L): null
        flag 4 (0x10L): visible? View.VISIBLE : View.GONE
        flag 5 (0x20L): visible? View.VISIBLE : View.GONE
    flag mapping end*/
}
