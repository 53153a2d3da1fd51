/*
 * Base for a registration form layout that exposes its many views as public final fields: input
 * fields with their TextInputLayout wrappers, containers, texts, a loading indicator, a divider, a
 * guideline and the root ConstraintLayout. The screen field and the abstract setScreen leave
 * storing and binding the model to a concrete subclass. The constructor only assigns the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.UserModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class RegistrationFormBinding extends ViewDataBinding {

    public final ImageView logoImage;
    public final TextView titleText;
    public final LinearLayout nameContainer;
    public final LinearLayout emailContainer;
    public final TextInputEditText nameInput;
    public final TextInputEditText emailInput;
    public final LinearLayout inputContainer;
    public final TextInputLayout nameLayout;
    public final TextInputLayout emailLayout;
    public final Guideline guideline;
    public final TextView errorText;
    public final AVLoadingIndicatorView progressIndicator;
    public final LinearLayout buttonContainer;
    public final LinearLayout footerContainer;
    public final ConstraintLayout rootLayout;
    public final TextView skipText;

    public final TextView nextText;
    public final View divider;
    public final TextInputEditText editTextEmail;
    public final TextInputEditText editTextMobile;
    public final TextInputLayout floatingHintEmail;
    public final TextInputLayout floatingHintMobile;
    public final LinearLayout numberLayout;
    /**
     * Holds the model a subclass receives through setScreen; this class only declares it.
     */
    protected UserModel.OnboardingScreen screen;

    /**
     * Every view is assigned by parameter position, and many parameters share a type, such as the
     * TextInputEditText, TextInputLayout, LinearLayout and TextView groups. A subclass that swaps
     * two of them still compiles but binds the wrong views, so the argument order must follow this
     * list exactly, which is not the order of the fields.
     */
    protected RegistrationFormBinding(Object o, View view, int i,
            ImageView imageView, TextView textView, LinearLayout linearLayout,
            LinearLayout linearLayout2, TextInputEditText textInputEditText,
            TextInputEditText textInputEditText2, LinearLayout linearLayout3,
            TextInputLayout textInputLayout, TextInputLayout textInputLayout2, Guideline guideline,
            TextView textView2,
            AVLoadingIndicatorView aVLoadingIndicatorView, LinearLayout linearLayout4,
            LinearLayout linearLayout5, ConstraintLayout constraintLayout, TextView textView3,
            TextView textView4, View view2,
            TextInputEditText editTextEmail, TextInputEditText editTextMobile,
            TextInputLayout floatingHintEmail, TextInputLayout floatingHintMobile,
            LinearLayout numberLayout) {
        super((Object) o, view, i);
        this.logoImage = imageView;
        this.titleText = textView;
        this.nameContainer = linearLayout;
        this.emailContainer = linearLayout2;
        this.nameInput = textInputEditText;
        this.emailInput = textInputEditText2;
        this.inputContainer = linearLayout3;
        this.nameLayout = textInputLayout;
        this.emailLayout = textInputLayout2;
        this.guideline = guideline;
        this.errorText = textView2;
        this.progressIndicator = aVLoadingIndicatorView;
        this.buttonContainer = linearLayout4;
        this.footerContainer = linearLayout5;
        this.rootLayout = constraintLayout;
        this.skipText = textView3;
        this.nextText = textView4;
        this.divider = view2;
        this.editTextEmail = editTextEmail;
        this.editTextMobile = editTextMobile;
        this.floatingHintEmail = floatingHintEmail;
        this.floatingHintMobile = floatingHintMobile;
        this.numberLayout = numberLayout;
    }

    public abstract void setScreen(UserModel.OnboardingScreen onboardingScreen);
}
