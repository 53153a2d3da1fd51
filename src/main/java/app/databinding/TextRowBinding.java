/*
 * Abstract base for the text_row layout. It holds final references to four text views, an icon and
 * a container, and offers static inflate methods that create the binding from R.layout.text_row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public abstract class TextRowBinding extends ViewDataBinding {
    public final TextView firstText;
    public final TextView secondText;
    public final ImageView iconView;
    public final TextView thirdText;
    public final TextView fourthText;
    public final ConstraintLayout container;

    protected TextRowBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView firstText
            , TextView secondText
            , ImageView iconView
            , TextView thirdText
            , TextView fourthText
            , ConstraintLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.iconView = iconView;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.container = container;
    }

    public static TextRowBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Delegates with a null binding component.
        return inflate(inflater, null);
    }

    public static TextRowBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and attachToParent false, so the caller must add the returned
        // root view to a hierarchy; the result is cast to this base type.
        return (TextRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.text_row, null, false, bindingComponent);
    }
}
