/*
 * Drives a day picker in which each row binds a BookSessionModel.Days; tapping a day's view marks
 * it selected and tells the DaySelectionListener, while month changes are reported separately
 * through onMonthChanged. Each row carries its position as a view tag, so the click and attach
 * handlers can look the day up again. The suppressMonthCallback flag links the two handlers: a
 * click raises it while the two changed rows are rebound, and a delayed task later clears it and
 * reports the clicked day's month with smooth scrolling.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SessionDayBinding;

import bot.touchkin.R;
import bot.touchkin.model.BookSessionModel;

import java.util.List;

public class DaySelectorAdapter extends RecyclerView.Adapter {
  private final List days;
  private final DaySelectionListener listener;
  private int selectedPosition = 0;
  /**
   * True from a click until its delayed month report runs; while it is set, onViewAttachedToWindow
   * reports nothing.
   */
  private boolean suppressMonthCallback;

  /**
   * The list must hold at least one day, because the first entry is marked selected here.
   */
  public DaySelectorAdapter(List dayItems, DaySelectionListener listener) {
    this.days = dayItems;
    ((BookSessionModel.Days) days.get(0)).setSelectedText("selected");

    this.listener = listener;
  }

  private void notifyMonthSelected(int position) {
    suppressMonthCallback = false;
    listener.onMonthChanged(
            ((BookSessionModel.Days) days.get(position)).getMonth(), true);
  }

  private void onDayClicked(View view) {
    // 2132017616 is the resource id used as the key of the position tag
    int position = (int) view.getTag(2132017616);
    listener.onDaySelected((BookSessionModel.Days) days.get(position));
    for (int i = 0; i < days.size(); i++) {
      if (i == position) ((BookSessionModel.Days) days.get(i)).setSelectedText("selected");
      else ((BookSessionModel.Days) days.get(i)).setSelectedText("notSelected");
    }
    // Keeps the old position so that only the previous row and the new row are redrawn, not the
    // whole list.
    int prevPosition = selectedPosition;
    selectedPosition = position;
    suppressMonthCallback = true;
    notifyItemChanged(prevPosition);
    notifyItemChanged(selectedPosition);

    // The month report waits 100 ms on this thread's looper, and until it runs the flag stops
    // attach events from reporting months.
    new Handler().postDelayed(() -> notifyMonthSelected(position), 100);
  }

  @Override
  public int getItemCount() {
    return days.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
    int adapterPosition = holder.getAdapterPosition();
    if (holder instanceof DayViewHolder) {
      DayViewHolder viewHolder = (DayViewHolder) holder;
      viewHolder.binding.setDays((BookSessionModel.Days) days.get(adapterPosition));
      viewHolder.binding.container.setTag(2132017616, adapterPosition);
      viewHolder.binding.dayOfMonthView.setTag(2132017616, adapterPosition);
      viewHolder.binding.setSelected(((BookSessionModel.Days) days.get(adapterPosition)).isDateSelected());
      // Binding a selected day also reports it and moves selectedPosition, so any rebind of that
      // row calls onDaySelected again.
      if (((BookSessionModel.Days) days.get(adapterPosition)).isDateSelected()) {
        listener.onDaySelected((BookSessionModel.Days) days.get(adapterPosition));
        selectedPosition = adapterPosition;
      }
      viewHolder.binding.dayOfMonthView.setOnClickListener(this::onDayClicked);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    SessionDayBinding binding =
            DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.session_day,
                    parent,
                    false);
    return new DayViewHolder(binding);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Outside a click, each row that comes into view reports its day's month without smooth
    // scrolling; a row that has no tag yet is skipped.
    if (!suppressMonthCallback && holder instanceof DayViewHolder) {
      DayViewHolder viewHolder = (DayViewHolder) holder;
      if (viewHolder.binding.container.getTag(2132017616) != null) {
        int i = (int) viewHolder.binding.container.getTag(2132017616);
        String month = ((BookSessionModel.Days) days.get(i)).getMonth();
        listener.onMonthChanged(month, false);
      }
    }
  }

  public interface DaySelectionListener {
    void onDaySelected(BookSessionModel.Days day);

    void onMonthChanged(String month, boolean smoothScroll);
  }

  static class DayViewHolder extends RecyclerView.ViewHolder {
    SessionDayBinding binding;

    DayViewHolder(SessionDayBinding itemBinding) {
      super(itemBinding.getRoot());
      this.binding = itemBinding;
    }
  }
}
