/*
 * Abstract data-binding base for a card layout: it keeps final references to the card's views and
 * the Item and Header the card is bound to. The views are handed in once by a subclass
 * constructor. Setting the Item and Header is left to subclasses through the abstract setters.
 * getItem and getHeader return whatever has been stored in the protected fields, which stay null
 * unless a subclass assigns them.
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
import bot.touchkin.utils.DottedLineView;

public abstract class CardItemBinding2 extends ViewDataBinding {
    public final ImageView iconView;
    public final DottedLineView dottedLineTop;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout footerLayout;
    public final LinearLayout tagsContainer;
    public final TextView titleView;
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final CardView leftCard;
    public final TextView leftLabel;
    public final CardView rightCard;
    public final ImageView rightImageView;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final TextView detailView;
    public final DottedLineView dottedLineBottom;
    public final TextView subtitleView;
    public final TextView captionView;
    public final TextView badgeView;
    public final TextView footerView;
    /**
     * Read back by getItem and getHeader, so a setter implementation that does not assign these
     * fields leaves the getters returning the earlier value.
     */
    protected Item item;
    protected Header header;
    /**
     * Passes the binding component, root and local field count to ViewDataBinding, then stores
     * each view it is given; the views are located by the subclass, so this constructor performs
     * no lookup of its own.
     */
    protected CardItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView, DottedLineView dottedLineTop, ConstraintLayout contentLayout
        , ConstraintLayout footerLayout, LinearLayout tagsContainer, TextView titleView
        , ImageView leftImage, ImageView rightImage, CardView leftCard, TextView leftLabel
        , CardView rightCard, ImageView rightImageView, LinearLayout rowOne, LinearLayout rowTwo
        , LinearLayout rowThree, TextView detailView, DottedLineView dottedLineBottom
        , TextView subtitleView, TextView captionView, TextView badgeView, TextView footerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.dottedLineTop = dottedLineTop;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.tagsContainer = tagsContainer;
        this.titleView = titleView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.leftCard = leftCard;
        this.leftLabel = leftLabel;
        this.rightCard = rightCard;
        this.rightImageView = rightImageView;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.detailView = detailView;
        this.dottedLineBottom = dottedLineBottom;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.badgeView = badgeView;
        this.footerView = footerView;
    }
    /**
     * Abstract, so each layout variant decides how an Item reaches the views; getItem shows the
     * new value only when the implementation writes the item field.
     */
    public abstract void setItem(Item item);
    public Item getItem() {
        return item;
    }
    public abstract void setHeader(Header header);
    public Header getHeader() {
        return header;
    }
}
