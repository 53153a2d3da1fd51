/*
 * Keeps one row's data binding and its chip cloud view. bind passes the view model and position to
 * the layout only when the binding is a ChipListBinding; other binding types get nothing set but
 * may still be flushed.
 */
package holders;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChipListBinding;
import bot.touchkin.R;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipCloud;

/**
 * A "for now" row of the home screen: its title and a cloud of chips, one per option.
 */
public class ChipViewHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;
    public final ChipCloud chipCloud;

    public ChipViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // Looked up once here, so callers can fill the chips without searching the view again. It
        // is null if the layout has no view with that id.
        chipCloud = binding.getRoot().findViewById(R.id.chipcloud);
    }

    /**
     * Hands the row's position and the view model to the layout; immediate runs the binding now
     * instead of on the next frame.
     */
    public void bind(HomeViewModel viewModel, int position, boolean immediate) {
        if (binding instanceof ChipListBinding) {
            ((ChipListBinding) binding).setListener(viewModel);
            ((ChipListBinding) binding).setPosition(position);
        }
        // Flushing now avoids a frame in which a recycled row still shows its previous values.
        if (immediate) {
            binding.executePendingBindings();
        }
    }
}
