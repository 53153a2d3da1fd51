/*
 * Declares the views of a screen made of a scroll view, a title, a time picker and a left-hand
 * layout, plus a nullable onboarding screen variable that a subclass binds.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.model.UserModel;

/**
 * Views of the medication reminder screen (onboarding_4).
 */
public abstract class OnboardingBinding4 extends ViewDataBinding {
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TimePicker timePicker;
    @NonNull
    public final LinearLayout leftLayout;
    /**
     * Nullable because bindings can run before any screen is set; OnboardingBindingImpl4 then
     * binds a null title, which clears the text.
     */
    @Nullable
    protected UserModel.OnboardingScreen onboardingScreen;

    protected OnboardingBinding4(Object _bindingComponent, View _root, int _localFieldCount
            , ScrollView scrollView
            , TextView titleView
            , TimePicker timePicker
            , LinearLayout leftLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.timePicker = timePicker;
        this.leftLayout = leftLayout;
    }

    /**
     * Callers set the screen through this method rather than the field, so the subclass can mark
     * it dirty and schedule a rebind.
     */
    public abstract void setOnboardingScreen(@Nullable UserModel.OnboardingScreen onboardingScreen);
}
