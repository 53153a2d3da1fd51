/*
 * Abstract base binding for a plan details layout. It keeps a title view, a subtitle view and an
 * action layout, plus a protected PlanDetailsModel that subclasses set through the abstract
 * setPlanDetails.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlanDetailsModel;

public abstract class PlanDetailsBinding4 extends ViewDataBinding {
    public final LinearLayout actionLayout;
    public final TextView subtitleView;
    public final TextView titleView;
    protected PlanDetailsModel planDetails;

    /**
     * Views arrive in the order title, subtitle, action layout.
     */
    protected PlanDetailsBinding4(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView subtitleView, LinearLayout actionLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionLayout = actionLayout;
    }

    public abstract void setPlanDetails(@Nullable PlanDetailsModel PlanDetails);
}
