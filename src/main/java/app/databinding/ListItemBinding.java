/*
 * Concrete binding for a list-item layout with a left icon and a left title and subtitle inside a
 * text container. The constructor maps five views, hands four of them to the base class, keeps the
 * outer container itself and requests a rebind. No variables are bound, so executeBindings only
 * clears the single dirty bit that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class ListItemBinding extends SimpleTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout container4;

    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings puts each listed view at its slot, 1 to 4, in a five-element array; slot 0
        // holds the outer container read in the constructor.
        sViewsWithIds.put(R.id.leftIcon, 1);
        sViewsWithIds.put(R.id.leftTextContainer, 2);
        sViewsWithIds.put(R.id.leftTitle, 3);
        sViewsWithIds.put(R.id.leftSubTitle, 4);
    }

    private long dirtyFlags;

    public ListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.dirtyFlags = -1L;
        this.container4 = (LinearLayout) bindings[0];
        // Clears the container's tag once the view has been found through mapBindings.
        this.container4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every id without storing the value, because executeBindings reads no
        // variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
