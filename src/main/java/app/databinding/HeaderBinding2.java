/*
 * Binds a Header to a scroll-view layout. setHeader stores the header, marks dirty bit 0x1 and
 * requests a rebind; executeBindings later copies the title and title color into titleView and
 * shows rootLayout only when a header is set. The private constructor locates the views through
 * mapBindings, clears their layout tags and calls invalidateAll, whose bit 0x2 forces the first
 * full binding. dirtyFlags is shared between the setters and executeBindings, and it is read and
 * written only under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.R;
import bot.touchkin.model.Header;

public class HeaderBinding2 extends HeaderBinding {
    private final ScrollView scrollView;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until invalidateAll in the
     * constructor replaces the value with bit 0x2.
     */
    private long dirtyFlags = -1L;

    static {
        includes = null;
        // Maps view ids to binding slots 3 to 7; these views are located by id but receive no
        // bound values in this class.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.headerLayout, 3);
        viewsWithIds.put(R.id.scroll_view, 4);
        viewsWithIds.put(R.id.scroll_view_next, 5);
        viewsWithIds.put(R.id.scroll_view_back, 6);
        viewsWithIds.put(R.id.progressRecyclerView, 7);
    }

    public HeaderBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 26 is the only one accepted; any other id returns false, which tells the
            // caller that this binding has no such variable.
            case 26:
                setHeader(((Header) variable));
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeader(@Nullable Header Header) {
        this.header = Header;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a setter that runs during
        // binding sets fresh bits for the next pass instead of having them lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Header header = this.header;
        String headerTitleString = null;
        String stringHeaderTitleViewAndroidColor = null;
        int headerRootLayoutVisible = 0;

        // Mask 0x3 covers both a setHeader change and invalidateAll; with a null header the title
        // and color stay null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (header != null) {
                headerTitleString = header.getTitle();
                stringHeaderTitleViewAndroidColor = header.getTitleColor();
            }

            boolean headerNull = header != null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (headerNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // headerNull is true when a header exists, which gives VISIBLE (0); a null header
            // gives GONE (8).
            headerRootLayoutVisible = headerNull ? 0 : 8;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.rootLayout.setVisibility(headerRootLayoutVisible);
            TextViewBindingAdapter.setText(this.titleView, ((CharSequence) (headerTitleString)));
            ViewStyler.setTextColorFromString(this.titleView, stringHeaderTitleViewAndroidColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private HeaderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , ((LinearLayout) bindings[1])
            , ((TextView) bindings[2])
            , ((RecyclerView) bindings[7])
            , ((LinearLayout) bindings[6])
            , ((LinearLayout) bindings[4])
            , ((TextView) bindings[5])
            , ((TextView) bindings[3])
            );
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.scrollView = ((ScrollView) bindings[0]);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
