/*
 * Shows the shield list of a CardsItem through a data-bound toggle layout, with one adapter object
 * shared by every caller. getInstance creates that object once and replaces its card, callback and
 * handler on each call. Whichever caller asked last therefore decides what every user of the
 * instance shows and where its clicks go. Binding stores each PlansModel.Item as the row tag, and
 * a click reads it back to route the item.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import app.databinding.ToggleBindingBase;
import state.ToolPackState;

public class TherapyShieldAdapter extends RecyclerView.Adapter {

    private CardsItem cards;
    private static TherapyShieldAdapter instance;
    private FeedCardAdapter.CardActionListener callback;
    private CoachCardsAdapter.CardActionListener handler;

    private TherapyShieldAdapter() {
    }

    public static TherapyShieldAdapter getInstance(CardsItem items, FeedCardAdapter.CardActionListener callback, CoachCardsAdapter.CardActionListener handler) {
        if (instance == null) {
            instance = new TherapyShieldAdapter();
        }
        instance.cards = items;
        instance.callback = callback;
        instance.handler = handler;
        return instance;
    }

    private void onShieldSelected(int position, View view) {
        ToolPackState sharedViews = new ToolPackState(view, "shieldView");
        PlansModel.Item item = (PlansModel.Item) view.getTag();
        // Disabled items go only to handler; all others go to callback with the ToolPackState, the
        // bind-time position and the source "therapy_shield".
        if (item.isDisabled()) {
            handler.onPlanSelected(item);
        } else {
            callback.onPlanItemSelected(cards, item, sharedViews, position, "therapy_shield");
        }
    }

    @NonNull
    @Override
    public ShieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ToggleBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.toggle_binding, parent, false);
        return new ShieldViewHolder(binding);
    }

    public void bindItem(@NonNull ShieldViewHolder holder, int position) {
        PlansModel.Item item = cards.getShieldList().get(position);
        holder.binding.setImageUrl(item.getImageUrl());
        holder.binding.setText(item.getTitle());
        holder.itemView.setContentDescription(item.getTitle());
        holder.itemView.setTag(item);
        // The visible flag follows isHighlight() and is set on every bind, so a recycled row never
        // keeps the previous item's value.
        holder.binding.setVisible(item.isHighlight());
        holder.itemView.setOnClickListener((v) -> onShieldSelected(position, v));
    }

    @Override
    public int getItemCount() {
        // Reads the current cards field, so a later getInstance call changes the count;
        // getInstance does not notify the adapter when it swaps cards.
        return cards.getShieldList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ShieldViewHolder) holder, position);
    }

    public static class ShieldViewHolder extends RecyclerView.ViewHolder {
        ToggleBindingBase binding;

        public ShieldViewHolder(ToggleBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
