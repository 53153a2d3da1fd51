/*
 * Base binding for a header card layout with fifteen views and two variables, an Item and a
 * Header. The constructor only stores the views a subclass passes in. Subclasses implement setItem
 * and setHeader to fill mItem and mHeader, and getItem and getHeader return whatever was stored
 * last, or null before any setter call.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.Header;
import bot.touchkin.model.Item;

public abstract class ItemHeaderBinding extends ViewDataBinding {
    // views
    public final ImageView badgeIcon;
    public final LinearLayout bottomContainer;
    public final TextView bottomSubtitle;
    public final TextView cardTopic;
    public final CardView cardView;
    public final LinearLayout container;
    public final ConstraintLayout containerLayout;
    public final TextView description;
    public final LinearLayout iconContainer;
    public final ImageView imageIcon;
    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;
    public final TextView subtitle;
    public final TextView topMessage;
    public final TextView topTitle;
    // variables
    protected Item mItem;
    protected Header mHeader;

    /**
     * The parameter order differs from the field order. Two views of the same type, for example
     * two LinearLayouts, swapped in a subclass call would still compile but would land in the
     * wrong fields.
     */
    protected ItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView badgeIcon, LinearLayout container
        , LinearLayout iconContainer, TextView cardTopic
        , ImageView imageIcon, ConstraintLayout containerLayout
        , TextView description, CardView cardView
        , LinearLayout leftContainer, LinearLayout rightContainer
        , LinearLayout bottomContainer, TextView bottomSubtitle
        , TextView subtitle, TextView topMessage
        , TextView topTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeIcon = badgeIcon;
        this.container = container;
        this.iconContainer = iconContainer;
        this.cardTopic = cardTopic;
        this.imageIcon = imageIcon;
        this.containerLayout = containerLayout;
        this.description = description;
        this.cardView = cardView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.bottomContainer = bottomContainer;
        this.bottomSubtitle = bottomSubtitle;
        this.subtitle = subtitle;
        this.topMessage = topMessage;
        this.topTitle = topTitle;
    }
    public abstract void setItem(Item item);
    /**
     * Returns the stored reference, not a copy.
     */
    public Item getItem() {
        return mItem;
    }
    public abstract void setHeader(Header header);
    public Header getHeader() {
        return mHeader;
    }
}
