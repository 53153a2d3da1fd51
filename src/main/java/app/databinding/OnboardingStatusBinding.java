/*
 * Abstract base binding that holds a constraint-layout root and three labels. It also declares
 * protected slots for a badge count, a HomeViewModel stored as stage, and an enabled flag. The
 * constructor stores only the views and leaves all three values null.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingStatusBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public final TextView firstLabel;
    public final TextView secondLabel;

    public final TextView thirdLabel;
    protected Integer badgeCount;
    protected HomeViewModel stage;
    protected Boolean enabled;


    protected OnboardingStatusBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, TextView firstLabel, TextView secondLabel, TextView thirdLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }
}
