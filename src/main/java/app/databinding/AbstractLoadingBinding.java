/*
 * Holds the views of a screen with a header icon, logo, content area, four guidelines, a loading
 * indicator, a RecyclerView list, empty-state text and a footer action row. Unlike the card
 * bindings, this class declares no bindable variables and no setters. The public final view fields
 * are the only thing it exposes. A subclass resolves every view and passes all thirteen through
 * the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractLoadingBinding extends ViewDataBinding {
    public final android.widget.ImageView headerIcon;
    public final android.widget.ImageView logoImage;
    public final android.widget.LinearLayout contentLayout;
    /**
     * Guideline views are invisible anchors that other ConstraintLayout children attach to.
     * Holding them as fields lets code move an anchor, and every view constrained to it, at run
     * time.
     */
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final androidx.constraintlayout.widget.Guideline topGuideline;
    public final androidx.constraintlayout.widget.Guideline bottomGuideline;
    public final com.wang.avi.AVLoadingIndicatorView loadingIndicator;
    public final androidx.recyclerview.widget.RecyclerView itemList;
    public final android.widget.TextView emptyText;
    public final android.widget.LinearLayout footerLayout;
    public final android.widget.TextView actionText;
    public final android.widget.ImageView attachmentIcon;

  protected AbstractLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView headerIcon,
        android.widget.ImageView logoImage,
        android.widget.LinearLayout contentLayout,
        androidx.constraintlayout.widget.Guideline startGuideline,
        androidx.constraintlayout.widget.Guideline endGuideline,
        androidx.constraintlayout.widget.Guideline topGuideline,
        androidx.constraintlayout.widget.Guideline bottomGuideline,
        com.wang.avi.AVLoadingIndicatorView loadingIndicator,
        androidx.recyclerview.widget.RecyclerView itemList,
        android.widget.TextView emptyText,
        android.widget.LinearLayout footerLayout,
        android.widget.TextView actionText,
        android.widget.ImageView attachmentIcon
    ) {
        // The ViewDataBinding constructor runs first with the binding component, root and
        // observed-field count. The views are then stored in the same order as the parameters, so
        // a subclass must pass them in exactly this order.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerIcon = headerIcon;
        this.logoImage = logoImage;
        this.contentLayout = contentLayout;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.loadingIndicator = loadingIndicator;
        this.itemList = itemList;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.actionText = actionText;
        this.attachmentIcon = attachmentIcon;
    }

}
