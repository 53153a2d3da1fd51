/*
 * Base data-binding class for a header layout. It holds final references to the root layout, the
 * title, subtitle and footer text views, two inner linear layouts and a recycler view. A subclass
 * constructor passes all of these in once, after the superclass has set up the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.Header;

public abstract class HeaderBinding extends ViewDataBinding {
    public final TextView footerView;
    protected Header header;


    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;

    public final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TextView subtitleView, titleView;


    protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, TextView titleView, RecyclerView recyclerView, LinearLayout firstLayout, LinearLayout secondLayout, TextView subtitleView, TextView footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    public abstract void setHeader(@Nullable Header header);
    /**
     * Returns the protected header field. Nothing in this class assigns it, so its value depends
     * on what a subclass's setHeader stores.
     */
    public Header getHeader() {
        return header;
    }
}
