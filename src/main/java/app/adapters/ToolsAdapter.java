/*
 * Shows a list that can mix plain tool names, tool cards bound through data binding, and spacer
 * rows, choosing each row's kind from the item's class and title. Each constructor sets either a
 * ToolActionListener, which cards use, or a ToolClickListener, which plain tool rows use. A row
 * works only when the listener its kind needs was supplied. filter swaps in the matching tools and
 * redraws. Partial updates arrive as string payloads that refresh only the favorite state or
 * rebind the whole card.
 */
package app.adapters;

import android.graphics.drawable.ColorDrawable;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.PlanItemBinding3;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlanOption;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.utils.ViewUtils2;

import state.ToolPackState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import holders.SpaceItemViewHolder;

public class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds PlanOption.Tool objects or PlansModel.Item objects. Any entry that is not a Tool is
     * cast to PlansModel.Item.
     */
    private List items;
    private ToolActionListener listener;
    private ToolModel toolModel;
    /**
     * Passed through unchanged to onItemActionClicked with each card tap.
     */
    private String source;
    private ToolClickListener toolClickListener;

    public ToolsAdapter(List items, ToolActionListener listener, String source) {
        this.items = items;
        this.listener = listener;
        this.source = source;
    }

    /**
     * Lists PlanOption.Tool rows by name; a tap hands the tool to the listener.
     */
    public ToolsAdapter(List items, ToolClickListener toolClickListener) {
        this.items = items;
        this.toolClickListener = toolClickListener;
    }

    /**
     * Shows the tools whose name contains the query, ignoring case; an empty query shows them all.
     */
    public void filter(List<PlanOption.Tool> tools, String query) {
        // A new list is built, so the caller's tools list is left as is and can be filtered again.
        // query must be non-null.
        List<PlanOption.Tool> matches = new ArrayList<>();
        for (PlanOption.Tool tool : tools) {
            if (query.isEmpty() || (tool.getName() != null && tool.getName().toLowerCase().contains(query.toLowerCase()))) {
                matches.add(tool);
            }
        }
        items = matches;
        notifyDataSetChanged();
    }

    /**
     * Takes the card list from the model and keeps the model, so bind can check its hide-favorites
     * flag.
     */
    public ToolsAdapter(ToolModel eModel, ToolActionListener listener, String source) {
        this.items = eModel.getToolModelList();
        this.toolModel = eModel;
        this.listener = listener;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty screen instead of failing.
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof PlanOption.Tool) {
            return 23233;
        }
        boolean isSpace = items.get(position) != null && ((PlansModel.Item) items.get(position)).getTitle() != null && ((PlansModel.Item) items.get(position)).getTitle().equals("SPACE");
        return isSpace ? 23232 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Plain tool rows use the platform's simple_list_item_1, whose root is a TextView, hence
        // the cast.
        if (holder instanceof PlanOptionViewHolder) {
            PlanOption.Tool tool = (PlanOption.Tool) items.get(position);
            ((TextView) holder.itemView).setText(tool.getName());
            holder.itemView.setOnClickListener(view -> toolClickListener.onToolSelected(tool));
        } else if (holder instanceof ToolViewHolder) {
            ((ToolViewHolder) holder).bind(toolModel, items, position, source);
        } else if (holder instanceof SpaceItemViewHolder) {
            // Spacer rows get a full-width inner view 200 px tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    200
            );
            (((SpaceItemViewHolder) holder).itemView.findViewById(R.id.view)).setLayoutParams(params);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Without payloads this falls back to a full bind through the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Iterator iterator = payloads.iterator();
            while (iterator.hasNext()) {
                Object payload = iterator.next();
                // "fav_icon_changed" refreshes only the favorite state, "item_content_changed"
                // rebinds the whole card, and other payloads are ignored. Both branches assume the
                // row is a card.
                if (payload.equals("fav_icon_changed")) {
                    ((ToolViewHolder) holder).binding.setSelected(((PlansModel.Item) items.get(position)).getFavorite());
                } else if (payload.equals("item_content_changed")) {
                    ((ToolViewHolder) holder).bind(toolModel, items, position, source);
                }

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 23232) {
            return new SpaceItemViewHolder(inflater.inflate(R.layout.bottom_nav_shadow_child, parent, false));
        } else if (viewType == 23233) {
            return new PlanOptionViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        } else {
            // Cards are inflated through data binding so bind can set the plan and this holder as
            // layout variables.
            PlanItemBinding3 binding = DataBindingUtil.inflate(inflater, R.layout.plan_item, parent, false);
            return new ToolViewHolder(binding, listener);
        }

    }

    static class PlanOptionViewHolder extends RecyclerView.ViewHolder {

        PlanOptionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card row. The layout reaches onItemLongClick and onInfoClick through the state variable set
     * in bind.
     */
    public static class ToolViewHolder extends RecyclerView.ViewHolder {

        PlanItemBinding3 binding;
        ToolActionListener listener;

        public ToolViewHolder(PlanItemBinding3 binding, ToolActionListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;

        }


        private void onItemClick(List items, int position, String source, View view) {
            listener.onItemActionClicked((PlansModel.Item) items.get(position), source);
        }

        /**
         * Gives long-press haptic feedback, then reports the plan currently bound to the layout.
         */
        public void onItemLongClick(View v) {

            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            listener.onItemLongPressed(binding.getPlan());
        }


        public void onInfoClick(View v) {

            listener.onItemClicked(binding.getPlan());
        }

        /**
         * Stores the row's position on the plan, then applies favorite state, badge visibility and
         * locked styling. The badge shows only when the plan is unlocked, no model asks to hide
         * favorites, and either the build is live or the legacy feature is on.
         */
        public void bind(ToolModel toolModel, List items, int position, String source) {
            PlansModel.Item plan = (PlansModel.Item) items.get(position);
            plan.setItemPosition(position);
            binding.setPlan(plan);
            binding.setSelected(plan.getFavorite());

            if (!plan.isLocked() && (toolModel == null || !toolModel.isHideFav()) && (ChatApplication.isLiveBuild() || ChatApplication.isLegacyFeatureOn())) {
                binding.badgeImage.setVisibility(View.VISIBLE);
            } else {
                binding.badgeImage.setVisibility(View.GONE);
            }
            // Locked cards sit lower (elevation 2), get a foreground overlay and an orange check
            // tint. Unlocked cards use elevation 5, no overlay and a transparent tint. Both
            // branches set all three, so a recycled holder never keeps the other state.
            if ((((PlansModel.Item) items.get(position)).isLocked())) {
                binding.featureCard.setCardElevation(2.0f);
                binding.featureCard.setForeground(new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.foreground)));
                ViewUtils2.tintViewTree(binding.checkImage, ContextCompat.getColor(itemView.getContext(), R.color.md_orange_700));

            } else {

                binding.featureCard.setCardElevation(5.0f);
                binding.featureCard.setForeground(null);
                ViewUtils2.tintViewTree(binding.checkImage, ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
            }

            binding.badgeFrame.setContentDescription(((PlansModel.Item) items.get(position)).getTitle());
            // The click captures the position from this bind, so rows whose items move must be
            // rebound to report the right plan.
            binding.badgeFrame.setOnClickListener(view -> onItemClick(items, position, source, view));
            binding.setState(this);
            // Applies bindings now instead of on the next frame, so a recycled row never draws
            // with the previous plan.
            binding.executePendingBindings();
        }
    }

    public interface ToolClickListener {

        void onToolSelected(PlanOption.Tool tool);
    }

    /**
     * Callbacks for card rows. Within this adapter only onItemActionClicked, onItemLongPressed and
     * onItemClicked are called.
     */
    public interface ToolActionListener {

        void onItemLongPressed(PlansModel.Item item);

        void onItemClicked(PlansModel.Item item);

        void onToolPackSelected(ToolPackModel.ToolPackBaseModel toolPackBaseModel, ToolPackState from, ToolPackState to, String source, int adapterPosition);

        void onToolPackClicked(ToolPackModel.ToolPackBaseModel item);

        void onCardAction(CardsItem cardsItem);

        void onItemActionClicked(PlansModel.Item item, String source);

        void onRefreshRequested();
    }
}
