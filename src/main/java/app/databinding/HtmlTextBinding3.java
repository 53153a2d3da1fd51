/*
 * Holds a container view, a label view and the htmlText string; HtmlLabelBinding writes htmlText
 * in setHtml and reads it back when it binds the label.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HtmlTextBinding3 extends ViewDataBinding {

    public final LinearLayout container;
    public final TextView label;
    protected String htmlText;

    protected HtmlTextBinding3(Object o, View view, int i,
            LinearLayout linearLayout, TextView textView) {
        super((Object) o, view, i);
        this.container = linearLayout;
        this.label = textView;
    }
}
