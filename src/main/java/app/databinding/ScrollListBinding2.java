/*
 * Binds a ScrollView that wraps one RecyclerView, with no variables or observed data. The
 * constructor hands the list to RecyclerBinding2 and keeps the scroll view, and the rebind methods
 * only toggle a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

public class ScrollListBinding2 extends RecyclerBinding2 {
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIdMap;

	// view ids mapped to their index in the bindings array
	static {
		includedLayouts = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.fixedList, 1);

	}

	private long dirtyFlags = -1L;
	private final ScrollView scrollView;

	public ScrollListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// Two slots: the ScrollView root at 0 and the fixedList RecyclerView at 1.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, includedLayouts, viewIdMap));
	}

	private ScrollListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		super(bindingComponent, view, 0, (RecyclerView) bindings[1]
		);
		this.scrollView = (ScrollView) bindings[0];
		// Clears the root's tag before setRootTag stores this binding on the view.
		this.scrollView.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		// Returns true for any id without storing a value.
		return true;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Nothing is bound, so executing only marks the binding clean.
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
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	
}
