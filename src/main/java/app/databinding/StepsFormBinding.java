/*
 * Binds the steps screen laid out by BaseStepsBinding, without any variables or observed data. The
 * public constructor resolves ten slots, the root at 0 and nine mapped ids, and the private one
 * passes them to the base constructor. The rest only sets and clears a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

import com.wang.avi.AVLoadingIndicatorView;

public class StepsFormBinding extends BaseStepsBinding {
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIdMap;

	// view ids mapped to their index in the bindings array
	static {
		includedLayouts = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.center_guideline, 1);
		viewIdMap.put(R.id.loading, 2);
		viewIdMap.put(R.id.logo_image, 3);
		viewIdMap.put(R.id.step_header_layout, 4);
		viewIdMap.put(R.id.title_text, 5);
		viewIdMap.put(R.id.steps_layout, 6);
		viewIdMap.put(R.id.message_text, 7);
		viewIdMap.put(R.id.caption_text, 8);
		viewIdMap.put(R.id.refresh_layout, 9);

	}

	private long dirtyFlags = -1L;

	public StepsFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includedLayouts, viewIdMap));
	}

	private StepsFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Base fields are filled by slot, not by matching names: headerLayout receives slot 8, the
		// caption_text view; titleText receives slot 9, refresh_layout; and captionText receives
		// slot 4, step_header_layout. A cast that doesn't match the view's actual class throws
		// ClassCastException.
		super(bindingComponent, view, 0, (ImageView) bindings[3], (LinearLayout) bindings[8], (Guideline) bindings[1], (TextView) bindings[9], (AVLoadingIndicatorView) bindings[2], (LinearLayout) bindings[6], (TextView) bindings[7], (ConstraintLayout) bindings[0], (TextView) bindings[5], (TextView) bindings[4]
		);
		// rootLayout holds slot 0, the root view; its tag is cleared before setRootTag attaches
		// this binding.
		this.rootLayout.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		// Returns true for any id without storing anything.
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
