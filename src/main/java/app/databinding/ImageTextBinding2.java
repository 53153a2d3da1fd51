/*
 * Binds two strings to a small layout. The title is loaded into the image view as its image source
 * and decides whether that view is shown; the subtitle is rendered from HTML into the text view.
 * Each setter has its own dirty bit, so executeBindings updates only the view that depends on the
 * changed value, and invalidateAll's bit updates both. The setters can be called in any order; the
 * views change only when the rebind runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public class ImageTextBinding2 extends TitleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because all three slots are filled from views that carry bindings, so no id lookup is
     * needed.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;

    /**
     * Bit 0x1 is subtitle, 0x2 is title and 0x4 is a full invalidate; -1 keeps everything pending
     * until invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;

    public ImageTextBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImageTextBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (75 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (31 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = this.subtitle;
        java.lang.String title = this.title;
        android.text.Spanned subtitleAndroidTextHtmlFlagRtlLayout = null;
        int titleIsEmptyViewGONEViewVISIBLE = 0;
        boolean titleIsEmpty = false;

        // Mask 0x5 means subtitle or full invalidate. Example: after only setTitle the flags are
        // 0x2, and 0x2 & 0x5 is 0, so the subtitle is not parsed and the text view keeps its text.
        if ((dirtyFlags & 0x5L) != 0) {

            // read Html.fromHtml(subtitle)
            subtitleAndroidTextHtmlFlagRtlLayout = subtitle != null ? android.text.Html.fromHtml(subtitle) : null;
        }
        // Mask 0x6 means title or full invalidate. A null or empty title hides the image view with
        // GONE, and any other title shows it.
        if ((dirtyFlags & 0x6L) != 0) {

                // read TextUtils.isEmpty(title)
                titleIsEmpty = android.text.TextUtils.isEmpty(title);
                if((dirtyFlags & 0x6L) != 0) {
                    if(titleIsEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE
                    titleIsEmptyViewGONEViewVISIBLE = ((titleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.imageView.setVisibility(titleIsEmptyViewGONEViewVISIBLE);
            // The title string is the image source, and loadImage is called even when the view has
            // just been set to GONE.
            app.binding.adapters.ViewStyler.loadImage(this.imageView, title);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null subtitle is passed to setText as null rather than being skipped.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, subtitleAndroidTextHtmlFlagRtlLayout);
        }
    }
}
