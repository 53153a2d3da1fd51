/*
 * Abstract base for a coach-pack layout binding: a subclass constructor passes in the action,
 * description and title TextViews and the FrameLayout, kept as public final fields. The
 * BootCampModel.CoachPack variable sits in a protected field that concrete subclasses write
 * through the abstract setCoachPack; no rebind logic lives in this class.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BootCampModel;

public abstract class CoachPackBinding extends ViewDataBinding {

    protected BootCampModel.CoachPack coachPack;

    public final TextView actionView;
    public final TextView descriptionView;
    public final FrameLayout frameLayout;
    public final TextView titleView;

    protected CoachPackBinding(Object bindingComponent, View root, int localFieldCount
            , TextView actionView
            , TextView descriptionView
            , FrameLayout frameLayout
            , TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.actionView = actionView;
        this.descriptionView = descriptionView;
        this.frameLayout = frameLayout;
        this.titleView = titleView;
    }

    public abstract void setCoachPack(BootCampModel.CoachPack coachPack);

}
