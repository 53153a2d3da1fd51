/*
 * Holds direct references to the views of a checkable row, which are a check box, an icon, a label
 * and their linear-layout container, so that subclasses can bind data into them without looking
 * the views up again.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CheckableItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout container;

    public final TextView label;

    /**
     * Passes the binding component, root view and local field count to ViewDataBinding, then
     * stores each view that the subclass has already located in the inflated layout.
     */
    protected CheckableItemBinding(Object bindingComponent, View root, int field, TextView label, CheckBox checkBox,
                                   ImageView iconView, LinearLayout container) {
        super(bindingComponent, root, field);
        this.label = label;
        this.checkBox = checkBox;
        this.iconView = iconView;
        this.container = container;
    }
}
