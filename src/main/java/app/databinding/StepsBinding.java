/*
 * Declares the views of one step row, an icon, a container, root, title and subtitle, along with
 * two bindable variables: a DataItem.Steps and a checked flag. Subclasses must implement setSteps
 * and setChecked to store them and bind the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.DataItem;

public abstract class StepsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    @Bindable
    protected DataItem.Steps steps;

    /**
     * A primitive boolean, so it defaults to false and cannot be null, unlike the boxed flags used
     * elsewhere.
     */
    @Bindable
    protected boolean checked;

    /**
     * Parameters arrive as root, titleView, container, iconView, subtitleView; each is assigned by
     * name.
     */
    protected StepsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout root, TextView titleView, LinearLayout container, ImageView iconView,
        TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.container = container;
        this.root = root;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public abstract void setSteps(@Nullable DataItem.Steps steps);

    public abstract void setChecked(boolean checked);
}
