/*
 * Exposes the chip's single TextView once a concrete binding has looked it up and passed it to the
 * protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One feedback category chip (category_item).
 */
public abstract class CategoryItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView category;

    protected CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView category
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.category = category;
    }
}
