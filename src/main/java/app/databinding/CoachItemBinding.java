/*
 * Declares the view fields and variable slots for a coach list item. A subclass finds the seven
 * views and passes them to the constructor, and it also stores values in coach, selected and
 * position, which start null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.coach.CoachViewModel;

public abstract class CoachItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout header;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final LinearLayout actionBar;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView badge;
    /**
     * No setters for these variables are declared here; the subclass writes them and decides how
     * they reach the views.
     */
    @Nullable
    protected CoachViewModel coach;
    @Nullable
    protected Boolean selected;
    @Nullable
    protected Integer position;

    /**
     * Only stores the views; the local field count goes to ViewDataBinding, which sizes its
     * observed-field tracking from it.
     */
    protected CoachItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout header
            , ConstraintLayout rootLayout
            , ImageView avatar
            , LinearLayout actionBar
            , TextView nameText
            , TextView timeText
            , ImageView badge
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.actionBar = actionBar;
        this.nameText = nameText;
        this.timeText = timeText;
        this.badge = badge;
    }

}
