/*
 * Binds a search screen that embeds a separately bound search bar and otherwise has no data
 * variables. The constructor maps thirteen slots, passes twelve to SearchLayoutBinding and links
 * the included bar as a child binding. After that, invalidation, pending checks and each pass also
 * reach the child. This binding's own bits mark a change reported by the child (0x1) or a full
 * invalidation (0x2).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.BR;
import bot.touchkin.R;

import com.wang.avi.AVLoadingIndicatorView;

public class SearchFragmentBinding extends SearchLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        // The root, slot 0, holds one include: its binding goes into slot 1 and is inflated from
        // search_bar_layout, while the remaining slots are found by id.
        includes = new ViewDataBinding.IncludedLayouts(13);
        includes.setIncludes(0,
                new String[]{"search_bar_layout"}, new int[]{1}, new int[]{R.layout.search_bar_layout});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.top_bar, 2);
        viewsWithIds.put(R.id.chip_bar, 3);
        viewsWithIds.put(R.id.chips_scroll, 4);
        viewsWithIds.put(R.id.chip, 5);
        viewsWithIds.put(R.id.bottomTv, 6);
        viewsWithIds.put(R.id.bottomBottomTv, 7);
        viewsWithIds.put(R.id.chips, 8);
        viewsWithIds.put(R.id.searching, 9);
        viewsWithIds.put(R.id.search_count, 10);
        viewsWithIds.put(R.id.search_header_title, 11);
        viewsWithIds.put(R.id.header_title_icon, 12);
    }

    public SearchFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private SearchFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot types, so search_header_title must be an AVLoadingIndicatorView
        // and header_title_icon an ImageView.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[8]
                , (AVLoadingIndicatorView) bindings[11]
                , (ImageView) bindings[12]
                , (LinearLayout) bindings[5]
                , (SearchLayoutBinding2) bindings[1]
                , (LinearLayout) bindings[3]
                , (HorizontalScrollView) bindings[2]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (RecyclerView) bindings[4]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Makes this binding the search bar's containing binding, so that rebind requests from the
        // bar are routed through this one.
        setContainedBinding(this.searchBar);

        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after the lock is released; a pending search bar makes the whole
        // screen pending even when this binding's bits are 0.
        if (searchBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2 and also invalidates the search bar, so one call marks both levels for
            // a full pass.
            dirtyFlags = 0x2L;
        }
        searchBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is treated as the search bar; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onSearchBarChanged((SearchLayoutBinding2) object, fieldId);
        }
        return false;
    }

    private boolean onSearchBarChanged(SearchLayoutBinding2 Bindings, int fieldId) {
        switch (fieldId) {
            // Only BR._all is acted on; it sets bit 0x1 so that this binding reports a pending
            // pass.
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // This binding's own bits are cleared first, and then the search bar's pending bindings
        // run through executeBindingsOn; no views of this binding are written.
        executeBindingsOn(this.searchBar);
    }

}
