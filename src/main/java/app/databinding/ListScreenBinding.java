/*
 * Holds one feed section's root, nested list and two texts, and offers a static inflate that
 * builds the section through DataBindingUtil. Callers get a ListScreenBinding back and reach the
 * views through its public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

/**
 * Views of one coach feed section (coach_feed_section); ListScreenBindingImpl binds them.
 */
public abstract class ListScreenBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final RecyclerView rvNested;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout,
            RecyclerView rvNested,
            TextView tvSubtitle,
            TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.rvNested = rvNested;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * DataBindingUtil picks the concrete binding for R.layout.coach_feed_section. With
     * attachToRoot false, root only supplies layout parameters and the caller adds the view
     * itself, as a RecyclerView holder requires.
     */
    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.coach_feed_section, root, attachToRoot);
    }
}
