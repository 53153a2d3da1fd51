/*
 * Holds the row's three views and its country code variable. A concrete subclass supplies the
 * views through the protected constructor and implements setCountryCode to store the code and
 * schedule the row's rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.model.EmergencyContactModel;

/**
 * One result row of the list search (country_code_layout): the country's flag, name and the selection mark.
 */
public abstract class CountryCodeLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView iconText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView secondaryIcon;
    /**
     * Null until setCountryCode assigns it; subclasses read it when they bind the texts.
     */
    @Nullable
    protected EmergencyContactModel.CountryCode countryCode;

    protected CountryCodeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView iconText
            , TextView nameText
            , ImageView secondaryIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconText = iconText;
        this.nameText = nameText;
        this.secondaryIcon = secondaryIcon;
    }

    /**
     * Callers go through this setter rather than the field, so the subclass can mark the row
     * dirty.
     */
    public abstract void setCountryCode(@Nullable EmergencyContactModel.CountryCode countryCode);
}
