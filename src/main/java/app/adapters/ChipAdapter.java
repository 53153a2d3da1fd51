/*
 * Shows one row per entry of the home view model's list, each row a chip cloud holding a single
 * chip, and reports chip taps to the supplied listener. The row count and the chip titles are both
 * read from the view model at bind time, so getForNow2, getButtonTitlesAt and getForNowAt must
 * index the same entries. When a chip is selected, the row position stored in the cloud's tag
 * picks the entry, the chip index picks its button option, the listener gets that option and the
 * row is rebound. Binding the last row logs an end-reached event.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipListener;

import holders.ChipViewHolder;

public class ChipAdapter extends RecyclerView.Adapter {
  HomeViewModel homeViewModel;
  OnChipOptionListener listener;

  public interface OnChipOptionListener {
    void onOptionSelected(HomeScreen.ButtonOption buttonOption);
  }

  public ChipAdapter(HomeViewModel homeViewModel, OnChipOptionListener onChipOptionListener) {
    this.homeViewModel = homeViewModel;
    listener = onChipOptionListener;
  }

  @Override
  public int getItemViewType(int position) {
    // Every row uses the same layout, and the layout id is the view type, which onCreateViewHolder
    // passes straight to the inflater.
    return R.layout.forme_row;
  }

  @Override
  public int getItemCount() {
    return homeViewModel.getForNow2().size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    if (viewHolder instanceof ChipViewHolder){
      ChipViewHolder chipViewHolder = (ChipViewHolder) viewHolder;

      chipViewHolder.bind(homeViewModel, i, false);
      chipViewHolder.itemView.setTag(homeViewModel.getForNow2().get(i));
      // The cloud is emptied first because a recycled holder still holds the chip from the row it
      // showed before.
      chipViewHolder.chipCloud.removeAllViews();
      chipViewHolder.chipCloud.setFontRatio(0.09f);
      chipViewHolder.chipCloud.setUnselectedFontColor(2131099859);
      chipViewHolder.chipCloud.setTextColor(ContextCompat.getColor(chipViewHolder.chipCloud.getContext(), 2131099859));
      int color = ContextCompat.getColor(chipViewHolder.chipCloud.getContext(), 2131099859);
      chipViewHolder.chipCloud.addChip(homeViewModel.getButtonTitlesAt(i), color, R.drawable.heart);
      chipViewHolder.chipCloud.refresh();
      // The selection listener reads the row position back from this tag.
      chipViewHolder.chipCloud.setTag(Integer.valueOf(i));
      chipViewHolder.chipCloud.setChipListener(new ChipListener() {
        @Override
        public void onChipSelected(int chipIndex) {
          int pos = (Integer) chipViewHolder.chipCloud.getTag();
          // chipIndex is the chip's index within this row and indexes that row's button options.
          HomeScreen.ButtonOption buttonOption = homeViewModel.getForNowAt(pos).getButtonOptions().get(chipIndex);
          listener.onOptionSelected(buttonOption);
          // Rebinding the row clears and redraws its chip.
          ChipAdapter.this.notifyItemChanged(pos);
        }

        @Override
        public void onChipDeselected(int chipIndex) {
        }
      });

      // Only binding the final row logs the event, e.g. with 5 entries only i == 4 does, and
      // scrolling back to the end logs it again.
      if (getItemCount() - 1 == i){
        ChatApplication.logEventByName("QUICK_ACCESS_END_REACHED");
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // i is the layout id returned by getItemViewType.
    return new ChipViewHolder(DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), i, viewGroup, false));
  }
}
