/*
 * Declares the row's six view references and three bound variables. The setters are left abstract
 * so the generated implementation can mark them dirty and rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.model.DataItem;
import bot.touchkin.ui.coach.StarredMessageDialog;

/**
 * Views and variables of one starred-message row (star_message_item); StarredMessageItemBindingImpl binds them.
 */
public abstract class StarredMessageItemBinding extends ViewDataBinding {

    public final AppCompatImageView icon;
    public final TextView title;
    public final com.wang.avi.AVLoadingIndicatorView loadingIndicator;
    public final FrameLayout frame;
    public final AppCompatImageView star;
    public final TextView time;

    /**
     * These hold the last values handed to the setters below, and the implementation reads them
     * when it rebinds.
     */
    protected DataItem item;
    protected StarredMessageDialog myAccountDialog;
    protected boolean starred;

    /**
     * The view arguments arrive already resolved from the inflated layout. They are stored once
     * and never reassigned, so callers can read them directly.
     */
    protected StarredMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView icon,
            TextView title,
            com.wang.avi.AVLoadingIndicatorView loadingIndicator,
            FrameLayout frame,
            AppCompatImageView star,
            TextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.loadingIndicator = loadingIndicator;
        this.frame = frame;
        this.star = star;
        this.time = time;
    }

    /**
     * Each setter stores its value in the matching protected field, and the implementation decides
     * when the views are refreshed.
     */
    public abstract void setItem(DataItem item);

    public abstract void setDialog(StarredMessageDialog myAccountDialog);

    public abstract void setStarred(boolean starred);
}
