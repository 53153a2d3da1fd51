package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding base for a layout with one TextView, holding that view and the label string
 * that a generated subclass binds through setLabel.
 */
public abstract class LabelBinding2 extends ViewDataBinding {
    public final TextView labelView;
    protected String label;

    protected LabelBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
    }

    public abstract void setLabel(String label);
}
