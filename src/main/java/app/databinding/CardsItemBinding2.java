/*
 * Abstract data binding for a layout with a title and a subtitle text view: it keeps both views as
 * final fields and holds a CardsItem variable that a subclass stores through setCardsItem.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CardsItemBinding2 extends ViewDataBinding {

    protected bot.touchkin.model.CardsItem mCardsItem;
    public final TextView titleText;
    public final TextView subtitleText;

    protected CardsItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    public abstract void setCardsItem(bot.touchkin.model.CardsItem CardsItem);
}
