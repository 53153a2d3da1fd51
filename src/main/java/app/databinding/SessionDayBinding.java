/*
 * Base for a session day cell: exposes the day-of-month text and the container frame, and holds
 * the days model and the selected flag. DaySessionItemBinding sets these through setDays and
 * setSelected and reads them in executeBindings.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BookSessionModel;

public abstract class SessionDayBinding extends ViewDataBinding {

    public final TextView dayOfMonthView;
    public final FrameLayout container;

    protected BookSessionModel.Days days;
    protected Boolean selected;

    protected SessionDayBinding(Object o, View view, int i,
            TextView textView, FrameLayout frameLayout) {
        super((Object) o, view, i);
        this.dayOfMonthView = textView;
        this.container = frameLayout;
    }

    public abstract void setDays(BookSessionModel.Days days);

    public abstract void setSelected(Boolean selected);
}
