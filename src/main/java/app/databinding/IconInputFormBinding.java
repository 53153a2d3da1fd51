/*
 * Concrete binding for the icon-and-input layout. The public constructor finds three views with
 * mapBindings, passes the icon and the field to the base class, and schedules one rebind. There
 * are no variables to bind, so executeBindings only clears the dirty flag that invalidateAll sets,
 * and hasPendingBindings reports whether that flag is still up.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class IconInputFormBinding extends IconInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings places the views with these ids at slots 1 and 2 of a three-element array;
        // slot 0 receives the container cast in the constructor.
        sViewsWithIds.put(R.id.inputIcon, 1);
        sViewsWithIds.put(R.id.inputField, 2);
    }

    private final LinearLayout container;
    private long dirtyFlags;

    public IconInputFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private IconInputFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (AppCompatEditText) bindings[2]);
        // The -1 start value is overwritten by invalidateAll below, which sets the single bit 1
        // and requests a rebind.
        this.dirtyFlags = -1L;
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id without storing the value, because executeBindings reads no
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
