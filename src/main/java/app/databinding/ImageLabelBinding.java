/*
 * Holds a LinearLayout container, an ImageView icon and a TextView label as public final fields
 * set once; ImageLabelFragmentBinding passes slots 0, 2 and 1 for these three.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageLabelBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView icon;

    public final TextView label;

    protected ImageLabelBinding(Object o, View view, int i,
            LinearLayout linearLayout, ImageView imageView, TextView textView) {
        super((Object) o, view, i);
        this.container = linearLayout;
        this.icon = imageView;
        this.label = textView;
    }
}
