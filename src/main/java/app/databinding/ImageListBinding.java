/*
 * Abstract binding for an image list layout: it keeps the two ImageViews, the ConstraintLayout and
 * the title TextView passed by a subclass constructor, and its static inflate methods create the
 * binding by inflating one fixed layout resource through the library's inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ImageListBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final ImageView backImageView;
    public final ConstraintLayout constraintLayout;
    public final TextView titleView;

    protected ImageListBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView imageView
            , ImageView backImageView
            , ConstraintLayout constraintLayout
            , TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.backImageView = backImageView;
        this.constraintLayout = constraintLayout;
        this.titleView = titleView;
    }

    public static ImageListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Fetches the default component but discards it, so inflation below runs with a null
        // binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    public static ImageListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The result is cast, so the layout must yield an ImageListBinding subclass or a
        // ClassCastException is thrown.
        return (ImageListBinding) ViewDataBinding.inflateInternal(inflater, 2131558689
                , root, attachToRoot, bindingComponent);
    }

}
