/*
 * Holds the two views of a chip layout, a ChipCloud and a TextView for the empty state, and
 * receives them through the constructor; it declares no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.chips.ChipCloud;

public abstract class ChipCloudBinding extends ViewDataBinding {

    @NonNull
    public final ChipCloud chipCloud;

    @NonNull
    public final TextView emptyView;

    protected ChipCloudBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ChipCloud chipCloud, TextView emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipCloud = chipCloud;
        this.emptyView = emptyView;
    }
}
