/*
 * Abstract data binding base for a toolbar layout. The constructor passes the root and binding
 * component to ViewDataBinding and keeps eight views as public final fields for a subclass to
 * bind: the Toolbar, the back, logo and image views, the title and subtitle texts, a frame, and an
 * actions layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final ImageView imageView;

    public final TextView titleView;

    public final FrameLayout frameLayout;

    public final ImageView logoView;

    public final LinearLayout actionsLayout;

    public final TextView subtitleView;

    public final Toolbar toolbar;

    public final ImageView backView;

    /**
     * Each argument is assigned to the field of the same name, so a subclass must pass the views
     * in this order.
     */
    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, TextView titleView, FrameLayout frameLayout, ImageView logoView, LinearLayout actionsLayout, TextView subtitleView, Toolbar toolbar, ImageView backView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
        this.frameLayout = frameLayout;
        this.logoView = logoView;
        this.actionsLayout = actionsLayout;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
        this.backView = backView;
    }
}
