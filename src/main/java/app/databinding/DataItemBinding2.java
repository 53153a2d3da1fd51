/*
 * Holds the seven views of a data message and its DataItem variable. A concrete subclass looks up
 * the views, passes them to the protected constructor in order, and implements setDataItem to
 * supply the item.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.model.DataItem;

/**
 * Views and the data item variable of a coach chat data message; DataItemMessageBinding binds them.
 */
public abstract class DataItemBinding2 extends ViewDataBinding {

    public final LinearLayout containerLayout;
    public final FrameLayout iconFrame;
    public final LinearLayout bodyLayout;
    public final TextView titleText;
    public final LinearLayout rootLayout;
    public final TextView subtitleText;
    public final TextView detailText;

    /**
     * Null until a subclass's setDataItem assigns it.
     */
    protected DataItem dataItem;

    /**
     * Three parameters are LinearLayouts and three are TextViews, so a swapped argument would
     * still compile and store a view under the wrong name.
     */
    protected DataItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout containerLayout,
            FrameLayout iconFrame,
            LinearLayout bodyLayout,
            TextView titleText,
            LinearLayout rootLayout,
            TextView subtitleText,
            TextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.iconFrame = iconFrame;
        this.bodyLayout = bodyLayout;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

    /**
     * Implementations decide how a new item reaches the views; this class only holds the field.
     */
    public abstract void setDataItem(DataItem dataItem);
}
