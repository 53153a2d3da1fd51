package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BaseModel;

/**
 * Abstract binding base for a card made of an icon and four text views, holding those views plus
 * the date, container and BaseModel variables that a generated subclass fills in. Only the model
 * has an abstract setter here; date and container are protected fields with no setter declared in
 * this class.
 */
public abstract class ModelCardBinding extends ViewDataBinding {
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView bodyText;
    public final TextView dateText;
    public final TextView monthText;
    protected String date;
    protected View container;
    protected BaseModel model;

    protected ModelCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, ImageView iconImage, TextView bodyText, TextView dateText,
        TextView monthText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.dateText = dateText;
        this.monthText = monthText;
    }

    public abstract void setModel(BaseModel model);
}
