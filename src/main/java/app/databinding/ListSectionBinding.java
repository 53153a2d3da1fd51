/*
 * Holds the four views of a list section (title, subtitle, item list and divider) as public final
 * fields. A subclass constructor fills them and passes the root and local field count on to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of a feed list section (list_section); SectionListBindingImpl binds them.
 */
public abstract class ListSectionBinding extends ViewDataBinding {

    public final TextView titleView;
    public final TextView subtitleView;
    public final RecyclerView itemList;
    public final View divider;

    protected ListSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleView,
            TextView subtitleView,
            RecyclerView itemList,
            View divider) {
        // The base class is set up first; each view field is final, so it is assigned exactly once
        // here and never changes for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.itemList = itemList;
        this.divider = divider;
    }
}
