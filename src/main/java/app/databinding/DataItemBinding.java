/*
 * Abstract holder for the views of a data-item layout, made of three linear containers, five text
 * views, a constraint container and a divider. The views are set once by the constructor from
 * references a subclass supplies. Binding a DataItem goes through the abstract setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.DataItem;

public abstract class DataItemBinding extends ViewDataBinding {
    /**
     * Protected storage for the bound item, visible to subclasses; it is null unless a subclass
     * assigns it.
     */
    protected DataItem dataItem;
    public final LinearLayout containerOne;
    public final LinearLayout containerTwo;
    public final LinearLayout containerThree;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final ConstraintLayout constraintContainer;
    public final TextView fourthText;
    public final TextView fifthText;
    public final View divider;

    protected DataItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout containerOne
            , LinearLayout containerTwo
            , LinearLayout containerThree
            , TextView firstText
            , TextView secondText
            , TextView thirdText
            , ConstraintLayout constraintContainer
            , TextView fourthText
            , TextView fifthText
            , View divider
    ) {
        // _localFieldCount tells ViewDataBinding how many observed fields it must track. Every
        // view reference below is final and assigned only here.
        super(_bindingComponent, _root, _localFieldCount);
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.containerThree = containerThree;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.constraintContainer = constraintContainer;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.divider = divider;
    }

    /**
     * Each concrete subclass must supply this method, so callers can bind an item without knowing
     * the subclass.
     */
    public abstract void setItem(DataItem item);
}
