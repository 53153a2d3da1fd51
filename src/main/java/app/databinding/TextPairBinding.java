/*
 * Base binding for a layout with two text views, each paired with a container. It stores the views
 * a subclass maps and declares two setters. Subclasses implement these setters to store
 * mPrimaryText and mSecondaryText and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
    // views
    public final TextView primaryTextView;
    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;
    public final TextView secondaryTextView;
    // variables
    protected String mSecondaryText;
    protected String mPrimaryText;

    /**
     * The parameter order differs from the field order, so a subclass must pass the views
     * positionally in exactly this order.
     */
    protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView primaryTextView, LinearLayout leftContainer
        , LinearLayout rightContainer, TextView secondaryTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryTextView = primaryTextView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.secondaryTextView = secondaryTextView;
    }
    public abstract void setSecondaryText(String secondaryText);
    public abstract void setPrimaryText(String primaryText);
}
