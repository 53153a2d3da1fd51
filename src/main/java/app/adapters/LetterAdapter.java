/*
 * Shows a row of toggleable day buttons, one per DayModel, each labelled with its display letter.
 * While the adapter is enabled, a tap flips that day's selection, redraws every row and sends the
 * whole list to the SelectionChangedListener. While it is disabled, rows are dimmed and ignore
 * taps.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.DayModel;

import java.util.ArrayList;

public class LetterAdapter extends RecyclerView.Adapter {
  ArrayList days;
  private SelectionChangedListener listener;
  /**
   * Starts false, so rows draw as disabled until setEnabled(true) is called; setEnabled redraws
   * all rows.
   */
  private boolean enabled;

  public LetterAdapter(ArrayList weekDays, SelectionChangedListener callback) {
    this.listener = callback;
    this.days = weekDays;
  }

  /**
   * The listener receives the full list, selected and unselected days alike, and must read each
   * day's selected flag itself.
   */
  private void onDayToggled(DayModel day, View view) {
    day.setSelected(!day.getSelected());
    // Rebinds every row, even though only one day changed.
    notifyDataSetChanged();
    listener.onSelectionChanged(days);
  }

  /**
   * Selected days get a white circle with dark blue text; the others get a transparent background
   * with white text.
   */
  private void styleDay(DayModel day, LetterViewHolder holder) {
    if (day.getSelected()){
      holder.dayButton.setBackgroundResource(R.drawable.white_circle);
      holder.dayButton.setTextColor(holder.itemView.getResources().getColor(R.color.blueDarkHeader));
    }else{
      holder.dayButton.setBackgroundResource(R.drawable.day_trans_bg);
      holder.dayButton.setTextColor(holder.itemView.getResources().getColor(R.color.white));
    }

  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return days.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int posn) {
    LetterViewHolder holder = (LetterViewHolder) viewHolder;
    DayModel day = (DayModel) days.get(posn);
    if (this.enabled) {
      holder.itemView.setAlpha(1.0f);
      holder.dayButton.setClickable(true);
      String text = day.getDisplayLetter();
      holder.dayButton.setText(text);
      styleDay(day, holder);
      holder.dayButton.setOnClickListener(v -> onDayToggled(day, v));
    } else {
      holder.itemView.setAlpha(0.3f);
      holder.dayButton.setClickable(false);
      String text = day.getDisplayLetter();
      holder.dayButton.setText(text);

      holder.dayButton.setBackgroundResource(R.drawable.day_trans_bg);
      holder.dayButton.setTextColor(holder.itemView.getResources().getColor(R.color.dark_blue));
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View layout =
            LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wheel_item, parent, false);
    return new LetterViewHolder(layout);
  }

  public interface SelectionChangedListener {
    void onSelectionChanged(ArrayList selection);
  }

  class LetterViewHolder extends RecyclerView.ViewHolder {

    Button dayButton;

    public LetterViewHolder(View v) {
      super(v);
      dayButton = (Button) v.findViewById(R.id.letterText);
    }
  }
}
