/*
 * Holds the image, root, title and subtitle views of an image card layout. It creates instances
 * through two static inflate overloads. The shorter overload forwards to the longer one with a
 * null binding component. The longer one inflates the layout resource through
 * ViewDataBinding.inflateInternal and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ImageCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * Parameters arrive as titleView then subtitleView but are assigned by name, so the order of
     * the assignments does not matter.
     */
    protected ImageCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageView, ConstraintLayout root, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the inflated layout's binding is not an
        // ImageCardBinding. attachToRoot follows the usual LayoutInflater meaning.
        return (ImageCardBinding)ViewDataBinding.inflateInternal(inflater, 2131558688, root, attachToRoot, bindingComponent);
    }
}
