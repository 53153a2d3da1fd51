/*
 * Abstract data binding base for a phone-number entry layout with a flag image, a text input and
 * its input layout, a guideline and surrounding containers. The constructor stores the eight
 * views, and a subclass implements setCountryCode to bind the selected country code into them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.EmergencyContactModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EmergencyContactBinding3 extends ViewDataBinding {
    /**
     * Protected so that a subclass's setCountryCode can store the value it binds; it starts as
     * null.
     */
    protected EmergencyContactModel.CountryCode countryCode;

    public final LinearLayout contentLayout;

    public final TextView titleView;

    public final LinearLayout container;

    public final ImageView flagImage;

    public final TextInputEditText phoneInput;

    public final TextInputLayout phoneLayout;

    public final Guideline guideline;

    public final ConstraintLayout rootLayout;

    /**
     * The parameter order differs from the order in which the fields are declared, and each view
     * is assigned by name, so a subclass must pass the views in this constructor's order.
     */
    protected EmergencyContactBinding3(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView flagImage, TextInputEditText phoneInput, TextInputLayout phoneLayout, Guideline guideline, ConstraintLayout rootLayout, LinearLayout contentLayout, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.flagImage = flagImage;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.guideline = guideline;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
    }

    public abstract void setCountryCode(@Nullable EmergencyContactModel.CountryCode countryCode);
}
