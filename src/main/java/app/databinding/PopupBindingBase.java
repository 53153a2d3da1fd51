/*
 * Holds the popup layout's views as public final fields set once by the constructor, along with
 * the current popup in mPopup. Subclasses implement setPopup, which in PopupBinding stores the
 * popup, marks a dirty bit and requests a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.GenericPopup;

public abstract class PopupBindingBase extends ViewDataBinding {
    // variables
    protected GenericPopup mPopup;
    public final ImageView iconView;
    public final RecyclerView recyclerView;
    public final TextView ctaView;
    public final TextView titleView;
    public final EditText inputView;

    protected PopupBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView iconView
        , RecyclerView recyclerView
        , TextView ctaView
        , TextView titleView
        , EditText inputView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.recyclerView = recyclerView;
        this.ctaView = ctaView;
        this.titleView = titleView;
        this.inputView = inputView;
    }
    public abstract void setPopup(GenericPopup Popup);
}
