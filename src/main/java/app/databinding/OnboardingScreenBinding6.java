/*
 * Abstract base for the onboarding image layout binding. It keeps final references to three text
 * views, an input field, three linear layouts and a card container, plus a protected screen model
 * that setScreen implementations assign. The constructor forwards the binding component, root and
 * field count to ViewDataBinding and then stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.UserModel;

public abstract class OnboardingScreenBinding6 extends ViewDataBinding {
    public final CardView cardContainer;
    public final TextView descriptionView;
    public final LinearLayout firstLayout;
    public final EditText inputField;
    public final LinearLayout secondLayout;
    public final TextView subtitleView;
    public final LinearLayout thirdLayout;
    public final TextView titleView;
    protected UserModel.OnboardingScreen screen;

    /**
     * The argument order differs from the field order: description, input, subtitle and title come
     * first, then the first, second and third layouts and the card. Subclasses must pass views in
     * this sequence.
     */
    protected OnboardingScreenBinding6(Object _bindingComponent, View _root, int _localFieldCount
            , TextView descriptionView, EditText inputField, TextView subtitleView,
                                       TextView titleView, LinearLayout firstLayout, LinearLayout secondLayout
            , LinearLayout thirdLayout, CardView cardContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionView = descriptionView;
        this.inputField = inputField;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.cardContainer = cardContainer;
    }

    public abstract void setScreen(@Nullable UserModel.OnboardingScreen screen);
}
