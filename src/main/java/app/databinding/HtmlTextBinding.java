/*
 * Holds a choice row's container, image and text views plus two string variables, the HTML text
 * and an image URL. A subclass supplies the views and implements the two setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views and variables of an in-app choice row; HtmlTextBindingImpl binds them.
 */
public abstract class HtmlTextBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final ImageView imageView;
    public final TextView textView;

    protected String htmlText;
    protected String imageUrl;

    protected HtmlTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout,
            ImageView imageView,
            TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * The setter is named setText but supplies the htmlText variable.
     */
    public abstract void setText(String htmlText);

    /**
     * Supplies imageUrl; the base class keeps it separate from the text so either can change
     * alone.
     */
    public abstract void setImageUrl(String imageUrl);
}
