/*
 * Base for a binding over a step-progress screen. It holds final references to a loading
 * animation, a progress indicator, a step icon, a horizontal step view and several layout
 * containers, plus protected slots for a view model, a step title and a step index. Subclasses
 * supply the views through the constructor and must implement setViewModel to store the model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.viewmodel.ReferralViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.baoyachi.stepview.HorizontalStepView;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class BaseStepViewBinding extends ViewDataBinding {

	public final LottieAnimationView loadingAnimation;
	protected ReferralViewModel viewModel;
	public final LinearLayout topLayout;
	public final LinearLayout bottomLayout;
	public final AVLoadingIndicatorView progressIndicator;
	public final LinearLayout stepLayout;
	public final LinearLayout contentLayout;
	public final ImageView stepIcon;
	public final HorizontalStepView stepView;
	/**
	 * Not final and not set by the constructor, so it stays null until a subclass or caller
	 * assigns it.
	 */
	public LinearLayout referralStartedLayout;
	protected String stepTitle;
	protected Integer stepIndex;

	protected BaseStepViewBinding(Object bindingComponent, View view, int numericBits, LottieAnimationView loadingAnimation, LinearLayout topLayout, LinearLayout bottomLayout, AVLoadingIndicatorView progressIndicator, LinearLayout stepLayout, LinearLayout contentLayout, ImageView stepIcon, HorizontalStepView stepView) {
	super(bindingComponent, view, numericBits);
		this.loadingAnimation = loadingAnimation;
		this.topLayout = topLayout;
		this.bottomLayout = bottomLayout;
		this.progressIndicator = progressIndicator;
		this.stepLayout = stepLayout;
		this.contentLayout = contentLayout;
		this.stepIcon = stepIcon;
		this.stepView = stepView;
	}

	/**
	 * The only abstract setter here; stepTitle and stepIndex have none, so only subclasses can
	 * write them.
	 */
	public abstract void setViewModel(ReferralViewModel viewModel);

	
}
