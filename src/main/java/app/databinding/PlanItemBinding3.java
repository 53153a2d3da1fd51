/*
 * Abstract holder for the views of a plan item, such as price and duration texts, cards, and badge
 * and check images, plus three bindable values: the plan item, a ToolsAdapter view holder named
 * state, and a selected flag. The constructor stores each view in a public final field after
 * passing the binding component, root and local field count to ViewDataBinding. The setters for
 * the three values are abstract, so subclasses decide how each one reaches the views. Only the
 * plan has a getter here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.adapters.ToolsAdapter;
import bot.touchkin.model.PlansModel;

public abstract class PlanItemBinding3 extends ViewDataBinding {
  public final ImageView badgeImage;
  public final Guideline startGuide;
  public final Guideline endGuide;
  public final LinearLayout footerLayout;
  public final ImageView arrowImage;
  public final CardView priceCard;
  public final TextView priceText;
  public final TextView durationText;
  public final ImageView checkImage;
  public final CardView featureCard;
  public final ImageView featureIcon;
  public final FrameLayout badgeFrame;
  public final TextView badgeText;
  /**
   * getPlan returns this field, which holds whatever the subclass setter stored and is null before
   * that.
   */
  protected PlansModel.Item plan;
  protected ToolsAdapter.ToolViewHolder state;
  /**
   * A boxed Boolean, so it can be null as well as true or false until setSelected stores a value.
   */
  protected Boolean selected;
  /**
   * Thirteen views follow the count in a fixed order that must match the fields; several share a
   * type, so a swapped argument still compiles.
   */
  protected PlanItemBinding3(Object _bindingComponent, View _root, int _localFieldCount, ImageView badgeImage,
                             Guideline startGuide, Guideline endGuide, LinearLayout footerLayout, ImageView arrowImage,
                             CardView priceCard, TextView priceText, TextView durationText, ImageView checkImage,
                             CardView featureCard, ImageView featureIcon, FrameLayout badgeFrame, TextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeImage = badgeImage;
    this.startGuide = startGuide;
    this.endGuide = endGuide;
    this.footerLayout = footerLayout;
    this.arrowImage = arrowImage;
    this.priceCard = priceCard;
    this.priceText = priceText;
    this.durationText = durationText;
    this.checkImage = checkImage;
    this.featureCard = featureCard;
    this.featureIcon = featureIcon;
    this.badgeFrame = badgeFrame;
    this.badgeText = badgeText;
  }

  public PlansModel.Item getPlan() {
    return plan;
  }

  public abstract void setPlan(PlansModel.Item plan);

  public abstract void setState(ToolsAdapter.ToolViewHolder state);

  public abstract void setSelected(Boolean selected);
}
