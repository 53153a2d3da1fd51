/*
 * Keeps final references to the views of a layout with a close button, title and subtitle text, a
 * content area, left and right arrows and a footer. A subclass resolves these views from the
 * inflated layout and passes them up, and this class stores them after handing the root view and
 * observed-field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseCarouselBinding extends ViewDataBinding {

	public final ImageView closeButton;
	public final TextView titleText;
	public final RelativeLayout contentLayout;
	public final ImageView leftArrow;
	public final ImageView rightArrow;
	public final RelativeLayout footerLayout;
	public final TextView subtitleText;

	protected BaseCarouselBinding(Object bindingComponent, View view, int numericBits, ImageView closeButton, TextView titleText, RelativeLayout contentLayout, ImageView leftArrow, ImageView rightArrow, RelativeLayout footerLayout, TextView subtitleText) {
	super(bindingComponent, view, numericBits);
		this.closeButton = closeButton;
		this.titleText = titleText;
		this.contentLayout = contentLayout;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		this.footerLayout = footerLayout;
		this.subtitleText = subtitleText;
	}

	
}
