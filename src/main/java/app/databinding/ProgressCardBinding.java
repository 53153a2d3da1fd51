/*
 * Abstract base for progress-card bindings. It holds final references to the card's close icon,
 * card, title, three icons and progress bar, set once by the constructor from views a subclass
 * looks up, and declares setText for subclasses to implement.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressCardBinding extends ViewDataBinding {
    /**
     * Filled by subclass setters; null until one stores a value.
     */
    protected String text;
    public final ImageView closeIcon;
    public final CardView cardView;
    public final TextView titleView;
    public final ImageView icon;
    public final ImageView leftIcon;
    public final ProgressBar progressBar;
    public final ImageView rightIcon;

    protected ProgressCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView closeIcon
            , CardView cardView
            , TextView titleView
            , ImageView icon
            , ImageView leftIcon
            , ProgressBar progressBar
            , ImageView rightIcon
    ) {
        // _localFieldCount is forwarded to size the observed-field table; the binding shown here
        // passes 0 because it observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.cardView = cardView;
        this.titleView = titleView;
        this.icon = icon;
        this.leftIcon = leftIcon;
        this.progressBar = progressBar;
        this.rightIcon = rightIcon;
    }

    public abstract void setText(String text);
}
