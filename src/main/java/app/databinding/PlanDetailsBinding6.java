/*
 * Holds the views of a plan details layout together with two included bindings and the
 * PlanDetailsModel variable. The included bindings are coachPacks, typed as ListLayoutBinding, and
 * privacyTerms, typed as PrivacyTermsBinding. A subclass supplies every reference once through the
 * constructor. The included bindings are exposed so callers can reach their views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.PlanDetailsModel;

public abstract class PlanDetailsBinding6 extends ViewDataBinding {

  public final ImageView iconImage;

  public final ImageView avatarImage;

  public final ConstraintLayout cardLayout;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  /**
   * coachPacks is typed as ListLayoutBinding, the same base that ContentBindingImpl extends.
   */
  public final ListLayoutBinding coachPacks;

  public final LinearLayout contentLayout;

  public final ScrollView scrollView;

  public final PrivacyTermsBinding privacyTerms;

  public final NestedScrollView nestedScroll;

  public final LinearLayout footerLayout;

  public final TextView footerText;

  protected PlanDetailsModel planDetails;

  /**
   * The twelve views and bindings are stored in parameter order. Several share a type (two
   * ImageViews, two LinearLayouts), so the subclass must pass them in exactly this order.
   */
  protected PlanDetailsBinding6(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ImageView avatarImage, ConstraintLayout cardLayout,
      RecyclerView recyclerView, TextView titleText, ListLayoutBinding coachPacks,
      LinearLayout contentLayout, ScrollView scrollView, PrivacyTermsBinding privacyTerms,
      NestedScrollView nestedScroll, LinearLayout footerLayout, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.avatarImage = avatarImage;
    this.cardLayout = cardLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.coachPacks = coachPacks;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.privacyTerms = privacyTerms;
    this.nestedScroll = nestedScroll;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
  }
}
