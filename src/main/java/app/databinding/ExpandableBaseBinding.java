/*
 * Abstract base for an expandable card binding; it only stores the ExpandableLayout and CardView
 * that a subclass constructor passes in, as public final fields, with no variables or setters.
 */
package app.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.ExpandableLayout;

public abstract class ExpandableBaseBinding extends ViewDataBinding {

    public final ExpandableLayout expandableLayout;
    public final CardView cardView;

    protected ExpandableBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ExpandableLayout expandableLayout
            , CardView cardView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.expandableLayout = expandableLayout;
        this.cardView = cardView;
    }
}
