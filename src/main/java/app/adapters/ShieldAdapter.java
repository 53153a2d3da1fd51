/*
 * Shows the shield list of one CardsItem in a RecyclerView, inflating each row from a data-bound
 * layout. Binding stores each row's PlansModel.Item as the view tag. A click reads that tag back
 * and sends disabled items to the dispatcher. All other items go to the card action listener with
 * a ToolPackState built from the clicked view, the row position and the source string.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.utils.ObjectCallback;
import holders.ShieldItemHolder;
import state.ToolPackState;

public class ShieldAdapter extends RecyclerView.Adapter {

    private CardsItem cardsItem;
    private FeedCardAdapter.CardActionListener callback;
    private final String source;
    private final ObjectCallback dispatcher;

    ShieldAdapter(CardsItem cardsItem, FeedCardAdapter.CardActionListener callback, String source, ObjectCallback dispatcher) {
        this.cardsItem = cardsItem;
        this.callback = callback;
        this.source = source;
        this.dispatcher = dispatcher;
    }

    private void onShieldClicked(int position, View view) {

        PlansModel.Item item = (PlansModel.Item) view.getTag();

        // A null tag skips the disabled check and still reaches callback with a null item; a
        // disabled item stops here and never reaches callback.
        if (item != null && item.isDisabled()) {
            dispatcher.onObjectResult(item);
            return;
        }
        ToolPackState sharedViews = new ToolPackState(view, "shieldView");
        callback.onPlanItemSelected(cardsItem, (PlansModel.Item) view.getTag(), sharedViews, position, source);
    }

    @NonNull
    @Override
    public ShieldItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding v = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.shield_item_view, parent, false);
        return new ShieldItemHolder(v);
    }

    public void bindShieldHolder(@NonNull ShieldItemHolder holder, int position) {
        PlansModel.Item item = cardsItem.getShieldList().get(position);
        holder.bind(item.getImageUrl(), item.getTitle());
        holder.itemView.setContentDescription(item.getTitle());
        holder.itemView.setTag(cardsItem.getShieldList().get(position));
        // The lambda captures the bind-time position, so that value is reported until the row is
        // bound again.
        holder.itemView.setOnClickListener((view) -> onShieldClicked(position, view));
    }

    @Override
    public int getItemCount() {
        return cardsItem.getShieldList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds only ShieldItemHolder, so this cast holds for every row.
        this.bindShieldHolder((ShieldItemHolder) holder, position);
    }
}
