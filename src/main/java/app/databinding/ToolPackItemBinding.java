/*
 * Declares a card view and a nullable tool pack variable for a list item. A subclass supplies the
 * card and implements setToolPack, which accepts null as well as a model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.ToolPackModel;

public abstract class ToolPackItemBinding extends ViewDataBinding {

    @NonNull
    public final CardView card;
    @Nullable
    protected ToolPackModel.ToolPackBaseModel toolPack;

    protected ToolPackItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CardView card
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
    }

    public abstract void setToolPack(@Nullable ToolPackModel.ToolPackBaseModel toolPack);

}
