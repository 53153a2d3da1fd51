/*
 * Base binding with no views of its own that holds two strings, mTitle and mSubtitle, for a
 * subclass to set and bind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class StringHolderBinding extends ViewDataBinding {
    // variables
    protected String mTitle;
    protected String mSubtitle;

    protected StringHolderBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
