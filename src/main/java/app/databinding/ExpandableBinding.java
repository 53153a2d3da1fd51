/*
 * Abstract data binding that exposes an ExpandableLayout and an arrow ImageView: the constructor
 * hands the component, root and local field count to ViewDataBinding and keeps both views as final
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.ExpandableLayout;

public abstract class ExpandableBinding extends ViewDataBinding {

    public final ExpandableLayout expandableLayout;
    public final ImageView arrowIcon;

    protected ExpandableBinding(Object _bindingComponent, View _root, int _localFieldCount
        , bot.touchkin.utils.ExpandableLayout expandableLayout
        , android.widget.ImageView arrowIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandableLayout = expandableLayout;
        this.arrowIcon = arrowIcon;
    }
}
