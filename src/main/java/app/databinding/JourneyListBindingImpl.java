/*
 * Connects a JourneyAdapter to the RecyclerView of a journey screen with a collapsing toolbar.
 * setViewModel stores the adapter, marks bit 0x2 and requests a rebind, and executeBindings then
 * passes it to recyclerView.setAdapter. setActivity only stores the activity and never schedules
 * binding. The toolbar views are found by id and carry no expressions.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.JourneyAdapter;

import bot.touchkin.R;
import bot.touchkin.ui.journey.JourneyActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class JourneyListBindingImpl extends JourneyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six id-only views take slots 3 to 8; slots 0 to 2 are the root, the content layout and
        // the RecyclerView, found by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_mask, 3);
        sViewsWithIds.put(R.id.toolbar_divider, 4);
        sViewsWithIds.put(R.id.appBar, 5);
        sViewsWithIds.put(R.id.cl_header, 6);
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
    }
    // views
    private final CoordinatorLayout rootLayout;
    private final RelativeLayout contentLayout;

    public JourneyListBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Nine slots cover the three tagged views and the six id-only views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }
    private JourneyListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (AppBarLayout) bindings[5]
            , (ImageView) bindings[7]
            , (View) bindings[4]
            , (CollapsingToolbarLayout) bindings[6]
            , (RecyclerView) bindings[2]
            , (Toolbar) bindings[8]
            , (View) bindings[3]
            );
        this.recyclerView.setTag(null);
        // The root and the content layout are kept in this class, and their tags are cleared so
        // they count as processed.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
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
            // Id 39 is the activity and id 40 the adapter; any other id returns false.
            if (39 == variableId) {
                setActivity((JourneyActivity) variable);
            }
            else if (40 == variableId) {
                setViewModel((JourneyAdapter) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setActivity(JourneyActivity activity) {
        // Stores the activity with no dirty bit or rebind; executeBindings never reads it.
        this.activity = activity;
    }

    @Override
    public void setViewModel(JourneyAdapter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        JourneyAdapter viewModel = this.viewModel;
        // Runs on an adapter change (0x2) or a full refresh (0x4). A null adapter is passed
        // through, which removes any adapter the RecyclerView had.
        if ((dirtyFlags & 0x6L) != 0) {

            this.recyclerView.setAdapter(viewModel);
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
            // The full-refresh bit matches mask 0x6, so the first pass attaches whatever adapter
            // is set by then.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
