/*
 * Declares the typed view fields of the coach feed layout and two variables, a fragment and feed
 * data, whose setters a concrete subclass implements. The static inflate methods create the layout
 * and cast the binding that data binding returns to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.CoachFeedData;
import bot.touchkin.ui.coach.CoachFeedFragment;

public abstract class CoachFeedBinding extends ViewDataBinding {
  /**
   * Set through the subclass's setFragment and setFeedData.
   */
  protected CoachFeedFragment fragment;

  protected CoachFeedData feedData;

  public final ConstraintLayout root;

  public final RecyclerView recyclerView;

  public final TextView title;

  public final Toolbar toolbar;

  public final ImageView icon;

  public final TextView subtitle;

  protected CoachFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, RecyclerView recyclerView, TextView title, Toolbar toolbar,
      ImageView icon, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.recyclerView = recyclerView;
    this.title = title;
    this.toolbar = toolbar;
    this.icon = icon;
    this.subtitle = subtitle;
  }

  public abstract void setFragment(CoachFeedFragment fragment);

  public abstract void setFeedData(CoachFeedData feedData);

  public static CoachFeedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The default component is fetched but not passed on; the four-argument overload receives
    // null.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static CoachFeedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // inflateInternal inflates the given layout resource and returns the binding generated for it;
    // the cast throws if that layout is bound to another class.
    return (CoachFeedBinding) ViewDataBinding.inflateInternal(inflater, 2131558633, root, attachToRoot, bindingComponent);
  }
}
