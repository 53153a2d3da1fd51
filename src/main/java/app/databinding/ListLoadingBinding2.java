/*
 * Binds a loading screen with an image, a loading indicator, a message text and a RecyclerView
 * inside a FrameLayout root. The only variable is the ToolPackAdapter under id 1, which
 * setVariable routes to setPresenter. No view reads it, so executeBindings just clears the dirty
 * flags and no change ever refreshes a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ToolPackAdapter;

import bot.touchkin.R;

import com.wang.avi.AVLoadingIndicatorView;

public class ListLoadingBinding2 extends ListLoadingBinding {
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIdMap;

	// view ids mapped to their index in the bindings array
	static {
		includedLayouts = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.image_loading, 1);
		viewIdMap.put(R.id.loader_text, 2);
		viewIdMap.put(R.id.tool_recycler, 3);
		viewIdMap.put(R.id.loading, 4);

	}

	private long dirtyFlags = -1L;

	public ListLoadingBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// Five slots: the root at 0 plus the four mapped ids.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includedLayouts, viewIdMap));
	}

	private ListLoadingBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		super(bindingComponent, view, 0, (ImageView) bindings[1], (AVLoadingIndicatorView) bindings[4], (FrameLayout) bindings[0], (RecyclerView) bindings[3], (TextView) bindings[2]
		);
		this.container.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		boolean variableSet = true;
		// Any other id returns false, telling the caller the variable does not belong here; a
		// value of the wrong type under id 1 throws ClassCastException.
		if (1 == variableId) {
			setPresenter((ToolPackAdapter) value);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setPresenter(ToolPackAdapter aPresenter) {
		// Only stores the value; it sets no dirty bit and requests no rebind.
		this.listViewModel = aPresenter;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
		}
		
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value makes hasPendingBindings true until executeBindings runs.
			dirtyFlags = 2L;
		}
		requestRebind();
	}

	
}
