/*
 * Base binding for a screen built around a RecyclerView inside a SwipeRefreshLayout, with header,
 * status and tooltip text and a bottom bar. It has no variables and only stores the fourteen views
 * a subclass maps. The views are public final fields that callers reach directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RecyclerScreenBinding extends ViewDataBinding {
    public final TextView actionText;
    public final LinearLayout backgroundImage;
    public final LinearLayout bottomBar;
    public final View dividerView;
    public final LinearLayout filterBar;
    public final TextView headerTitle;
    public final RecyclerView itemList;
    public final RelativeLayout rootLayout;
    public final ImageView settingsIcon;
    public final TextView statusText;
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout textOption;
    public final TextView tooltipText;
    public final LinearLayout voiceOption;

    /**
     * The parameter order differs from the field order. Several parameters share the LinearLayout
     * or TextView type, so a subclass passing them out of order still compiles but fills the wrong
     * fields.
     */
    protected RecyclerScreenBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout bottomBar, TextView headerTitle,
            RecyclerView itemList, TextView tooltipText, LinearLayout filterBar,
            LinearLayout backgroundImage, View dividerView, RelativeLayout rootLayout,
            ImageView settingsIcon, LinearLayout textOption, LinearLayout voiceOption,
            SwipeRefreshLayout swipeRefresh, TextView statusText, TextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.headerTitle = headerTitle;
        this.itemList = itemList;
        this.tooltipText = tooltipText;
        this.filterBar = filterBar;
        this.backgroundImage = backgroundImage;
        this.dividerView = dividerView;
        this.rootLayout = rootLayout;
        this.settingsIcon = settingsIcon;
        this.textOption = textOption;
        this.voiceOption = voiceOption;
        this.swipeRefresh = swipeRefresh;
        this.statusText = statusText;
        this.actionText = actionText;
    }
}
