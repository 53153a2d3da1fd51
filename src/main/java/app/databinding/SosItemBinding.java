/*
 * Minimal binding with no variables and no mapped views. The constructor clears the root's tag and
 * registers the binding on it; every other method does nothing or returns a constant.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the SOS rows that bind no variables (sos_link, sos_cta): the adapters inflate them
 * through DataBindingUtil and look their views up by id.
 */
public class SosItemBinding extends ViewDataBinding {

    public SosItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    /**
     * Empty, so no rebind is ever scheduled and hasPendingBindings can stay a constant false.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
