/*
 * Declares the views of an information screen: two guidelines, a container, a content layout, an
 * image and title and description texts. It also declares the InformationModel variable that
 * subclasses bind. The only behaviour is the constructor that stores the views and the abstract
 * setInformation that subclasses implement to bind a model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.InformationModel;

public abstract class InformationBinding extends ViewDataBinding {

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final TextView titleView;

    @Bindable
    protected InformationModel information;

    /**
     * The constructor's parameter order differs from the field order; each view is assigned by
     * name.
     */
    protected InformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Guideline bottomGuideline, Guideline topGuideline, ImageView imageView,
        LinearLayout container, ConstraintLayout contentLayout, TextView titleView,
        TextView descriptionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomGuideline = bottomGuideline;
        this.topGuideline = topGuideline;
        this.container = container;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.descriptionView = descriptionView;
        this.titleView = titleView;
    }

    public abstract void setInformation(@Nullable InformationModel information);
}
