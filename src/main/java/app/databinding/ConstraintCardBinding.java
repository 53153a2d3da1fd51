/*
 * Binds a card layout that has no variables and no observed data. The public constructor resolves
 * eight views into a slot array, and the private one hands seven of them to BaseCarouselBinding
 * and keeps the root. The remaining methods only set and clear a single dirty bit, so each rebind
 * has nothing to write.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class ConstraintCardBinding extends BaseCarouselBinding {
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIdMap;

	// view ids mapped to their index in the bindings array
	static {
		includedLayouts = null;
		// Ids map to slots 1 to 7, because slot 0 is taken by the root, which the constructor
		// reads as bindings[0].
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.content_pic, 1);
		viewIdMap.put(R.id.footer_layout, 2);
		viewIdMap.put(R.id.nav_layout, 3);
		viewIdMap.put(R.id.leftArrow, 4);
		viewIdMap.put(R.id.rightArrow, 5);
		viewIdMap.put(R.id.navigation, 6);
		viewIdMap.put(R.id.content_layout, 7);

	}

	private long dirtyFlags = -1L;
	private final ConstraintLayout rootLayout;

	public ConstraintCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, includedLayouts, viewIdMap));
	}

	private ConstraintCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Views are passed by slot, not in map order: for example closeButton gets slot 4, the
		// leftArrow view, and contentLayout gets slot 3, nav_layout. Each cast must match the
		// view's real class or construction throws ClassCastException.
		super(bindingComponent, view, 0, (ImageView) bindings[4], (TextView) bindings[5], (RelativeLayout) bindings[3], (ImageView) bindings[1], (ImageView) bindings[7], (RelativeLayout) bindings[6], (TextView) bindings[2]
		);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Tags the root with this binding so it can later be looked up from the view.
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		// Accepts any id and reports it as set, though nothing is stored.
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
