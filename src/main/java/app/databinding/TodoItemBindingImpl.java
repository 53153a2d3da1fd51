package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class TodoItemBindingImpl extends TodoItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the more button and the spacer are views with just an id, in slots 4 and 5; slots 1
        // to 3 are the bound views found by tag, and slot 0 is the outer RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more, 4);
        sViewsWithIds.put(R.id.spacer, 5);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public TodoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TodoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.recyclerView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit and is covered by both masks, 0x5 and 0x6, so the
                // adapter and the texts are all reapplied.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 1 is the handler id and 77 the details id; any other id is rejected with false.
        if (1 == variableId) {
            setHandler((bot.touchkin.ui.todo.TodoSectionAdapter) variable);
        }
        else if (77 == variableId) {
            setTodoDetails((bot.touchkin.model.TodoDetails) variable);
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

    @Override
    public void setHandler(bot.touchkin.ui.todo.TodoSectionAdapter Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 is in mask 0x5 only, so a new handler resets the adapter without touching
            // the texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setTodoDetails(bot.touchkin.model.TodoDetails TodoDetails) {
        this.mTodoDetails = TodoDetails;
        synchronized(this) {
            // Bit 0x2 is in mask 0x6 only, so new details redo the texts and the visibility
            // without resetting the adapter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits together under the lock means a setter that runs during
            // this pass sets a new bit and schedules another pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.ui.todo.TodoSectionAdapter handler = mHandler;
        java.lang.String todoDetailsTitle = null;
        java.lang.String todoDetailsSubTitle = null;
        int todoDetailsSubTitleAndroidStringEmptyTodoDetailsSubTitleTrueViewGONEViewVISIBLE = 0;
        bot.touchkin.model.TodoDetails todoDetails = mTodoDetails;

        if ((dirtyFlags & 0x6L) != 0) {



                if (todoDetails != null) {
                    // read todoDetails.subTitle
                    todoDetailsSubTitle = todoDetails.getSubTitle();
                    // read todoDetails.title
                    todoDetailsTitle = todoDetails.getTitle();
                }


                // read TextUtils.isEmpty(todoDetails.subTitle)
                boolean todoDetailsSubTitleAndroidStringEmptyTodoDetailsSubTitle = android.text.TextUtils.isEmpty(todoDetailsSubTitle);
            if((dirtyFlags & 0x6L) != 0) {
                if(todoDetailsSubTitleAndroidStringEmptyTodoDetailsSubTitle) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (TextUtils.isEmpty(todoDetails.subTitle)) ? (View.GONE) : (View.VISIBLE)
                todoDetailsSubTitleAndroidStringEmptyTodoDetailsSubTitleTrueViewGONEViewVISIBLE = ((todoDetailsSubTitleAndroidStringEmptyTodoDetailsSubTitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null handler detaches the current adapter, since setAdapter is called with
            // whatever value is stored.
            this.recyclerView.setAdapter(handler);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, todoDetailsSubTitle);
            // For example, a subtitle of "Later" gives VISIBLE, while a null or zero-length
            // subtitle gives GONE.
            this.subtitleView.setVisibility(todoDetailsSubTitleAndroidStringEmptyTodoDetailsSubTitleTrueViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.titleView, todoDetailsTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): todoDetails
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): todoDetails.subTitle is not empty
        flag 4 (0x10L): todoDetails.subTitle is empty
    flag mapping end*/
}
