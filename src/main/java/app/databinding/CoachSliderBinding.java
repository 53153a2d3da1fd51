/*
 * Holds final references to a card layout's title text, card view and slider image, assigned once
 * by a subclass constructor. It also keeps a protected coach slider model field that subclasses
 * can read when binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;

public abstract class CoachSliderBinding extends ViewDataBinding {
  public final TextView titleText;

  public final CardView cardView;

  public final ImageView sliderImage;

  protected CardsItem.CoachSlider coachSlider;

  protected CoachSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, CardView cardView, ImageView sliderImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.cardView = cardView;
    this.sliderImage = sliderImage;
  }
}
