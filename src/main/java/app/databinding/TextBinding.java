/*
 * Abstract base for a single-TextView layout binding; it only stores the TextView a subclass
 * constructor passes in, as LinearTextBinding does.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextBinding extends ViewDataBinding {

    public final TextView textView;

    protected TextBinding(Object bindingComponent, View root, int localFieldCount
            , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
