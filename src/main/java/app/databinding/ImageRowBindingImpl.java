/*
 * Binds an image URL, a visibility flag and an HTML label onto a row made of a container, a right
 * icon and a text label. A true flag shows the icon and hides the label, while false or null does
 * the reverse. setPrimaryText, setVisible and setSecondaryText mark bits 0x1, 0x2 and 0x4, and
 * invalidateAll sets 0x8. executeBindings updates only the views fed by the bits that are set.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

import app.binding.adapters.ViewStyler;

public class ImageRowBindingImpl extends IconTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 3 is found by id only; slots 0 to 2 are found by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_right_icon, 3);
    }

    public ImageRowBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Four slots: three tagged views and one id-only view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }
    private ImageRowBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[1]
            );
        this.rightIcon.setTag(null);
        this.container.setTag(null);
        this.label.setTag(null);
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
            // Id 32 routes to setPrimaryText, 35 to setVisible and 74 to setSecondaryText; any
            // other id returns false.
            if (32 == variableId) {
                setPrimaryText((String) variable);
            }
            else if (35 == variableId) {
                setVisible((Boolean) variable);
            }
            else if (74 == variableId) {
                setSecondaryText((String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setPrimaryText(String secondaryText) {
        // The value is stored in the secondaryText field, which executeBindings loads into
        // rightIcon as an image URL under bit 0x1.
        this.secondaryText = secondaryText;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setVisible(Boolean visible) {
        // Marks bit 0x2, which with the full-refresh bit forms mask 0xa and drives both visibility
        // changes.
        this.visible = visible;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setSecondaryText(String primaryText) {
        // The value is stored in the primaryText field, which feeds both the label's HTML text and
        // the container's content description under bit 0x4.
        this.primaryText = primaryText;
        synchronized(this) {
            dirtyFlags |= 0x4L;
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
        java.lang.String secondaryText = this.secondaryText;
        java.lang.Boolean visible = this.visible;
        java.lang.String primaryText = this.primaryText;
        Spanned primaryTextView = null;
        boolean visibleBoolean = false;
        int visibleBooleanViewVISIBLEViewGONE = 0;
        int visibleBooleanViewGONEViewVISIBLE = 0;

        // safeUnbox maps a null Boolean to false. Example: visible true makes rightIcon VISIBLE
        // and the label GONE, while false or null makes rightIcon GONE and the label VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {


                // read visible
                visibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(visible);
            // 0xa0 and 0x50 only record the branch; no later test reads them.
            if((dirtyFlags & 0xaL) != 0) {
                if(visibleBoolean) {
                        dirtyFlags |= 0xa0L;
                }
                else {
                        dirtyFlags |= 0x50L;
                }
            }


                // read visibleBoolean ? View.VISIBLE : View.GONE
                visibleBooleanViewVISIBLEViewGONE = ((visibleBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read visibleBoolean ? View.GONE : View.VISIBLE
                visibleBooleanViewGONEViewVISIBLE = ((visibleBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // A null string stays null instead of going to Html.fromHtml.
        if ((dirtyFlags & 0xcL) != 0) {

                // read Html.fromHtml(primaryText)
                primaryTextView = primaryText != null ? Html.fromHtml(primaryText) : null;
        }
        if ((dirtyFlags & 0x9L) != 0) {

            ViewStyler.loadImage(this.rightIcon, secondaryText);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.rightIcon.setVisibility(visibleBooleanViewVISIBLEViewGONE);
            this.label.setVisibility(visibleBooleanViewGONEViewVISIBLE);
        }
        // The content description gets the raw string, markup included, while the label shows the
        // parsed HTML.
        if ((dirtyFlags & 0xcL) != 0) {

            if (getBuildSdkInt() >= 4) {
                this.container.setContentDescription(primaryText);
            }
            TextViewBindingAdapter.setText(this.label, primaryTextView);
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
            // 0x8 is the full-refresh bit, so the next pass matches the 0x9, 0xa and 0xc masks.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
