/*
 * Holds the count, avatar, name and time views of a social-proof row, plus an AppCompatSeekBar.
 * The views are bound from a CardsItem.SocialProof model. A subclass passes the found views to the
 * protected constructor and implements the setter that stores the model.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;

/**
 * View holder for the social proof layout. The model is kept in socialProof.
 */
public abstract class AbstractSocialProofBinding extends ViewDataBinding {
    public final android.widget.TextView countText;
    public final android.widget.ImageView avatarImage;
    public final android.widget.TextView nameText;
    public final android.widget.TextView timeText;
    public final androidx.appcompat.widget.AppCompatSeekBar progressSeekBar;
  protected CardsItem.SocialProof socialProof;

  protected AbstractSocialProofBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView countText,
        android.widget.ImageView avatarImage,
        android.widget.TextView nameText,
        android.widget.TextView timeText,
        androidx.appcompat.widget.AppCompatSeekBar progressSeekBar
    ) {
        // ViewDataBinding must be set up before the five views are stored in parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.countText = countText;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.timeText = timeText;
        this.progressSeekBar = progressSeekBar;
    }

  /**
   * The setter is abstract, so the subclass decides how the model is stored. The getter reads the
   * field directly and returns null until a subclass assigns it.
   */
  public abstract void setSocialProof(CardsItem.SocialProof SocialProof);
  public CardsItem.SocialProof getSocialProof() {
      return socialProof;
  }
}
