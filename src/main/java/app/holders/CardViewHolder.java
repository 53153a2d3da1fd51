/*
 * Wraps a TextRowBinding and fills its text views and background from one CardsItem when bind is
 * called.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TextRowBinding;

import bot.touchkin.R;
import bot.touchkin.model.CardsItem;

/**
 * An option card of the onboarding grids (R.layout.card_item): the title shows in secondText, the
 * subtitle in thirdText, and the card's background tells a selected card from the others.
 */
public class CardViewHolder extends RecyclerView.ViewHolder {

    private final TextRowBinding binding;

    public CardViewHolder(TextRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public TextRowBinding getBinding() {
        return binding;
    }

    public void bind(CardsItem item) {
        binding.secondText.setText(item.getTitle());
        binding.thirdText.setText(item.getSubtitle());
        // GONE rather than INVISIBLE, so a card without a subtitle gives up that space.
        binding.thirdText.setVisibility(item.hasSubtitle() ? View.VISIBLE : View.GONE);
        // Selection is applied twice from the same flag: as the view's selected state and as the
        // background drawable.
        itemView.setSelected(item.isSelected());
        itemView.setBackgroundResource(item.isSelected() ? R.drawable.cyan_rounded_bg : R.drawable.rounded_bg_stroke);
    }
}
