/*
 * Binds the journey screen: a JourneyAdapter is set on the recycler view and the fragment is wired
 * as the avatar view's click handler. setViewModel and setFragment store a value, mark a dirty bit
 * and request a rebind; executeBindings snapshots and clears the bits and applies only the parts
 * whose inputs changed. The listener object is created once and rebound to each new fragment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.JourneyAdapter;

import bot.touchkin.ui.journey.JourneyFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class JourneyBinding2 extends JourneyBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Six keys fill bindings slots 4 to 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362783, 4);
    sViewsWithIds.put(2131362493, 5);
    sViewsWithIds.put(2131361897, 6);
    sViewsWithIds.put(2131362567, 7);
    sViewsWithIds.put(2131361921, 8);
    sViewsWithIds.put(2131362578, 9);
  }

  private final CoordinatorLayout rootCoordinator;

  private final RelativeLayout headerLayout;

  // reused click listener for the avatar view
  private JourneyClickListener clickListener;

  /**
   * -1 keeps every bit set until the first executeBindings clears it.
   */
  private long dirtyFlags = -1;

  public JourneyBinding2(DataBindingComponent bindingComponent, View _root) {
    this(bindingComponent, _root, mapBindings(bindingComponent, _root, 10, sIncludes, sViewsWithIds));
  }

  private JourneyBinding2(DataBindingComponent bindingComponent, View _root, Object[] _bindings) {
    // Slots 1 and 3 to 9 go to the base class; slots 0 and 2 stay in this class's private fields.
    super(bindingComponent, _root, 0
        , (AppBarLayout) _bindings[6]
        , (ImageView) _bindings[8]
        , (View) _bindings[5]
        , (CollapsingToolbarLayout) _bindings[7]
        , (ImageView) _bindings[1]
        , (RecyclerView) _bindings[3]
        , (Toolbar) _bindings[9]
        , (View) _bindings[4]
        );
    this.avatarView.setTag(null);
    this.recyclerView.setTag(null);
    this.rootCoordinator = (CoordinatorLayout) _bindings[0];
    this.rootCoordinator.setTag(null);
    this.headerLayout = (RelativeLayout) _bindings[2];
    this.headerLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 lies in both masks 0x6 and 0x5, so a full invalidation rewires the click listener and
      // resets the adapter.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Bits are copied and cleared in one locked step; a setter running later marks new bits and
    // schedules another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    JourneyAdapter viewModel = mViewModel;
    JourneyFragment fragment = mFragment;
    android.view.View.OnClickListener fragmentJourneyListenerViewOnClickListenerView = null;

    // Mask 0x6 is fragment (0x2) plus invalidateAll (0x4). With a null fragment no listener is
    // made and the local stays null, so the avatar's click listener is cleared.
    if ((dirtyFlags & 0x6L) != 0) {

      if (fragment != null) {
          if (clickListener == null) {
            clickListener = new JourneyClickListener();
          }
        // For a non-null fragment bindFragment returns the same object, so after a fragment change
        // the avatar keeps one listener that now forwards to the new fragment.
        fragmentJourneyListenerViewOnClickListenerView = clickListener.bindFragment(fragment);
      }
    }

    if ((dirtyFlags & 0x6L) != 0) {
            this.avatarView.setOnClickListener(fragmentJourneyListenerViewOnClickListenerView);
    }
    // Mask 0x5 is view model (0x1) plus invalidateAll. Example: setViewModel(adapter) sets only
    // 0x1, so setAdapter runs and the click listener is left alone; a null adapter detaches the
    // list's adapter.
    if ((dirtyFlags & 0x5L) != 0) {
            this.recyclerView.setAdapter(viewModel);
    }
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 40 is the adapter and 41 the fragment; any other id returns false, and a value of the
    // wrong type fails its cast.
    if (40 == variableId) {
      setViewModel((JourneyAdapter) variable);
    }
    else if (41 == variableId) {
      setFragment((JourneyFragment) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable JourneyAdapter ViewModel) {
    // Stores, marks 0x1 under the lock, notifies property 40, then requests the rebind that reads
    // the stored value.
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }
  @Override
  public void setFragment(@Nullable JourneyFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(41);
    super.requestRebind();
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): fragment
      flag 2 (0x4L): invalidateAll
    flag mapping end*/
  public static class JourneyClickListener implements android.view.View.OnClickListener{
      /**
       * Fragment that clicks are forwarded to; replaced on each bindFragment call.
       */
      private JourneyFragment fragment;

      public JourneyClickListener bindFragment(JourneyFragment fragment) {
                  this.fragment = fragment;
                  // Null for a null fragment so the result can go straight to setOnClickListener
                  // and clear it.
                  return (fragment == null) ? null : this;
              }
      @Override
      public void onClick(android.view.View view) {
          fragment.onNavigateClick(view);
      }
  }

}
