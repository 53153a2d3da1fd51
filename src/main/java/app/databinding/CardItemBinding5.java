/*
 * Abstract data binding base for a card layout. The constructor hands the root and binding
 * component to ViewDataBinding and keeps six child views as public final fields. The protected
 * mPosition, mSelected and mCardsItem fields hold bound values for a concrete subclass to read
 * when it binds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;

public abstract class CardItemBinding5 extends ViewDataBinding {
    public final ConstraintLayout rootLayout;

    public final TextView titleView;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final TextView subtitleView;

    public final TextView descriptionView;

    protected Integer mPosition;

    protected Boolean mSelected;

    protected CardsItem mCardsItem;

    /**
     * Each view is assigned to the field of the same name, so a subclass must pass the views in
     * this parameter order.
     */
    protected CardItemBinding5(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, TextView titleView, ImageView leftIcon, ImageView rightIcon, TextView subtitleView, TextView descriptionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
    }
}
