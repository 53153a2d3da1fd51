/*
 * Holds the five views of a card layout (the card, its content layout and three text views)
 * together with the model, featured-flag and position variables that a concrete binding fills in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.coach.CoachViewModel;

public abstract class CardViewBinding extends ViewDataBinding {

    /**
     * Forwards the binding component, root and count of observed fields to ViewDataBinding, then
     * keeps each view as a public final field so callers reach them without lookups.
     */
    protected CardViewBinding(final Object bindingComponent, final View root, final int localFieldCount
        , final CardView cardView
        , final ConstraintLayout contentLayout
        , final TextView titleView
        , final TextView subtitleView
        , final TextView footerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    public final CardView cardView;
    public final ConstraintLayout contentLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView footerView;
    protected CoachViewModel model;
    protected Boolean isFeatured;
    protected Integer position;

}
