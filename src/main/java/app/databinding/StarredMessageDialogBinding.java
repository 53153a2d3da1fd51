/*
 * Declares the views and variables of a dialog that shows one DataItem. A subclass implements the
 * three setters, which are how callers supply the item, the starred state and the dialog.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.DataItem;
import bot.touchkin.ui.coach.StarredMessageDialog;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class StarredMessageDialogBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final AVLoadingIndicatorView loader;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final AppCompatImageView star;
    @NonNull
    public final TextView time;
    @Nullable
    protected DataItem item;
    /**
     * A primitive, so unlike the other two variables it starts as false rather than null.
     */
    protected boolean starred;
    @Nullable
    protected StarredMessageDialog dialog;

    protected StarredMessageDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageView icon
            , TextView title
            , AVLoadingIndicatorView loader
            , FrameLayout frame
            , AppCompatImageView star
            , TextView time
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.loader = loader;
        this.frame = frame;
        this.star = star;
        this.time = time;
    }

    /**
     * Callers may pass null for item and dialog; setStarred takes a primitive, so a starred value
     * is always present.
     */
    public abstract void setItem(@Nullable DataItem item);

    public abstract void setStarred(boolean starred);

    public abstract void setDialog(@Nullable StarredMessageDialog dialog);

}
