/*
 * Abstract base holding final references to a list layout's title, recycler view and top and
 * bottom dividers. It declares no variables or setters, so subclasses only supply the views and
 * the binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
    public final TextView title;
    public final RecyclerView recyclerView;
    public final View topDivider;
    public final View bottomDivider;

    protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView title
            , RecyclerView recyclerView
            , View topDivider
            , View bottomDivider
    ) {
        // Each reference is assigned once here and cannot change for the life of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.recyclerView = recyclerView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

}
