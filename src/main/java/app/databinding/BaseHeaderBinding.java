/*
 * Stores a layout's container and label views as final public fields, set once by a subclass
 * constructor after ViewDataBinding receives the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseHeaderBinding extends ViewDataBinding {

	public final LinearLayout container;
	public final TextView label;

	protected BaseHeaderBinding(Object bindingComponent, View view, int numericBits, LinearLayout container, TextView label) {
	super(bindingComponent, view, numericBits);
		this.container = container;
		this.label = label;
	}

	
}
