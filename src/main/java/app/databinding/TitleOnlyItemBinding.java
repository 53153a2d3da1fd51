/*
 * Keeps the one title TextView of a section title row so its generated binding and callers can set
 * the text.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * The title view of a section title row; ConstraintTextBinding binds it.
 */
public abstract class TitleOnlyItemBinding extends ViewDataBinding {

    public final TextView titleText;

    /**
     * Receives the already-found view from the implementation and stores it unchanged.
     */
    protected TitleOnlyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
}
