/*
 * Abstract binding base for a layout with left and right icons, a container and a label. It has
 * three bindable values: a primary text, a secondary text and a boxed visibility flag that may be
 * null. Subclasses implement the setters; this class only stores the view references and declares
 * the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final RelativeLayout container;
    public final TextView label;
    protected String primaryText;
    protected Boolean visible;
    protected String secondaryText;
    protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView leftIcon, ImageView rightIcon, RelativeLayout container, TextView label
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.container = container;
        this.label = label;
    }
    public abstract void setPrimaryText(String primaryText);
    public abstract void setVisible(Boolean visible);
    public abstract void setSecondaryText(String secondaryText);
}
