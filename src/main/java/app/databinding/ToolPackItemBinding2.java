/*
 * Declares the view references of a tool pack card (an icon, container, card, badge, and two
 * auto-resizing text views for title and description) plus one ToolPackBaseModel variable that
 * subclasses set through setToolPack.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.ToolPackModel;

public abstract class ToolPackItemBinding2 extends ViewDataBinding {
    public final android.widget.ImageView icon;
    public final android.widget.LinearLayout container;
    public final androidx.cardview.widget.CardView card;
    public final bot.touchkin.utils.AutoResizeTextView title;
    public final android.widget.ImageView badge;
    public final bot.touchkin.utils.AutoResizeTextView description;
    /**
     * Named without the m prefix and exposed by no getter; being protected, it is reachable from
     * subclasses and this package.
     */
    protected ToolPackModel.ToolPackBaseModel toolPack;

    protected ToolPackItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.LinearLayout container
        , androidx.cardview.widget.CardView card
        , bot.touchkin.utils.AutoResizeTextView title
        , android.widget.ImageView badge
        , bot.touchkin.utils.AutoResizeTextView description
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.card = card;
        this.title = title;
        this.badge = badge;
        this.description = description;
    }
    public abstract void setToolPack(ToolPackModel.ToolPackBaseModel toolPack);
}
