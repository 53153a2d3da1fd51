/*
 * Binding for a progress card inside a relative layout. It looks up a close icon, a card, a title,
 * three icons and a progress bar by id and passes them to ProgressCardBinding. It accepts one
 * string variable but binds no view to it, so its binding pass only clears the dirty flags set by
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class LoadingCardBinding extends ProgressCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven child views are located by id into slots 1 to 7, and the root is in slot 0.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_progress, 1);
        sViewsWithIds.put(R.id.left_icon, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.pb_loader, 4);
        sViewsWithIds.put(R.id.right_icon, 5);
        sViewsWithIds.put(R.id.tv_progress, 6);
        sViewsWithIds.put(R.id.close, 7);
    }

    /**
     * Starts with every bit set, so the binding reports pending work until its first pass.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRoot;

    public LoadingCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoadingCardBinding(DataBindingComponent bindingComponent, View root, Object[] map) {
        super(bindingComponent, root, 0
                , (ImageView) map[7]
                , (CardView) map[1]
                , (TextView) map[6]
                , (ImageView) map[3]
                , (ImageView) map[2]
                , (ProgressBar) map[4]
                , (ImageView) map[5]
        );
        this.mRoot = (RelativeLayout) map[0];
        // Clears the root's lookup tag; setRootTag then marks the root as belonging to this
        // binding.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 33 routes to setText; a non-String value fails the cast, and any other id
        // returns false.
        if (33 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // the text is stored only; no view is bound to it
    @Override
    public void setText(String text) {
        // No dirty bit is set and no rebind is requested, so this call does not change what
        // hasPendingBindings reports.
        this.text = text;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, since no view depends on a variable.
            mDirtyFlags = 0;
        }
    }
}
