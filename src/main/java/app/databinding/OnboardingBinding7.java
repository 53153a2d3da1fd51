/*
 * Declares the eight views of an onboarding card layout as public final fields, plus three
 * protected variables: a selected flag, a position and a HomeViewModel. The constructor only
 * stores the views. The variable fields start null, and keeping them current is left to
 * subclasses, which must implement the three abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingBinding7 extends ViewDataBinding {
  public final LinearLayout root;

  public final ConstraintLayout card;

  public final ImageView body;

  public final LinearLayout content;

  public final TextView description;

  public final TextView footer;

  public final View arrow;

  public final ImageView icon;

  /**
   * Boxed types let each variable stay null until its setter runs.
   */
  protected Boolean mSelected;

  protected Integer mPosition;

  protected HomeViewModel mModel;

  protected OnboardingBinding7(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, ConstraintLayout card, ImageView body, LinearLayout content,
      TextView description, TextView footer, View arrow, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.card = card;
    this.body = body;
    this.content = content;
    this.description = description;
    this.footer = footer;
    this.arrow = arrow;
    this.icon = icon;
  }

  public abstract void setSelected(Boolean selected);

  public abstract void setPosition(Integer position);

  public abstract void setModel(HomeViewModel model);

}
