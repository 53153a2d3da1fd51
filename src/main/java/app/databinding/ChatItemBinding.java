/*
 * Binds a row layout that has no data variables: the constructor finds seven views, passes six to
 * TextRowBinding and keeps the ConstraintLayout root itself. Nothing is written to the views, so
 * the dirty flag only records whether a pass asked for by invalidateAll is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class ChatItemBinding extends TextRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        // Maps view ids to slots in the array mapBindings returns; slot 0 is the root, so the
        // count of 7 covers slots 0 to 6.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.time, 1);
        viewsWithIds.put(R.id.starText, 2);
        viewsWithIds.put(R.id.status_container, 3);
        viewsWithIds.put(R.id.messageContainerR, 4);
        viewsWithIds.put(R.id.messageTextR, 5);
        viewsWithIds.put(R.id.topicTimeStatus, 6);
    }

    public ChatItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private ChatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the superclass in the order 6, 4, 3, 5, 2, 1, and each view must match its
        // cast, so status_container must be an ImageView and time a ConstraintLayout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (ImageView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (ConstraintLayout) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Marking the binding clean is the whole pass; hasPendingBindings then returns false
            // until invalidateAll runs again.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (dirtyFlags != 0);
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
