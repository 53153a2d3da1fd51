/*
 * Holds a search view and a close button as final fields that a subclass passes in; no variables
 * are declared.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;

/**
 * The search bar included in the tool search screen (search_bar_layout).
 */
public abstract class SearchLayoutBinding2 extends ViewDataBinding {
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final ImageView closeButton;

    protected SearchLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , SearchView searchView
            , ImageView closeButton
    ) {
        // The base is set up first, then each view is assigned once from its argument.
        super(_bindingComponent, _root, _localFieldCount);
        this.searchView = searchView;
        this.closeButton = closeButton;
    }
}
