/*
 * Abstract data binding for an information layout with two guidelines, a container, a content
 * layout and two text views, all kept as final fields in constructor order. A subclass supplies
 * setInformation, which receives the InformationModel held in mInformation.
 */
package app.databinding;

import bot.touchkin.model.InformationModel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class InformationBinding4 extends ViewDataBinding {

    public final Guideline startGuideline;
    public final Guideline endGuideline;
    public final LinearLayout infoContainer;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * Protected so an implementing subclass can store and read it while binding; nothing in this
     * class assigns it.
     */
    protected bot.touchkin.model.InformationModel mInformation;

    protected InformationBinding4(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline startGuideline
        , androidx.constraintlayout.widget.Guideline endGuideline
        , android.widget.LinearLayout infoContainer
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.infoContainer = infoContainer;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    /**
     * The parameter is named InformationModel, like its type; it is the value a subclass keeps in
     * mInformation.
     */
    public abstract void setInformation(bot.touchkin.model.InformationModel InformationModel);
}
