/*
 * Abstract data binding with no variables that exposes two RecyclerViews, two icons, a title text
 * and a footer layout as final fields. The constructor forwards the component, root and local
 * field count to ViewDataBinding and then copies each view, in parameter order, into the field of
 * the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

    public final RecyclerView primaryRecycler;
    public final ImageView leadIcon;
    public final TextView titleText;
    public final ImageView trailIcon;
    public final RecyclerView secondaryRecycler;
    public final LinearLayout footerLayout;

    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView primaryRecycler
        , android.widget.ImageView leadIcon
        , android.widget.TextView titleText
        , android.widget.ImageView trailIcon
        , androidx.recyclerview.widget.RecyclerView secondaryRecycler
        , android.widget.LinearLayout footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryRecycler = primaryRecycler;
        this.leadIcon = leadIcon;
        this.titleText = titleText;
        this.trailIcon = trailIcon;
        this.secondaryRecycler = secondaryRecycler;
        this.footerLayout = footerLayout;
    }
}
