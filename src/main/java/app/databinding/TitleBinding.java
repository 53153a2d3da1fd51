/*
 * Abstract base for a title layout binding: it stores the ImageView and TextView given by a
 * subclass constructor and keeps title and subtitle strings in protected fields, written through
 * abstract setters that subclasses implement.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {

    protected String subtitle;
    protected String title;

    public final ImageView imageView;
    public final TextView textView;

    protected TitleBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView imageView
            , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
    }

    public abstract void setSubtitle(String subtitle);
    public abstract void setTitle(String title);

}
