/*
 * Holds direct references to a to-do section's views, which are an icon, a container, a title, a
 * subtitle and a nested RecyclerView, together with two bindable fields for a section adapter and
 * the to-do details. Subclasses must implement the two setters, which take values for those
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.TodoDetails;

import bot.touchkin.ui.todo.TodoSectionAdapter;

public abstract class TodoItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected TodoSectionAdapter mHandler;
    @Bindable
    protected TodoDetails mTodoDetails;

    /**
     * Passes the binding component, root view and local field count to ViewDataBinding, then
     * stores each view that the subclass has already located.
     */
    protected TodoItemBinding(Object bindingComponent, View root, int field, RecyclerView recyclerView, ImageView iconView,
                              FrameLayout container, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, field);
        this.recyclerView = recyclerView;
        this.iconView = iconView;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setHandler(@Nullable TodoSectionAdapter newViewModel);

    public abstract void setTodoDetails(@Nullable TodoDetails details);
}
