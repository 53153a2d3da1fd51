/*
 * Abstract data binding base for a row with a check box, an icon and a label inside a container;
 * the constructor passes the root to ViewDataBinding and keeps the four views as public final
 * fields for a subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckableItemBinding2 extends ViewDataBinding {
    public final CheckBox checkBox;

    public final LinearLayout container;

    public final ImageView iconView;

    public final TextView labelView;

    protected CheckableItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, LinearLayout container, ImageView iconView, TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.container = container;
        this.iconView = iconView;
        this.labelView = labelView;
    }
}
