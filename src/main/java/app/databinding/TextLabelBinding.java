/*
 * Holds a label view and its text; TitleLabelBinding stores the text in setText and writes it to
 * the label on rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextLabelBinding extends ViewDataBinding {

    public final TextView label;
    protected String text;

    protected TextLabelBinding(Object o, View view, int i,
            TextView textView) {
        super((Object) o, view, i);
        this.label = textView;
    }
}
