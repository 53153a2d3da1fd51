/*
 * Maps a text block layout into LinearContentBindingBase's six fields, with no data binding. The
 * root itself becomes leftPanel, and the other five views are found by id. invalidateAll marks one
 * bit and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class TextBlockBinding extends LinearContentBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftPanelSecond, 1);
        sViewsWithIds.put(R.id.rightPanelSecond, 2);
        sViewsWithIds.put(R.id.middleView, 3);
        sViewsWithIds.put(R.id.topView, 4);
        sViewsWithIds.put(R.id.bottomView, 5);
    }

    public TextBlockBinding(DataBindingComponent bindingComponent, View root) {
        // There are six slots: the root at 0 and the five id-mapped views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TextBlockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        // The root, held here as leftPanel, is the only tag-bound view, so only its tag is
        // cleared.
        this.leftPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings stays true from here until the first executeBindings.
                this.dirtyFlags = 0x1L;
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
        // Returns true for any id and stores nothing, since there are no variables.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
