/*
 * Holds twelve references for a search screen, one of which is the nested binding of an included
 * search bar rather than a view. A subclass finds them and passes them to the constructor, which
 * only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class SearchLayoutBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final AVLoadingIndicatorView loader;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout bottomBar;
    /**
     * A binding, not a view: SearchFragmentBinding links it as a contained binding and runs its
     * bindings from its own executeBindings.
     */
    @NonNull
    public final SearchLayoutBinding2 searchBar;
    @NonNull
    public final LinearLayout chipBar;
    @NonNull
    public final HorizontalScrollView chipsScroll;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView title;
    @NonNull
    public final RecyclerView resultsList;
    @NonNull
    public final TextView counter;
    @NonNull
    public final TextView subtitle;

    /**
     * Parameters are taken by position, so the order in which a subclass passes its slots, not the
     * parameter names, decides which view each field holds.
     */
    protected SearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout topBar
            , AVLoadingIndicatorView loader
            , ImageView icon
            , LinearLayout bottomBar
            , SearchLayoutBinding2 searchBar
            , LinearLayout chipBar
            , HorizontalScrollView chipsScroll
            , TextView emptyText
            , TextView title
            , RecyclerView resultsList
            , TextView counter
            , TextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBar = topBar;
        this.loader = loader;
        this.icon = icon;
        this.bottomBar = bottomBar;
        this.searchBar = searchBar;
        this.chipBar = chipBar;
        this.chipsScroll = chipsScroll;
        this.emptyText = emptyText;
        this.title = title;
        this.resultsList = resultsList;
        this.counter = counter;
        this.subtitle = subtitle;
    }

}
