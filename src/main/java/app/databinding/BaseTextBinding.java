/*
 * Base for a binding that shows one text value beside an image inside a ConstraintLayout bounded
 * by two guidelines. The text lives in a protected field that the abstract setText fills and
 * getText reads back.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class BaseTextBinding extends ViewDataBinding {

	public final TextView textView;
	public final Guideline topGuideline;
	protected String text;
	public final ImageView imageView;
	public final ConstraintLayout containerLayout;
	public final Guideline bottomGuideline;

	protected BaseTextBinding(Object bindingComponent, View view, int numericBits, TextView textView, Guideline topGuideline, ImageView imageView, ConstraintLayout containerLayout, Guideline bottomGuideline) {
	super(bindingComponent, view, numericBits);
		this.textView = textView;
		this.topGuideline = topGuideline;
		this.imageView = imageView;
		this.containerLayout = containerLayout;
		this.bottomGuideline = bottomGuideline;
	}

	public abstract void setText(String text);
	/**
	 * Returns whatever setText last stored, or null if nothing has been set yet.
	 */
	public String getText() {
	    return text;
	}

	
}
