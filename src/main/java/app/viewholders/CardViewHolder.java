/*
 * Passes three values to any card layout's binding by variable id and then binds immediately.
 */
package app.viewholders;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.ui.onboarding.HomeViewModel;

/**
 * A feed card row. It holds the binding of whichever card layout was inflated and hands it the
 * feed, the row position and whether the premium crown shows; the card layout binds the rest.
 */
public class CardViewHolder extends RecyclerView.ViewHolder {

    /**
     * These ids are given to setVariable. A layout that declares no variable with an id refuses it
     * and returns false, so the unused values are dropped.
     */
    private static final int VAR_SHOW_CROWN = 27;
    private static final int VAR_POSITION = 60;
    private static final int VAR_HANDLER = 85;

    public final ViewDataBinding binding;

    public CardViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(HomeViewModel feedSource, int position, boolean showPremium) {
        binding.setVariable(VAR_HANDLER, feedSource);
        binding.setVariable(VAR_POSITION, position);
        binding.setVariable(VAR_SHOW_CROWN, showPremium);
        // Runs the bindings now rather than on the next frame, so a recycled row never draws the
        // previous card's data.
        binding.executePendingBindings();
    }
}
