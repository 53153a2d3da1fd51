/*
 * Binds a settings screen of rows, labels, icons, two seek bars and a scroll view, with no
 * variables or observed data. The public constructor collects twenty-three slots, the root at 0
 * and twenty-two mapped ids, and the private one passes them all to SettingsBinding. The remaining
 * methods only set and clear a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class SettingsFormBinding extends SettingsBinding {
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIdMap;

	// view ids mapped to their index in the bindings array
	static {
		includedLayouts = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.device_token, 1);
		viewIdMap.put(R.id.row_five, 2);
		viewIdMap.put(R.id.premium_subscription, 3);
		viewIdMap.put(R.id.row_reiterate, 4);
		viewIdMap.put(R.id.feedback, 5);
		viewIdMap.put(R.id.verify, 6);
		viewIdMap.put(R.id.family_plan, 7);
		viewIdMap.put(R.id.scroll_view, 8);
		viewIdMap.put(R.id.notification_frequency_seekbar, 9);
		viewIdMap.put(R.id.notification_quiet_time_seekbar, 10);
		viewIdMap.put(R.id.login_logout, 11);
		viewIdMap.put(R.id.subscription_logout, 12);
		viewIdMap.put(R.id.privacy, 13);
		viewIdMap.put(R.id.row_six, 14);
		viewIdMap.put(R.id.card_logout, 15);
		viewIdMap.put(R.id.privacy_policy, 16);
		viewIdMap.put(R.id.row_four, 17);
		viewIdMap.put(R.id.unsubscription_logout, 18);
		viewIdMap.put(R.id.reiterate_text, 19);
		viewIdMap.put(R.id.feedback_text, 20);
		viewIdMap.put(R.id.referral, 21);
		viewIdMap.put(R.id.referral_badge, 22);

	}

	private long dirtyFlags = -1L;

	public SettingsFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 23, includedLayouts, viewIdMap));
	}

	private SettingsFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Arguments follow the base constructor's order, not slot order: for example the first
		// argument is slot 18, unsubscription_logout, and the root LinearLayout at slot 0 is the
		// thirteenth. Each cast must match the real view class or construction fails with
		// ClassCastException.
		super(bindingComponent, view, 0, (TextView) bindings[18], (ImageView) bindings[17], (ImageView) bindings[1], (LinearLayout) bindings[15], (ImageView) bindings[22], (LinearLayout) bindings[4], (LinearLayout) bindings[11], (LinearLayout) bindings[3], (LinearLayout) bindings[16], (LinearLayout) bindings[20], (TextView) bindings[21], (LinearLayout) bindings[12], (LinearLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[5], (TextView) bindings[6], (ScrollView) bindings[8], (AppCompatSeekBar) bindings[9], (AppCompatSeekBar) bindings[10], (View) bindings[14], (TextView) bindings[19], (TextView) bindings[7], (TextView) bindings[13]
		);
		// Clears the tag of the base field rowSeven before setRootTag attaches this binding to the
		// root view.
		this.rowSeven.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		// Accepts every id and returns true without storing anything.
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
			// Bit 0 is the only flag, and executeBindings clears it without touching any view.
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	
}
