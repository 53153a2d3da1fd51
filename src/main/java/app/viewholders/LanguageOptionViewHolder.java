/*
 * Sets the label, tick and selected state from one LanguageOptions, and attaches a click listener
 * that reports that same option.
 */
package app.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LanguageAdapter;
import app.databinding.ImageLabelBinding;
import bot.touchkin.model.LanguageModel;

/**
 * One language row: the language's name, and a tick shown only on the language currently
 * selected. Tapping the row reports its option.
 */
public class LanguageOptionViewHolder extends RecyclerView.ViewHolder {

    private final ImageLabelBinding binding;

    public LanguageOptionViewHolder(ImageLabelBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(LanguageModel.LanguageOptions option) {
        binding.label.setText(option.getTitle());
        // INVISIBLE keeps the tick's space, so the row's layout stays the same whether or not it
        // is selected.
        binding.icon.setVisibility(option.isSelected() ? View.VISIBLE : View.INVISIBLE);
        binding.container.setSelected(option.isSelected());
        binding.executePendingBindings();
    }

    /**
     * The lambda captures this option, so call bindClick on every bind; otherwise a recycled row
     * would report the option it showed before.
     */
    public void bindClick(LanguageModel.LanguageOptions option, LanguageAdapter.OnLanguageOptionSelectedListener listener) {
        binding.getRoot().setOnClickListener(v -> {
            // With a null listener the tap is ignored.
            if (listener != null) {
                listener.onOptionSelected(option);
            }
        });
    }
}
