/*
 * Holds the two views of a label layout, a LinearLayout container and a TextView label, as public
 * final fields that the constructor sets once from views a subclass has mapped.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ContainerLabelBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final TextView label;

    protected ContainerLabelBinding(Object o, View view, int i,
            LinearLayout linearLayout, TextView textView) {
        super((Object) o, view, i);
        this.container = linearLayout;
        this.label = textView;
    }
}
