/*
 * Binds one day cell of a session picker: setDays and setSelected store their value, set a dirty
 * bit and request a rebind, and executeBindings then writes the day texts, the indicator
 * visibility and the selected or unselected background and text color. Bit 0x1 tracks the day, 0x2
 * the selection and 0x4 a full refresh. Mask 0x5 guards the day work and mask 0x6 the selection
 * work, so a selection change never rereads the day. The flags are copied and cleared under the
 * instance lock before any view is touched.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import bot.touchkin.model.BookSessionModel;

public class DaySessionItemBinding extends SessionDayBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView dayOfWeekView;
    private final View indicatorView;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public DaySessionItemBinding(DataBindingComponent bindingComponent, View decorView) {
        this(bindingComponent, decorView,
                ViewDataBinding.mapBindings(bindingComponent, decorView, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean set = true;
        // Ids 17 and 65 are the only ones taken; any other id returns false, and a mismatched
        // object type throws ClassCastException at the cast.
        if (17 == variableId) {
            setDays((BookSessionModel.Days) object);
        } else if (65 == variableId) {
            setSelected((Boolean) object);
        } else {
            set = false;
        }
        return set;
    }

    @Override
    public void setDays(BookSessionModel.Days days) {
        this.days = days;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setSelected(Boolean isSelected) {
        // Null is allowed; executeBindings unboxes it as false.
        this.selected = isSelected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dayOfWeek = null;
        String dayOfMonth = null;
        BookSessionModel.Days currentDays = this.days;

        Drawable drawable = null;
        Boolean selectedValue = this.selected;

        // 0 is View.VISIBLE, the value that stays when the day is marked separate.
        int indicatorVisibility = 0;
        boolean separate = false;
        if ((dirtyFlags & 0x5L) != 0) {
            // A null day leaves both texts null and separate false, so the texts are cleared and
            // the indicator is hidden.
            if (currentDays != null) {
                dayOfMonth = currentDays.getDayOfMonth();
                dayOfWeek = currentDays.getDayOfWeek();
                separate = currentDays.isSeparate();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (separate) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // Example: a day whose isSeparate() is true keeps visibility 0 (VISIBLE); false or a
            // null day gives GONE.
            if (!separate) {
                indicatorVisibility = View.GONE;
            }
        }
        int textColor = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null Boolean into false, so a cell with no selection value gets
            // the unselected style.
            boolean isSelected = ViewDataBinding.safeUnbox(selectedValue);
            if ((dirtyFlags & 0x6L) != 0) {
                if (isSelected) {
                    dirtyFlags |= 0x140L;
                } else {
                    dirtyFlags |= 0xA0L;
                }
            }
            // selected days get their own background and text color
            if (isSelected) {
                // The drawable and the color are both looked up through the day-of-month view and
                // its context.
                drawable = AppCompatResources.getDrawable(this.dayOfMonthView.getContext(), 2131230978);
                textColor = ViewDataBinding.getColorFromResource(this.dayOfMonthView, 2131100613);
            } else {
                drawable = AppCompatResources.getDrawable(this.dayOfMonthView.getContext(), 2131231493);
                textColor = ViewDataBinding.getColorFromResource(this.dayOfMonthView, 2131099746);
            }
        }
        // Only a selection change or a full refresh restyles the view; a change of day alone keeps
        // the current background and color.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setBackground(this.dayOfMonthView, drawable);
            this.dayOfMonthView.setTextColor(textColor);
        }
        // Example: calling setDays on a selected cell gives dirtyFlags 0x1, so the texts and the
        // indicator update while the selected style stays.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.dayOfMonthView, dayOfMonth);
            TextViewBindingAdapter.setText(this.dayOfWeekView, dayOfWeek);
            this.indicatorView.setVisibility(indicatorVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (0 != mDirtyFlags) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private DaySessionItemBinding(DataBindingComponent bindingComponent,
                                                    View decorView,
                                                    Object[] bindings) {
        // The parent takes slot 2 as the day-of-month text and slot 0 as the container; slots 1
        // and 3 are kept here as private fields.
        super(bindingComponent, decorView, 0, (TextView) bindings[2], (FrameLayout) bindings[0]);
        // Clears the tags on all four views and ties the root to this binding before invalidateAll
        // schedules the first full bind.
        this.dayOfMonthView.setTag(null);
        this.dayOfWeekView = (TextView) bindings[1];
        this.dayOfWeekView.setTag(null);
        this.indicatorView = (View) bindings[3];
        this.indicatorView.setTag(null);
        this.container.setTag(null);
        setRootTag(decorView);
        invalidateAll();
    }
}
