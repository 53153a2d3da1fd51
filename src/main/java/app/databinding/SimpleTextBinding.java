/*
 * Holds the four views of a simple text row, an icon, a container, a title and a subtitle, with no
 * bound variables; subclasses find the views and pass them to this constructor, which only stores
 * them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleTextBinding extends ViewDataBinding {
    public final android.widget.ImageView icon;
    public final android.widget.LinearLayout container;
    public final android.widget.TextView title;
    public final android.widget.TextView subtitle;

    protected SimpleTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.LinearLayout container
        , android.widget.TextView title
        , android.widget.TextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
    }
}
