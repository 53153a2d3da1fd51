/*
 * Base binding for a layout with an icon, a container and two text views. The constructor keeps
 * the views a subclass maps. Subclasses such as TextLabelBindingImpl store the two strings in
 * mPrimaryText and mSecondaryText through the abstract setters and write them to the views when
 * they bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
    // views
    public final TextView primaryTextView;
    public final ImageView iconView;
    public final LinearLayout container;
    public final TextView secondaryTextView;
    // variables
    protected String mPrimaryText;
    protected String mSecondaryText;

    /**
     * The parameter order differs from the field order, so a subclass must pass the views
     * positionally in exactly this order.
     */
    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView primaryTextView, ImageView iconView, LinearLayout container
        , TextView secondaryTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryTextView = primaryTextView;
        this.iconView = iconView;
        this.container = container;
        this.secondaryTextView = secondaryTextView;
    }
    public abstract void setPrimaryText(String primaryText);
    public abstract void setSecondaryText(String secondaryText);
}
