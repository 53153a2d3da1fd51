/*
 * Declares the view references of an onboarding screen layout, from the text input and its
 * container to the image, title, subtitle, button row and footer, plus one OnboardingScreen
 * variable. Subclasses locate the views, pass them to this constructor and implement setScreen.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.UserModel;

public abstract class OnboardingScreenBinding5 extends ViewDataBinding {
    public final android.widget.LinearLayout root;
    public final android.widget.EditText input;
    public final android.widget.LinearLayout inputContainer;
    public final android.widget.ImageView icon;
    public final android.widget.ScrollView scrollView;
    public final android.widget.ImageView image;
    public final android.widget.TextView title;
    public final android.widget.TextView subtitle;
    public final android.widget.LinearLayout buttonContainer;
    public final android.widget.LinearLayout footer;
    /**
     * Named without the usual m prefix and exposed by no getter; being protected, it is readable
     * only from subclasses and this package.
     */
    protected UserModel.OnboardingScreen screen;

    protected OnboardingScreenBinding5(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout root
        , android.widget.EditText input
        , android.widget.LinearLayout inputContainer
        , android.widget.ImageView icon
        , android.widget.ScrollView scrollView
        , android.widget.ImageView image
        , android.widget.TextView title
        , android.widget.TextView subtitle
        , android.widget.LinearLayout buttonContainer
        , android.widget.LinearLayout footer
    ) {
        // _localFieldCount tells the base class how many observable fields a subclass will watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.input = input;
        this.inputContainer = inputContainer;
        this.icon = icon;
        this.scrollView = scrollView;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.buttonContainer = buttonContainer;
        this.footer = footer;
    }
    public abstract void setScreen(UserModel.OnboardingScreen screen);
}
