/*
 * Shows one plan item. setVariable with id 57 passes a PlansModel.Item to setItem, which stores
 * it, sets dirty bit 0x1 and requests a rebind. executeBindings reads the item's title, short
 * description, subtitle and abstract image and writes them to three text views and to an image
 * loaded through ViewStyler. The item itself is not observed, so edits to an item already set only
 * appear after another setItem or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.R;
import bot.touchkin.model.PlansModel;

import app.binding.adapters.ViewStyler;

public class PlanItemBinding2 extends PlanItemBinding {
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIdMap;

	// view ids mapped to their index in the bindings array
	static {
		includedLayouts = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.divider, 5);
		viewIdMap.put(R.id.row_one, 6);
		viewIdMap.put(R.id.unselected_icon, 7);
		viewIdMap.put(R.id.request_info, 8);
		viewIdMap.put(R.id.tag, 9);

	}

	private long dirtyFlags = -1L;
	private final LinearLayout rootLayout;
	private final ImageView abstractImageView;
	private final TextView subtitleView;
	private final TextView titleView;

	public PlanItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// Ten slots: the root at 0, four unmapped views at 1 to 4 that receive data, and five
		// mapped ids at 5 to 9.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includedLayouts, viewIdMap));
	}

	private PlanItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Slot 4 becomes the base class's titleText, which gets the short description, while
		// titleView at slot 3 gets the title.
		super(bindingComponent, view, 0, (ImageView) bindings[8], (TextView) bindings[4], (View) bindings[5], (CardView) bindings[6], (TextView) bindings[9], (LinearLayout) bindings[7]
		);
		this.titleText.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.abstractImageView = (ImageView) bindings[1];
		this.abstractImageView.setTag(null);
		this.subtitleView = (TextView) bindings[2];
		this.subtitleView.setTag(null);
		this.titleView = (TextView) bindings[3];
		this.titleView.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, so no field change can trigger a rebind.
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		boolean variableSet = true;
		if (57 == variableId) {
			setItem((PlansModel.Item) value);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setItem(PlansModel.Item aItem) {
		this.mItem = aItem;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(57);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			// Copied and cleared under the lock, so a setItem during binding leaves its bit for
			// the next pass.
			this.dirtyFlags = 0;
		}
		java.lang.String itemTitle = null;
		java.lang.String itemShortDescription = null;
		java.lang.String itemAbstractImage = null;
		java.lang.String itemSubtitle = null;
		PlansModel.Item item = this.mItem;

		// Mask 0x3 covers setItem (0x1) and invalidateAll (0x2); for example, the first pass after
		// construction sees 0x2 and binds all four values.
		if ((dirtyFlags & 0x3L) != 0) {



				if (item != null) {
					// read item.getTitle()
					itemTitle = item.getTitle();
					// read item.getShortDescription()
					itemShortDescription = item.getShortDescription();
					// read item.getAbstractImage()
					itemAbstractImage = item.getAbstractImage();
					// read item.getSubtitle()
					itemSubtitle = item.getSubtitle();
				}
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// With a null item every value is null, so the texts are cleared and loadImage
			// receives null.
			TextViewBindingAdapter.setText(this.titleText, itemShortDescription);
			ViewStyler.loadImage(this.abstractImageView, itemAbstractImage);
			TextViewBindingAdapter.setText(this.subtitleView, itemSubtitle);
			TextViewBindingAdapter.setText(this.titleView, itemTitle);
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
			dirtyFlags = 2L;
		}
		requestRebind();
	}

	
}
