/*
 * Abstract binding base for a layout with a container, an action container and an action text
 * view, bound to three strings: title, subtitle and button text. Subclasses implement the three
 * setters and can keep the values in the protected fields; this class only stores the view
 * references.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextActionBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final LinearLayout actionContainer;
    public final TextView actionView;
    protected String title;
    protected String subtitle;
    protected String buttonText;
    protected TextActionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container, LinearLayout actionContainer, TextView actionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.actionContainer = actionContainer;
        this.actionView = actionView;
    }
    public abstract void setTitle(String title);
    public abstract void setSubtitle(String subtitle);
    public abstract void setButtonText(String buttonText);
}
