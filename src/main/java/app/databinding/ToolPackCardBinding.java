/*
 * Exposes the card's four views and the tool pack model to bind into them. The generated subclass
 * fills the views in executeBindings after setToolPackModel is called.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.model.ToolPackModel;

/**
 * One tool pack in the Tools tab's expanded list (tools_items_fixed).
 */
public abstract class ToolPackCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * May be null, and the implementation then writes null title and subtitle rather than failing.
     */
    @Nullable
    protected ToolPackModel.ToolPackBaseModel toolPackModel;

    protected ToolPackCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CardView cardView
            , ImageView iconView
            , TextView titleText
            , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind instead of writing the
     * views at once.
     */
    public abstract void setToolPackModel(@Nullable ToolPackModel.ToolPackBaseModel toolPackModel);
}
