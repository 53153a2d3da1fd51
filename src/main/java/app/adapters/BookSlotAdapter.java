/*
 * Lists groups of bookable time slots. Each row shows a group's display time above a chip cloud
 * that holds one chip per slot. A single selection across all groups is tracked by the
 * selectedGroup and selectedSlot indexes together with each slot's selected flag. Tapping a chip
 * moves the flag and rebinds every row, and any row bound with a selected slot reports that slot
 * to the SlotSelectListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import app.databinding.ChipCloudBinding;
import app.databinding.TextBinding;

import bot.touchkin.model.BookSessionModel;

import java.util.List;

public class BookSlotAdapter extends RecyclerView.Adapter {

    private final List<BookSessionModel.SlotGroup> groups;
    private SlotSelectListener listener;
    /**
     * The selection indexes start at group 0, slot 0. The first tap therefore clears the flag on
     * that slot, which must exist.
     */
    int selectedGroup=0;
    int selectedSlot=0;

    public BookSlotAdapter(List<BookSessionModel.SlotGroup> data, SlotSelectListener listener) {
        this.groups = data;
        this.listener = listener;
    }

    public interface SlotSelectListener {
        public void onSlotSelected(BookSessionModel.Slot slot);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int l) {
       ((SlotViewHolder)(holder)).bindGroup(l);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int l) {
        ChipCloudBinding binding;
        binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.chip_cloud, viewGroup, false);
        return new SlotViewHolder(binding);
    }

    private class SlotViewHolder extends RecyclerView.ViewHolder {
        ChipCloudBinding binding;

        public SlotViewHolder(ChipCloudBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        /**
         * The flag is cleared on the previously tracked slot before it is set on the new one. For
         * example, tapping group 1, slot 2 clears (0,0), sets (1,2), and then redraws every row.
         */
        private void selectSlot(int groupIndex, int slotIndex, View view) {
            groups.get(selectedGroup).getSlots().get(selectedSlot).setSlotSelected(false);
            groups.get(groupIndex).getSlots().get(slotIndex).setSlotSelected(true);
            selectedGroup = groupIndex;
            selectedSlot = slotIndex;
            notifyDataSetChanged();

        }

        public void bindGroup(final int groupIndex) {
           binding.emptyView.setText(groups.get(groupIndex).getDisplayTime());
           // Chips from an earlier bind of this recycled holder are removed before this group's
           // chips are added.
           binding.chipCloud.removeAllViews();
            for (int i = 0; i < groups.get(groupIndex).getSlots().size(); i++) {
                BookSessionModel.Slot slot = groups.get(groupIndex).getSlots().get(i);
                TextBinding textBinding = DataBindingUtil.inflate(LayoutInflater.from(binding.chipCloud.getContext()), R.layout.text, null, false);
                textBinding.textView.setText(slot.getDisplayTime());

                // The listener is called during binding, so it fires again each time a row holding
                // the selected slot is rebound, including after every selectSlot.
                if (slot.isSlotSelected()) {
                    listener.onSlotSelected(slot);
                    textBinding.textView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.colored_btn_edittext));
                    textBinding.textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.chat_txt_color));
                    // The padding of 40 pixels is set after the background, because setting a
                    // background drawable can replace the view's padding.
                    textBinding.textView.setPadding(40, 40, 40, 40);
                } else {
                    textBinding.textView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.plain_btn_edittext));
                    textBinding.textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.chat_txt_color2));
                    textBinding.textView.setPadding(40, 40, 40, 40);
                }
                // Captures copies of the group and slot indexes for the click lambda, which needs
                // effectively final values.
                final int finalGroupIndex = groupIndex;
                final int finalSlotIndex = i;
                textBinding.textView.setOnClickListener(view -> selectSlot(finalGroupIndex, finalSlotIndex,view));
                binding.chipCloud.addView(textBinding.getRoot());
            }
        }
    }
}
