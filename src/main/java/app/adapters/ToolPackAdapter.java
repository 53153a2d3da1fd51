/*
 * Feeds a RecyclerView with tool pack rows from a raw list, plus an optional header row placed
 * after the last item. getItemViewType picks a header, placeholder or default type,
 * onCreateViewHolder turns that type and the expandedLayout flag into one of four holders, and
 * onBindViewHolder fills each holder according to its class and wires its clicks. Every click goes
 * to the shared ToolActionListener: selections carry the row's card and title views, while header
 * and placeholder clicks are passed on as CardsItem actions. The setters do not notify the
 * adapter, so they only affect rows created or bound after the call.
 */
package app.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.databinding.ToolPackCardBinding;
import app.databinding.ToolPackItemBinding;
import app.databinding.ToolPackItemBinding2;
import app.databinding.TitleBinding;

import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolPackModel;

import java.util.List;

import app.viewholders.HeaderViewHolder;
import state.ToolPackState;

public class ToolPackAdapter extends RecyclerView.Adapter {

    /**
     * Both custom types differ from the 0 that the base adapter returns, so ordinary rows never
     * collide with them.
     */
    private static final int HEADER_TYPE = 1332;
    private static final int PLACEHOLDER_TYPE = 1234;

    /**
     * Untyped list; every element is cast to ToolPackModel.ToolPackBaseModel wherever it is bound
     * or clicked.
     */
    private final List items;
    /**
     * Only enableExpandedLayout sets this, and nothing in this class clears it again.
     */
    private boolean expandedLayout;
    /**
     * When non-null, this adds exactly one extra row after all items.
     */
    private CardsItem header;
    private boolean placeholderMode = false;
    private final ToolsAdapter.ToolActionListener listener;
    /**
     * Passed unchanged to onToolPackSelected for both normal and expanded rows.
     */
    private final String source;


    public ToolPackAdapter(List items, ToolsAdapter.ToolActionListener listener, String source) {
        this.items = items;
        this.listener = listener;
        this.source = source;
    }

    public void setHeader(CardsItem header) {
        this.header = header;
    }

    public void enableExpandedLayout() {
        this.expandedLayout = true;
    }


    public void setPlaceholderMode(boolean placeholderMode) {
        this.placeholderMode = placeholderMode;
    }

