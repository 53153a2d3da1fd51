/*
 * Abstract binding that holds eight views of a phone-entry form, including a Material
 * TextInputLayout wrapping a TextInputEditText, a flag image and a hint text, plus a nullable
 * EmergencyContactModel.CountryCode. A subclass passes the views in through the constructor and
 * must implement setCountryCode to store the code and refresh its views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.EmergencyContactModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class CountryCodeInputBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView flagView;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView hintText;

  /**
   * Protected so a concrete binding can read it during its binding pass; it stays null until
   * setCountryCode assigns it.
   */
  @Nullable
  protected EmergencyContactModel.CountryCode countryCode;

  /**
   * The fields are assigned positionally, so a subclass must pass the views in exactly this
   * sequence.
   */
  protected CountryCodeInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, ImageView flagView, TextInputEditText phoneInput,
      TextInputLayout phoneLayout, Guideline guideline, ConstraintLayout formLayout,
      LinearLayout buttonLayout, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.flagView = flagView;
    this.phoneInput = phoneInput;
    this.phoneLayout = phoneLayout;
    this.guideline = guideline;
    this.formLayout = formLayout;
    this.buttonLayout = buttonLayout;
    this.hintText = hintText;
  }

  public abstract void setCountryCode(@Nullable EmergencyContactModel.CountryCode countryCode);
}
