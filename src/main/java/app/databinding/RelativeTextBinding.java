/*
 * Holds the seven views of a layout whose container is a RelativeLayout: a header layout, left and
 * right layouts, and three text views. RelativeTextRowBinding fills these fields from its mapped
 * slots and binds no data to them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeTextBinding extends ViewDataBinding {

    /**
     * Each view is assigned once here; because the fields are final, the binding keeps the same
     * views for its whole life.
     */
    protected RelativeTextBinding(final Object bindingComponent, final View root, final int localFieldCount
        , final LinearLayout headerLayout
        , final TextView titleView
        , final LinearLayout leftLayout
        , final LinearLayout rightLayout
        , final RelativeLayout containerLayout
        , final TextView subtitleView
        , final TextView detailView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.titleView = titleView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.containerLayout = containerLayout;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }

    public final LinearLayout headerLayout;
    public final TextView titleView;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final RelativeLayout containerLayout;
    public final TextView subtitleView;
    public final TextView detailView;

}
