/*
 * Holds the input row's EditText and a string variable that a concrete subclass stores through its
 * setText implementation.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;

/**
 * Views and the hint text of an in-app input row (edit_text_item); HintEditBindingImpl binds them.
 */
public abstract class EditTextBinding extends ViewDataBinding {

    public final EditText editText;

    protected String text;

    protected EditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText editText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
    }

    /**
     * This setter stores the variable; it is not the EditText's own setText.
     */
    public abstract void setText(String text);
}
