/*
 * Shows a plan's description and disclaimer from a LoadingViewModel's LiveData. setVariable with
 * id 85 calls setViewModel, which stores the model, sets dirty bit 0x2 and requests a rebind.
 * executeBindings then reads getPlanInfo(), registers that LiveData as observed field 0 and writes
 * its two strings into planDescriptionText and captionText. When the LiveData changes,
 * onFieldChange routes to onChangeLiveData, which sets bit 0x1 so the next pass rereads the value;
 * invalidateAll uses bit 0x4.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.R;
import bot.touchkin.model.PlanInfoModel;
import bot.touchkin.viewmodel.LoadingViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.wang.avi.AVLoadingIndicatorView;

public class PlanInfoBinding3 extends LoadingBinding {
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIdMap;

	// view ids mapped to their index in the bindings array
	static {
		includedLayouts = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.loading, 3);
		viewIdMap.put(R.id.plan_info, 4);
		viewIdMap.put(R.id.banner, 5);
		viewIdMap.put(R.id.loading_animation, 6);
		viewIdMap.put(R.id.step_title_text, 7);
		viewIdMap.put(R.id.button_layout, 8);
		viewIdMap.put(R.id.details, 9);

	}

	private long dirtyFlags = -1L;
	private final FrameLayout rootLayout;
	private final TextView planDescriptionText;

	public PlanInfoBinding3(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// Ten slots; slots 1 and 2 have no id entry and are the two text views this class writes.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includedLayouts, viewIdMap));
	}

	private PlanInfoBinding3(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// The 1 reserves one observed-field slot in ViewDataBinding, used for the plan-info
		// LiveData.
		super(bindingComponent, view, 1, (LinearLayout) bindings[8], (TextView) bindings[9], (ImageView) bindings[4], (TextView) bindings[2], (AVLoadingIndicatorView) bindings[3], (LottieAnimationView) bindings[6], (LinearLayout) bindings[7], (ScrollView) bindings[5]
		);
		this.captionText.setTag(null);
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.planDescriptionText = (TextView) bindings[1];
		this.planDescriptionText.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeLiveData((LiveData) object, fieldId);
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		boolean variableSet = true;
		if (85 == variableId) {
			setViewModel((LoadingViewModel) value);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(LoadingViewModel aViewModel) {
		this.mViewModel = aViewModel;
		synchronized (this) {
			// Example: from a clean state dirtyFlags becomes 0x2, and 0x2 & 0x7 is nonzero, so the
			// next executeBindings reads the model.
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(85);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Copies and clears the flags under the lock, so a change arriving during binding sets
			// fresh bits and is not lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		String planInfoPlanDescription = null;
		String planInfoDisclaimerText = null;
		LoadingViewModel viewModel = this.mViewModel;
		LiveData planInfoLiveData = null;
		PlanInfoModel planInfo = null;

		if ((dirtyFlags & 0x7L) != 0) {



			if (viewModel != null) {
				// read viewModel.getPlanInfo()
				planInfoLiveData = viewModel.getPlanInfo();
			}
			// Runs even when the model is null, so any previously observed LiveData is replaced by
			// null in slot 0.
			updateLiveDataRegistration(0, planInfoLiveData);


			if (planInfoLiveData != null) {
				// read viewModel.getPlanInfo().getValue()
				planInfo = (PlanInfoModel) planInfoLiveData.getValue();
			}


			if (planInfo != null) {
				// read viewModel.getPlanInfo().getValue().getPlanDescription()
				planInfoPlanDescription = planInfo.getPlanDescription();
				// read viewModel.getPlanInfo().getValue().getDisclaimerText()
				planInfoDisclaimerText = planInfo.getDisclaimerText();
			}
		}
		if ((dirtyFlags & 0x7L) != 0) {

			// A null model, LiveData or value leaves both strings null, so both text views are set
			// to null.
			TextViewBindingAdapter.setText(this.captionText, planInfoDisclaimerText);
			TextViewBindingAdapter.setText(this.planDescriptionText, planInfoPlanDescription);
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
			dirtyFlags = 4L;
		}
		requestRebind();
	}

	private boolean onChangeLiveData(LiveData planInfoLiveData, int fieldId) {
		// Only fieldId 0 counts as a change; returning true tells ViewDataBinding that a rebind is
		// needed.
		if (fieldId != 0) {
			return false;
		}
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		return true;
	}
}
