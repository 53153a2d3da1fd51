package bot.touchkin.ui.todo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ExpandableBaseBinding;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.TodoDetails;
import bot.touchkin.model.TodoItem;
import bot.touchkin.utils.ExpandableLayout;

import java.util.ArrayList;
import java.util.List;

public class TodoSectionAdapter extends RecyclerView.Adapter {

    private TodoDetails details;

    /**
     * Map keys copied once, in the map's iteration order at construction. Position n binds the
     * n-th key.
     */
    private List sectionKeys;

    private final CheckListItemAdapter.ItemActionListener listener;

    private List itemAdapters;
    /**
     * Set by the wrapping listener to the adapter of the section that raised the latest action.
     * Null until the first action.
     */
    public CheckListItemAdapter currentAdapter;

    public TodoSectionAdapter(TodoDetails details, CheckListItemAdapter.ItemActionListener listener) {
        this.details = details;
        sectionKeys = new ArrayList(details.getDetails().keySet());
        this.listener = listener;

        itemAdapters = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return details.getDetails().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            Object key = sectionKeys.get(position);

            // the section position is kept as tag to find the section's adapter on callbacks
            sectionHolder.binding.cardView.setTag(position);

            // The map's list is passed without copying, so adds and removals in the item adapter
            // also change details.
            CheckListItemAdapter sectionAdapter = new CheckListItemAdapter((List<TodoItem>) details.getDetails().get(key), new CheckListItemAdapter.ItemActionListener() {
                @Override
                public void onItemSave(TodoItem item, int pos) {
                    // Reads itemAdapters by section position. Each bind stores its section's
                    // adapter at that position.
                    currentAdapter = (CheckListItemAdapter) itemAdapters.get((Integer) sectionHolder.binding.cardView.getTag());
                    listener.onItemSave(item, pos);
                }

                @Override
                public void onItemToggled(TodoItem item) {
                    currentAdapter = (CheckListItemAdapter) itemAdapters.get((Integer) sectionHolder.binding.cardView.getTag());
                    listener.onItemToggled(item);
                }
            });

            // Stored at the section's position on every bind.
            while (itemAdapters.size() <= position) {
                itemAdapters.add(null);
            }
            itemAdapters.set(position, sectionAdapter);

            sectionHolder.bindSection(sectionAdapter, holder.itemView.getContext(), position, (String) key);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ExpandableBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.expandable_base, parent, false);
        return new SectionViewHolder(binding);
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        ExpandableBaseBinding binding;
        RecyclerView recyclerView;

        public SectionViewHolder(ExpandableBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The nested list lives inside the expandable content area.
            recyclerView = binding.expandableLayout.contentLayout.findViewById(R.id.childRecyclerView);
        }

        /**
         * The chevron turns to 270 degrees when open and 90 when closed. Only expanding is logged.
         */
        private void onSectionToggled(ExpandableLayout layout, boolean expanded) {
            if (expanded) {
                binding.expandableLayout.headerLayout.findViewById(R.id.chevronView).setRotation(270);
                ChatApplication.logEventByName("TODO_EXPANDED");
            } else {
                binding.expandableLayout.headerLayout.findViewById(R.id.chevronView).setRotation(90);
            }
        }

        public void bindSection(CheckListItemAdapter sectionAdapter, Context context, int position, String title) {
            // The toggle listener is detached while the header text is updated, then reattached
            // before the expand state is set.
            binding.expandableLayout.setOnChildToggleListener(null);

            TextView header = binding.expandableLayout.headerLayout.findViewById(R.id.headerView);
            header.setText(title);

            binding.expandableLayout.setOnChildToggleListener(this::onSectionToggled);

            // Only the first section is expanded and highlighted on bind. Other positions get the
            // neutral header style.
            if (position == 0) {
                binding.expandableLayout.headerLayout.findViewById(R.id.chevronView).setRotation(270);
                binding.expandableLayout.expand();
                header.setTextColor(ContextCompat.getColor(context, R.color.purple_mystic));
                header.setBackgroundResource(R.drawable.circle_purple_background);
            } else {
                header.setTextColor(ContextCompat.getColor(context, R.color.appneutraltextcolor));
                header.setBackgroundResource(R.drawable.rounded_background);
            }

            // A new layout manager, animation and adapter are attached on every bind, replacing
            // whatever a recycled holder showed.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation);
            recyclerView.setLayoutAnimation(controller);

            recyclerView.setAdapter(sectionAdapter);
        }
    }
}
