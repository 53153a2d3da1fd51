/*
 * Abstract binding base for an in-app message layout. It holds the container, title, actions
 * container, divider, body, subtitle and two link views given by a subclass constructor, together
 * with one InAppModel. setInAppModel is left to subclasses. getInAppModel returns whatever is
 * stored in the protected model field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

public abstract class InAppBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final TextView titleView;
    public final LinearLayout actionsContainer;
    public final View divider;
    public final TextView bodyView;
    public final TextView subtitleView;
    public final TextView primaryLinkView;
    public final TextView secondaryLinkView;
    /**
     * Shared by the subclass setter, which writes it, and getInAppModel, which reads it; it is
     * null until something is assigned.
     */
    protected InAppModel model;
    protected InAppBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container, TextView titleView, LinearLayout actionsContainer, View divider
        , TextView bodyView, TextView subtitleView, TextView primaryLinkView, TextView secondaryLinkView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.actionsContainer = actionsContainer;
        this.divider = divider;
        this.bodyView = bodyView;
        this.subtitleView = subtitleView;
        this.primaryLinkView = primaryLinkView;
        this.secondaryLinkView = secondaryLinkView;
    }
    public abstract void setInAppModel(InAppModel model);
    public InAppModel getInAppModel() {
        return model;
    }
}
