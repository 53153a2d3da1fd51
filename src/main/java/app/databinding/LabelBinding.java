/*
 * Base binding for a label layout that holds the container and the label text view a subclass
 * maps, with no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {
    // views
    public final LinearLayout container;
    public final TextView label;

    protected LabelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.label = label;
    }
}
