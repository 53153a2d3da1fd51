/*
 * Holds six views of a layout (a title, a left and a right panel, and three stacked text views),
 * each assigned once from the constructor's arguments. It has no variables or setters; each
 * subclass decides which mapped slot fills each field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearContentBindingBase extends ViewDataBinding {
    public final TextView titleView;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final TextView topView;
    public final TextView middleView;
    public final TextView bottomView;

    protected LinearContentBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView titleView
        , LinearLayout leftPanel
        , LinearLayout rightPanel
        , TextView topView
        , TextView middleView
        , TextView bottomView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.topView = topView;
        this.middleView = middleView;
        this.bottomView = bottomView;
    }
}
