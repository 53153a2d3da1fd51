/*
 * Holds a header, a ConstraintLayout and a RecyclerView passed in by a subclass. It binds no
 * variables and only forwards the local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContentBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout header;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recycler;

    /**
     * Each field holds whatever view the subclass passes in that position, whatever that view's id
     * is.
     */
    protected ContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout header
            , ConstraintLayout rootLayout
            , RecyclerView recycler
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.rootLayout = rootLayout;
        this.recycler = recycler;
    }

}
