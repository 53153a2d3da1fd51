/*
 * Holds the ten views of a header item layout as public final fields, together with the Header and
 * Item variables that a concrete binding fills in. The views are four text views (one of them an
 * AutoResizeTextView), two image views and four layouts.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.Header;
import bot.touchkin.model.Item;
import bot.touchkin.utils.AutoResizeTextView;

public abstract class HeaderItemBinding2 extends ViewDataBinding {

    /**
     * Forwards the binding component, root and observed-field count to ViewDataBinding, then
     * stores each view once; because the fields are final, the views never change for the life of
     * the binding.
     */
    protected HeaderItemBinding2(final Object bindingComponent, final View root, final int localFieldCount
        , final LinearLayout rootLayout
        , final TextView titleView
        , final ImageView iconView
        , final ImageView backgroundView
        , final ConstraintLayout cardLayout
        , final LinearLayout startLayout
        , final LinearLayout endLayout
        , final TextView subtitleView
        , final AutoResizeTextView autoTitleView
        , final TextView badgeView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.iconView = iconView;
        this.backgroundView = backgroundView;
        this.cardLayout = cardLayout;
        this.startLayout = startLayout;
        this.endLayout = endLayout;
        this.subtitleView = subtitleView;
        this.autoTitleView = autoTitleView;
        this.badgeView = badgeView;
    }

    public final LinearLayout rootLayout;
    public final TextView titleView;
    public final ImageView iconView;
    public final ImageView backgroundView;
    public final ConstraintLayout cardLayout;
    public final LinearLayout startLayout;
    public final LinearLayout endLayout;
    public final TextView subtitleView;
    public final AutoResizeTextView autoTitleView;
    public final TextView badgeView;
    /**
     * Protected so that a subclass's setters can store the bound header and item here for its
     * binding pass to read.
     */
    protected Header header;
    protected Item item;

}
