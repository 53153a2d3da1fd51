/*
 * Holds the views of a coach layout as public final fields, each assigned once from the
 * constructor's arguments. It also holds three protected variables (viewModel, index, selected)
 * for a subclass to fill in. It declares no setters or binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.coach.CoachViewModel;

public abstract class CoachBindingBase extends ViewDataBinding {
    // variables
    protected CoachViewModel viewModel;
    protected Integer index;
    protected Boolean selected;
    public final ConstraintLayout rootLayout;
    public final ImageView firstIcon;
    public final TextView titleView;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final LinearLayout footerLayout;
    public final TextView footerText;

    protected CoachBindingBase(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout rootLayout
        , ImageView firstIcon
        , TextView titleView
        , ImageView secondIcon
        , ImageView thirdIcon
        , ImageView fourthIcon
        , LinearLayout footerLayout
        , TextView footerText
    ) {
        // The root and field count go to ViewDataBinding before any view field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.titleView = titleView;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }
}
