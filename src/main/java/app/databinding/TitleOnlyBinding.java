/*
 * Holds the single title TextView of an inflated one-line item for its binding implementation and
 * callers to read.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * The title view of a one-line item; LinearTextItemBinding binds it.
 */
public abstract class TitleOnlyBinding extends ViewDataBinding {

    public final TextView titleText;

    /**
     * Stores the view resolved at inflation; the reference is final and never changes.
     */
    protected TitleOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
}
