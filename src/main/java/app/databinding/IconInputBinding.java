/*
 * Base data-binding class that pairs an icon image view with an editable text field. A subclass
 * passes both views, already found in the inflated layout, to the constructor, which keeps them as
 * final public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

public abstract class IconInputBinding extends ViewDataBinding {
    public final ImageView iconView;

    public final AppCompatEditText inputField;


    protected IconInputBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, AppCompatEditText inputField) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.inputField = inputField;
    }
}
