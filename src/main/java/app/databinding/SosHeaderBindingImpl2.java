/*
 * Binds a header above a RecyclerView. A SosModel.HeaderTitle supplies a description, a subtitle
 * and a main title for three TextViews, and a SosResourceAdapter becomes the list's adapter.
 * setHeaderTitle and setViewModel each store their value, set their own dirty bit, notify
 * listeners and request a rebind. executeBindings then rewrites only the group of views whose bit,
 * or the full-rebind bit 0x8, is set. An empty subtitle or main title hides its view with
 * View.GONE. setRootView only stores a view reference and schedules nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SosResourceAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import bot.touchkin.model.SosModel;

public class SosHeaderBindingImpl2 extends SosHeaderBinding2 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // With no id table, all five slots, the root LinearLayout at 0 and the other views at 1 to 4,
    // are filled by mapBindings from the views themselves.
    sViewsWithIds = null;
  }
  // bit 0: headerTitle changed, bit 1: viewModel changed, bit 3: full rebind
  private long mDirtyFlags = -1L;
  // views
  private final LinearLayout container;
  private final RecyclerView list;

  public SosHeaderBindingImpl2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private SosHeaderBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (TextView) bindings[2]
      , (TextView) bindings[3]
      , (TextView) bindings[1]
      );
    this.titleView.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.list = (RecyclerView) bindings[4];
    this.list.setTag(null);
    this.subtitleView.setTag(null);
    this.actionView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        String headerTitleHeaderMainTitle = null;
        String headerTitleDescription = null;
        String headerTitleHeaderSubTitle = null;
        SosModel.HeaderTitle headerTitle = this.headerTitle;
        // Both variables are read once into locals, so the whole pass works from a single snapshot
        // of each.
        SosResourceAdapter viewModel = this.viewModel;
        int headerTitleHeaderMainTitleIsEmptyViewGoneViewVISIBLE = 0;
        int headerTitleHeaderSubTitleIsEmptyViewGoneViewVISIBLE = 0;

        // The mask 0x9 means the header title changed (bit 0) or a full rebind was requested (bit
        // 3); a new adapter alone, bit 1, skips all text work.
        if ((dirtyFlags & 0x9L) != 0) {
                if (headerTitle != null) {
                    headerTitleHeaderMainTitle = headerTitle.getHeaderMainTitle();
                    headerTitleDescription = headerTitle.getDescription();
                    headerTitleHeaderSubTitle = headerTitle.getHeaderSubTitle();
                }

                boolean headerTitleHeaderMainTitleIsEmpty = false;
                // A null main title counts as not empty, so its view stays visible. For example, a
                // null headerTitle gives three null strings and leaves both views VISIBLE with no
                // text.
                if (headerTitleHeaderMainTitle != null) {
                    headerTitleHeaderMainTitleIsEmpty = headerTitleHeaderMainTitle.isEmpty();
                }
            // the higher bits record which branch of each emptiness check was taken
            if((dirtyFlags & 0x9L) != 0) {
                if(headerTitleHeaderMainTitleIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                boolean headerTitleHeaderSubTitleIsEmpty = false;
                if (headerTitleHeaderSubTitle != null) {
                    headerTitleHeaderSubTitleIsEmpty = headerTitleHeaderSubTitle.isEmpty();
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(headerTitleHeaderSubTitleIsEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // An empty string gives View.GONE; a non-empty or null string gives View.VISIBLE.
                headerTitleHeaderMainTitleIsEmptyViewGoneViewVISIBLE = ((headerTitleHeaderMainTitleIsEmpty) ? (View.GONE) : (View.VISIBLE));
                headerTitleHeaderSubTitleIsEmptyViewGoneViewVISIBLE = ((headerTitleHeaderSubTitleIsEmpty) ? (View.GONE) : (View.VISIBLE));
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // The title view shows the description, while the main title goes to actionView
            // instead.
            TextViewBindingAdapter.setText(this.titleView, headerTitleDescription);
            TextViewBindingAdapter.setText(this.subtitleView, headerTitleHeaderSubTitle);
            this.subtitleView.setVisibility(headerTitleHeaderSubTitleIsEmptyViewGoneViewVISIBLE);
            TextViewBindingAdapter.setText(this.actionView, headerTitleHeaderMainTitle);
            this.actionView.setVisibility(headerTitleHeaderMainTitleIsEmptyViewGoneViewVISIBLE);
        }
        // The mask 0xa pairs the adapter bit with the full-rebind bit. For example, setViewModel
        // alone gives 0x2, which fails the 0x9 test and passes this one, so only the adapter is
        // replaced.
        if ((dirtyFlags & 0xaL) != 0) {
            this.list.setAdapter(viewModel);
        }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 3 is the only bit shared by the masks 0x9 and 0xa, so this one value refreshes the
        // text views and the adapter together.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 26 and 69 match the values the setters pass to notifyPropertyChanged; id 83 only
        // stores the root view reference.
        if (26 == variableId) {
          setHeaderTitle((SosModel.HeaderTitle) variable);
        }
        else if (69 == variableId) {
          setViewModel((SosResourceAdapter) variable);
        }
        else if (83 == variableId) {
          setRootView((View) variable);
        }
        else {
          variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setHeaderTitle(SosModel.HeaderTitle HeaderTitle) {
        this.headerTitle = HeaderTitle;
        synchronized(this) {
          // ORing keeps an unprocessed adapter change: setHeaderTitle then setViewModel before a
          // rebind leaves 0x3, which satisfies both masks.
          mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setViewModel(SosResourceAdapter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    public void setRootView(View RootView) {
        // Unlike the other setters, this one sets no dirty bit, sends no notification and requests
        // no rebind, and executeBindings never reads the stored view.
        this.rootView = RootView;
    }
}
