/*
 * Abstract base for an information layout binding. A subclass constructor passes in the two
 * Guidelines, the image, the LinearLayout, the ConstraintLayout and the subtitle and title
 * TextViews, all stored as public final fields. The InformationModel variable lives in a protected
 * field that concrete subclasses fill through the abstract setInformation; no rebind logic lives
 * in this class.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.InformationModel;

public abstract class InformationBinding2 extends ViewDataBinding {

    protected InformationModel information;

    public final Guideline startGuideline;
    public final Guideline endGuideline;
    public final ImageView imageView;
    public final LinearLayout layout;
    public final ConstraintLayout constraintLayout;
    public final TextView subtitleView;
    public final TextView titleView;

    protected InformationBinding2(Object bindingComponent, View root, int localFieldCount
            , Guideline startGuideline
            , Guideline endGuideline
            , ImageView imageView
            , LinearLayout layout
            , ConstraintLayout constraintLayout
            , TextView subtitleView
            , TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.imageView = imageView;
        this.layout = layout;
        this.constraintLayout = constraintLayout;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public abstract void setInformation(InformationModel information);
}
