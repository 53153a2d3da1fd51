/*
 * Declares the view references of the header-with-tabs layout and its single Header variable. A
 * subclass supplies the view lookup and setHeader, and getHeader returns whatever is held in
 * mHeader.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.Header;

public abstract class HeaderTabsBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView title;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final android.widget.ImageView icon;
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    /**
     * Stays null until a subclass's setHeader stores a value.
     */
    protected Header mHeader;

    protected HeaderTabsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout root
        , android.widget.TextView title
        , com.google.android.material.tabs.TabLayout tabLayout
        , android.widget.ImageView icon
        , androidx.viewpager2.widget.ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.title = title;
        this.tabLayout = tabLayout;
        this.icon = icon;
        this.viewPager = viewPager;
    }
    public abstract void setHeader(Header header);
    public Header getHeader() {
        return mHeader;
    }
}
