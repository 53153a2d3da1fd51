/*
 * Abstract binding for an onboarding chips card. It exposes a ChipCloud, a container layout and a
 * count text view, and holds two variables: a HomeViewModel and a card position.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipCloud;

public abstract class OnboardingChipsBinding extends ViewDataBinding {

  protected HomeViewModel cards;

  public final ChipCloud chipCloud;

  public final LinearLayout chipsContainer;

  public final TextView countText;

  protected Integer position;

  /**
   * The linearLayout argument is stored as chipsContainer and countTextView as countText.
   */
  protected OnboardingChipsBinding(Object object, View view, int viewId, ChipCloud chipCloud, LinearLayout linearLayout, TextView countTextView) {
    super(object, view, viewId);
    this.chipCloud = chipCloud;
    this.chipsContainer = linearLayout;
    this.countText = countTextView;
  }

  public abstract void setCards(HomeViewModel homeViewModel);

  public abstract void setPosition(Integer index);
}
