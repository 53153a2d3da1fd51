/*
 * Binding for a row layout made of an icon and three text views inside a constraint layout, with
 * no variables and no expressions. It only locates the views, hands them to SimpleCardBinding and
 * keeps the dirty-flag state the library expects. Its binding pass clears the flags and writes
 * nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class ImageTextRowBinding extends SimpleCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All four child views are located by id into slots 1 to 4, and the root sits in slot 0.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iconView, 1);
        sViewsWithIds.put(R.id.param, 2);
        sViewsWithIds.put(R.id.fifthText, 3);
        sViewsWithIds.put(R.id.fourthText, 4);
    }

    private long mDirtyFlags = -1L;

    public ImageTextRowBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four views located by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ImageTextRowBinding(DataBindingComponent bindingComponent, View root, Object[] map) {
        super(bindingComponent, root, 0
                , (ImageView) map[1]
                , (ConstraintLayout) map[0]
                , (TextView) map[4]
                , (TextView) map[3]
                , (TextView) map[2]
        );
        this.contentLayout.setTag(null);
        setRootTag(root);
        // The rebind still runs, so hasPendingBindings turns false once the empty pass clears the
        // flags.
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
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, since no variable needs a bit of its own.
            mDirtyFlags = 0x1L;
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
            // There is nothing to write, so clearing the flags is the whole pass and makes
            // hasPendingBindings report false afterwards.
            mDirtyFlags = 0;
        }
    }
}
