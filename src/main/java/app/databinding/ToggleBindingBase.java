/*
 * Holds the toggle row's two shared views and its three variables: an image URL, a text and a
 * visibility flag. Subclasses implement the three setters, which ToggleBinding uses to store each
 * value, mark a dirty bit and request a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToggleBindingBase extends ViewDataBinding {
    // variables
    protected String mImageUrl;
    protected String mText;
    protected boolean mVisible;
    public final TextView titleView;
    public final ImageView iconView;

    protected ToggleBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView titleView
        , ImageView iconView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
    }
    public abstract void setVisible(boolean Visible);

    public abstract void setImageUrl(String ImageUrl);

    public abstract void setText(String Text);
}
