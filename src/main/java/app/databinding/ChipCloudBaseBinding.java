/*
 * Abstract base for a chip-cloud layout binding: it stores the ChipCloud and LinearLayout handed
 * in by a subclass constructor as public final fields, and declares protected listener and
 * position variables for subclasses to set and read.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipCloud;

public abstract class ChipCloudBaseBinding extends ViewDataBinding {

    protected HomeViewModel listener;
    protected Integer position;

    public final ChipCloud chipCloud;
    public final LinearLayout layout;

    protected ChipCloudBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ChipCloud chipCloud
            , LinearLayout layout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.chipCloud = chipCloud;
        this.layout = layout;
    }

}
