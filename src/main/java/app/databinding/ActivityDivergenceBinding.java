/*
 * Gives the onboarding screen typed access to its title, subtitle and two containers, plus a
 * screenData slot. The subclass fills the views once in its constructor, and setScreenData is how
 * screen content enters.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.model.UserModel;

/**
 * Views of the divergence onboarding screen (activity_divergence).
 */
public abstract class ActivityDivergenceBinding extends ViewDataBinding {
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtSubtitle;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Null until setScreenData runs; the bound texts then fall back to null.
     */
    @Nullable
    protected UserModel.OnboardingScreen screenData;

    protected ActivityDivergenceBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView txtTitle
            , TextView txtSubtitle
            , LinearLayout buttonContainer
            , LinearLayout contentLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtTitle = txtTitle;
        this.txtSubtitle = txtSubtitle;
        this.buttonContainer = buttonContainer;
        this.contentLayout = contentLayout;
    }

    /**
     * Implementations store the value and schedule a rebind, so the texts change on the next
     * rebind, not inside this call.
     */
    public abstract void setScreenData(@Nullable UserModel.OnboardingScreen screenData);
}
