/*
 * Abstract binding base for a layout with a scroll view, a tab layout, a title and a ViewPager2.
 * It stores the view references a subclass constructor passes in; TabPagerBinding is the concrete
 * subclass in this document that supplies them.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class ScrollTabsBaseBinding extends ViewDataBinding {

  // views with ids
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final ViewPager2 pager;

  protected ScrollTabsBaseBinding(Object bindingComponent, View root, int localFieldCount,
      ScrollView scrollView, TabLayout tabLayout, TextView titleView, ViewPager2 pager) {
    super(bindingComponent, root, localFieldCount);
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.pager = pager;
  }
}
