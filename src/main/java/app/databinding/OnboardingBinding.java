/*
 * Declares four view references and four variable slots for an onboarding step. A subclass passes
 * the views in and fills index, nextEnabled, backEnabled and step, all of which start null.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingBinding extends ViewDataBinding {

    /**
     * A plain field holding the ConstraintLayout given by the subclass; it is separate from
     * getRoot(), which returns the view the binding was created on.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView skipText;
    @Nullable
    protected Integer index;
    @Nullable
    protected Boolean nextEnabled;
    @Nullable
    protected Boolean backEnabled;
    @Nullable
    protected HomeViewModel step;

    protected OnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout root
            , TextView titleText
            , TextView subtitleText
            , TextView skipText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.skipText = skipText;
    }

}
