/*
 * Binds a list screen with a scroll view, a RecyclerView, a title layout, back and consult
 * controls and an arrow indicator, and has no variables or observed data. The constructor resolves
 * seven slots and passes them to RecyclerScrollBinding. The rebind methods only set and clear one
 * dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

public class PlanListBinding extends RecyclerScrollBinding {
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIdMap;

	// view ids mapped to their index in the bindings array
	static {
		includedLayouts = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.title_layout, 1);
		viewIdMap.put(R.id.consult_button, 2);
		viewIdMap.put(R.id.back_button, 3);
		viewIdMap.put(R.id.arrow_indicator, 4);
		viewIdMap.put(R.id.plan_list, 5);
		viewIdMap.put(R.id.podcast_history, 6);

	}

	private long dirtyFlags = -1L;

	public PlanListBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap));
	}

	private PlanListBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Views go to the base by slot index, and the RelativeLayout at slot 0 is the second
		// argument. Each cast must match the view's class or construction throws
		// ClassCastException.
		super(bindingComponent, view, 0, (FrameLayout) bindings[5], (RelativeLayout) bindings[0], (TextView) bindings[3], (RecyclerView) bindings[4], (TextView) bindings[2], (NestedScrollView) bindings[1], (TextView) bindings[6]
		);
		this.layout.setTag(null);
		setRootTag(view);
		// Makes hasPendingBindings true until the first executeBindings.
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		// Reports every id as set even though nothing is stored.
		return true;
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
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	
}