    @Override
    public int getItemCount() {
        // With 5 items and a header this returns 6, and the header takes position 5.
        return header != null ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is the row just past the last item, so position == items.size() identifies
        // it.
        if (header != null && items.size() == position) {
            return HEADER_TYPE;
        } else if (placeholderMode) {
            return PLACEHOLDER_TYPE;
        } else {
            return super.getItemViewType(position);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {

            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // An "expanded" item gets a larger title and spans all grid columns. Its container is
            // hidden when the item has no tag.
            if ("expanded".equals(((ToolPackModel.ToolPackBaseModel) items.get(position)).getCardType())) {
                // The single-argument setTextSize is in sp. The else branch restores the pixel
                // size captured by the holder; without that, a recycled holder would keep the 22sp
                // title.
                itemHolder.binding.title.setTextSize(22);
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.setFullSpan(true);
                if (((ToolPackModel.ToolPackBaseModel) items.get(position)).getTag() == null) {
                    itemHolder.binding.container.setVisibility(View.GONE);
                } else {
                    itemHolder.binding.container.setVisibility(View.VISIBLE);
                }
            } else {
                itemHolder.binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHolder.defaultTitleSize);
                // The full-span flag is reset here because a recycled holder may still carry it
                // from an expanded item.
                if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
                }
                itemHolder.binding.container.setVisibility(View.VISIBLE);
            }

            // The lambda captures the position at bind time, so the click reads the item found at
            // that index in items.
            itemHolder.itemView.setOnClickListener(v -> onItemClicked(position, itemHolder, v));
            itemHolder.binding.setToolPack((ToolPackModel.ToolPackBaseModel) items.get(position));
            itemHolder.itemView.setContentDescription(((ToolPackModel.ToolPackBaseModel) items.get(position)).getTitle());

        } else if (holder instanceof ExpandedViewHolder) {

            ExpandedViewHolder expandedHolder = (ExpandedViewHolder) holder;
            expandedHolder.binding.setToolPackModel((ToolPackModel.ToolPackBaseModel) items.get(position));
            expandedHolder.itemView.setContentDescription(((ToolPackModel.ToolPackBaseModel) items.get(position)).getTitle());
            expandedHolder.itemView.setOnClickListener(v -> onExpandedClicked(expandedHolder, position, v));

        } else if (holder instanceof HeaderViewHolder) {

            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // Falls back to an empty string when the header has no icon object.
            String iconUrl = header.getIconUrl() != null ? header.getIconUrl().getIcon() : "";
            headerHolder.bind(iconUrl, header.getTitle(), header.getCtaType());

            // The header is stored on the view, and onHeaderClicked reads it from this tag rather
            // than from the field.
            holder.itemView.setTag(header);
            holder.itemView.setOnClickListener(this::onHeaderClicked);
            // The header row spans all columns of the staggered grid.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);

        } else if (holder instanceof AnimatedViewHolder) {

            AnimatedViewHolder animatedHolder = (AnimatedViewHolder) holder;
            animatedHolder.binding.setToolPack(((ToolPackModel.ToolPackBaseModel) items.get(position)));
            // The click is set on the inner card view, not on the whole item view.
            animatedHolder.binding.card.setOnClickListener(v -> onActionClicked(position, v));
        }
    }

    private void onItemClicked(int position, ItemViewHolder holder, View v) {
        // An action of "start_chat" takes the direct onToolPackClicked path. Any other action,
        // including null, is treated as a selection.
        if ("start_chat".equals(((ToolPackModel.ToolPackBaseModel) items.get(position)).getAction())) {
            listener.onToolPackClicked(((ToolPackModel.ToolPackBaseModel) items.get(position)));
        } else {
            // Each state pairs a view from this row with a fixed name, one for the card and one
            // for the title.
            ToolPackState states[] = new ToolPackState[2];
            states[0] = new ToolPackState(holder.binding.card, "toolPackCard");
            states[1] = new ToolPackState(holder.binding.title, "toolPackTitle");
            listener.onToolPackSelected(((ToolPackModel.ToolPackBaseModel) items.get(position)),
                    states[0], states[1], source, position);
        }
    }

    /**
     * Unlike onItemClicked, this never checks the action, so every expanded row click is reported
     * as a selection.
     */
    private void onExpandedClicked(ExpandedViewHolder holder, int position, View v) {
        ToolPackState states[] = new ToolPackState[2];
        states[0] = new ToolPackState(holder.binding.cardView, "toolPackCard");
        states[1] = new ToolPackState(holder.binding.titleText, "toolPackTitle");
        listener.onToolPackSelected(((ToolPackModel.ToolPackBaseModel) items.get(position)),
                states[0], states[1], source, position);
    }

    private void onHeaderClicked(View v) {
        // The tag was set to the header in onBindViewHolder, so the cast holds for the header row.
        CardsItem item = (CardsItem) v.getTag();
        listener.onCardAction(item);
    }

    private void onActionClicked(int position, View v) {
        // Builds a new CardsItem carrying only the placeholder item's action and uri, so
        // placeholder taps travel the same onCardAction path as the header.
        CardsItem item = new CardsItem();
        item.setAction(((ToolPackModel.ToolPackBaseModel) items.get(position)).getAction());
        item.setUri(((ToolPackModel.ToolPackBaseModel) items.get(position)).getUri());
        listener.onCardAction(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // expandedLayout is checked before the other view types. Once it is enabled, every row
        // except the header, placeholders included, is inflated as an ExpandedViewHolder.
        if (expandedLayout && viewType != HEADER_TYPE) {
            ToolPackCardBinding binding = (ToolPackCardBinding) DataBindingUtil.inflate(layoutInflater, 2131558872, parent, false);
            return new ExpandedViewHolder(binding);
        } else if (viewType == HEADER_TYPE) {
            TitleBinding binding = (TitleBinding) DataBindingUtil.inflate(layoutInflater, 2131558851, parent, false);
            return new HeaderViewHolder(binding);
        } else if (viewType == PLACEHOLDER_TYPE) {
            ToolPackItemBinding binding = (ToolPackItemBinding) DataBindingUtil.inflate(layoutInflater, 2131558739, parent, false);
            return new AnimatedViewHolder(binding);
        } else {
            ToolPackItemBinding2 binding = (ToolPackItemBinding2) DataBindingUtil.inflate(layoutInflater, 2131558865, parent, false);
            return new ItemViewHolder(binding);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // We start the animation every time the view is attached to the RecyclerView
        if (holder instanceof AnimatedViewHolder) {
            // Each attach loads a new Animation instance from the resource.
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.opacity_anim);
            holder.itemView.startAnimation(animation);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // We clear the animation every time the view is detached from the RecyclerView
        if (holder instanceof AnimatedViewHolder) {
            holder.itemView.clearAnimation();
        }
    }


    /**
     * Used for every non-header row once the expanded layout is enabled, and bound through
     * setToolPackModel.
     */
    static class ExpandedViewHolder extends RecyclerView.ViewHolder {

        ToolPackCardBinding binding;

        ExpandedViewHolder(ToolPackCardBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ToolPackItemBinding2 binding;
        /**
         * This holds the title size in pixels, read from the inflated layout before any binding
         * changes it, and is used to undo the 22sp size of expanded items.
         */
        final float defaultTitleSize;

        ItemViewHolder(ToolPackItemBinding2 itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
            this.defaultTitleSize = itemBinding.title.getTextSize();
        }
    }

    /**
     * Created only for the placeholder type while expandedLayout is off. The adapter fades it with
     * opacity_anim while it is attached.
     */
    static class AnimatedViewHolder extends RecyclerView.ViewHolder {

        ToolPackItemBinding binding;

        public AnimatedViewHolder(ToolPackItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
    }

}
