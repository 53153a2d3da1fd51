/*
 * Abstract data binding for a header-and-item row layout. It keeps each view it names as a public
 * final field, plus two model variables, a Header and an Item, that a subclass assigns through
 * setHeader and setItem. The constructor takes all views by position and copies each one into the
 * field of the same name, so a subclass must pass them in exactly the declared order. Only the
 * Item has a public getter here; the Header is read back by subclasses.
 */
package app.databinding;

import bot.touchkin.model.Item;

import bot.touchkin.model.Header;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.DottedLineView;

public abstract class HeaderItemBinding extends ViewDataBinding {

    /**
     * Last Header set through setHeader. HeaderItemBindingImpl2 reads the title, the title color
     * and the right layout's visibility from it.
     */
    protected bot.touchkin.model.Header mHeader;
    /**
     * Last Item set through setItem, which getItem also returns. HeaderItemBindingImpl2 takes the
     * background image URL from it.
     */
    protected bot.touchkin.model.Item mItem;
    public final ImageView iconView;
    public final DottedLineView topDottedLine;
    public final ConstraintLayout topCardLayout;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final TextView titleText;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final CardView firstCard;
    public final TextView captionText;
    public final CardView secondCard;
    public final ConstraintLayout bottomCardLayout;
    public final ImageView bottomIcon;
    public final LinearLayout bottomLeftLayout;
    public final LinearLayout bottomCenterLayout;
    public final LinearLayout bottomRightLayout;
    public final TextView bottomTitleText;
    public final LinearLayout footerLayout;
    public final ImageView footerIcon;
    public final DottedLineView footerDottedLine;
    public final TextView footerTitleText;
    public final TextView footerSubtitleText;
    public final TextView footerCaptionText;
    public final TextView footerValueText;
    public final TextView footerNoteText;
    public final TextView footerExtraText;

    /**
     * Parameters arrive in field order. HeaderItemBindingImpl2 fills them from bindings array
     * slots that are not in that order, so the casts there must keep each view type aligned with
     * the parameter it fills.
     */
    protected HeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconView
        , bot.touchkin.utils.DottedLineView topDottedLine
        , androidx.constraintlayout.widget.ConstraintLayout topCardLayout
        , android.widget.LinearLayout leftLayout
        , android.widget.LinearLayout rightLayout
        , android.widget.TextView titleText
        , android.widget.ImageView firstIcon
        , android.widget.ImageView secondIcon
        , android.widget.ImageView thirdIcon
        , androidx.cardview.widget.CardView firstCard
        , android.widget.TextView captionText
        , androidx.cardview.widget.CardView secondCard
        , androidx.constraintlayout.widget.ConstraintLayout bottomCardLayout
        , android.widget.ImageView bottomIcon
        , android.widget.LinearLayout bottomLeftLayout
        , android.widget.LinearLayout bottomCenterLayout
        , android.widget.LinearLayout bottomRightLayout
        , android.widget.TextView bottomTitleText
        , android.widget.LinearLayout footerLayout
        , android.widget.ImageView footerIcon
        , bot.touchkin.utils.DottedLineView footerDottedLine
        , android.widget.TextView footerTitleText
        , android.widget.TextView footerSubtitleText
        , android.widget.TextView footerCaptionText
        , android.widget.TextView footerValueText
        , android.widget.TextView footerNoteText
        , android.widget.TextView footerExtraText
    ) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track;
        // HeaderItemBindingImpl2 passes 0 because it observes none.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.topDottedLine = topDottedLine;
        this.topCardLayout = topCardLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.firstCard = firstCard;
        this.captionText = captionText;
        this.secondCard = secondCard;
        this.bottomCardLayout = bottomCardLayout;
        this.bottomIcon = bottomIcon;
        this.bottomLeftLayout = bottomLeftLayout;
        this.bottomCenterLayout = bottomCenterLayout;
        this.bottomRightLayout = bottomRightLayout;
        this.bottomTitleText = bottomTitleText;
        this.footerLayout = footerLayout;
        this.footerIcon = footerIcon;
        this.footerDottedLine = footerDottedLine;
        this.footerTitleText = footerTitleText;
        this.footerSubtitleText = footerSubtitleText;
        this.footerCaptionText = footerCaptionText;
        this.footerValueText = footerValueText;
        this.footerNoteText = footerNoteText;
        this.footerExtraText = footerExtraText;
    }
    /**
     * In HeaderItemBindingImpl2 a null Header hides rightLayout and sets a null title and a null
     * color string.
     */
    public abstract void setHeader(bot.touchkin.model.Header Header);
    /**
     * In HeaderItemBindingImpl2 a null Item, or one without a background, passes a null URL to
     * ViewStyler.loadImage for iconView.
     */
    public abstract void setItem(bot.touchkin.model.Item Item);
    /**
     * Returns the Item last stored by a subclass, or null before any is set.
     */
    public bot.touchkin.model.Item getItem() {
        return mItem;
    }
}
