/*
 * Base for a binding over an animation view, a button row, share text and code text. It also keeps
 * protected slots for a referral model, a referral code and a badge count, which only subclasses
 * can write.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.ReferralModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class BaseReferralBinding extends ViewDataBinding {

	public final LottieAnimationView animationView;
	protected String referralCode;
	protected Integer badgeCount;
	public final LinearLayout buttonLayout;
	public final TextView shareText;
	public final AppCompatTextView codeText;
	protected ReferralModel referral;

	protected BaseReferralBinding(Object bindingComponent, View view, int numericBits, LottieAnimationView animationView, LinearLayout buttonLayout, TextView shareText, AppCompatTextView codeText) {
	super(bindingComponent, view, numericBits);
		this.animationView = animationView;
		this.buttonLayout = buttonLayout;
		this.shareText = shareText;
		this.codeText = codeText;
	}

	/**
	 * Implemented per layout, and the only setter declared here, so referralCode and badgeCount
	 * have no public way in from this class.
	 */
	public abstract void setReferral(ReferralModel referral);

	
}
