/*
 * Holds final references to the views of a screen with a logo, a header row, a guideline, title,
 * message, footer and caption text, a loading indicator, a content container and a
 * ConstraintLayout. It binds no data itself; a subclass such as StepsFormBinding picks each view
 * out of the inflated layout by slot and passes it here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class BaseStepsBinding extends ViewDataBinding {

	public final ImageView logoImage;
	public final LinearLayout headerLayout;
	public final Guideline centerGuideline;
	public final TextView titleText;
	public final AVLoadingIndicatorView loadingIndicator;
	public final LinearLayout contentLayout;
	public final TextView messageText;
	public final ConstraintLayout rootLayout;
	public final TextView footerText;
	public final TextView captionText;

	/**
	 * Argument order is fixed, because each field is assigned purely by parameter position, so a
	 * subclass must pass every view in exactly this position.
	 */
	protected BaseStepsBinding(Object bindingComponent, View view, int numericBits, ImageView logoImage, LinearLayout headerLayout, Guideline centerGuideline, TextView titleText, AVLoadingIndicatorView loadingIndicator, LinearLayout contentLayout, TextView messageText, ConstraintLayout rootLayout, TextView footerText, TextView captionText) {
	super(bindingComponent, view, numericBits);
		this.logoImage = logoImage;
		this.headerLayout = headerLayout;
		this.centerGuideline = centerGuideline;
		this.titleText = titleText;
		this.loadingIndicator = loadingIndicator;
		this.contentLayout = contentLayout;
		this.messageText = messageText;
		this.rootLayout = rootLayout;
		this.footerText = footerText;
		this.captionText = captionText;
	}

	
}
