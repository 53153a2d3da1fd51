/*
 * Shows notification groups, each one a header plus rows built at bind time. "open" groups get
 * tappable rows, and "toggle" groups get a switch for each item. A shared enabled flag, changed
 * through setItemsEnabled, dims and deactivates every row and shows every switch as off. Row taps
 * and switch changes log an analytics event and then reach the NotificationListener; switch
 * changes travel through ToggleCheckListener and the static onToggleChanged to the private
 * handler.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.NotificationItem;
import bot.touchkin.model.NotificationItemModel;
import bot.touchkin.model.NotificationModel;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter {

    /**
     * Starts false until setItemsEnabled(true), so rows begin dimmed and inactive.
     */
    private boolean enabled;
    private final String openAction = "open";
    private final String toggleAction = "toggle";
    /**
     * Taken from the model at construction. Group positions in this list are the ones passed to
     * onTopicToggled.
     */
    private List<NotificationItem> notifications;
    private final NotificationListener listener;

    public NotificationsAdapter(NotificationModel model, NotificationListener listener) {
        this.listener = listener;
        notifications = model.getNotifications();
    }

    /**
     * Static entry point for ToggleCheckListener, which cannot call the private onToggleChecked.
     * Every argument is passed through unchanged.
     */
    public static void onToggleChanged(NotificationsAdapter adapter, List items, int itemPosition, Switch toggle, int groupPosition, CompoundButton buttonView, boolean isChecked) {
        adapter.onToggleChecked(items, itemPosition, toggle, groupPosition, buttonView, isChecked);
    }

    /**
     * Reads the row's model back from the tag key set in onBindViewHolder, logs NC_SELECTED with
     * the title, then hands the model to the listener.
     */
    private void onItemClick(View item, NotificationItemModel notification, View view) {
        NotificationItemModel notificationData = (NotificationItemModel) item.getTag(2132017612);
        sendSelectedEvent(notification.getTitle());
        listener.onItemSelected(notificationData);
    }

    /**
     * Logs TOPIC_TOGGLED with the new state and the item title, stores the state on the switch
     * under its own tag key, then reports the group position, item index and topic id. Example:
     * turning on the third switch of the second group calls onTopicToggled(true, 1, 2, topic).
     */
    private void onToggleChecked(List<NotificationItemModel> items, int i, Switch toggle, int parentPos, CompoundButton buttonView, boolean isChecked) {
        sendToggleEvent(items.get(i).getTitle(), isChecked);
        toggle.setTag(2132017741, isChecked);
        listener.onTopicToggled(isChecked, parentPos, i, items.get(i).getTopic());
    }

    private void sendSelectedEvent(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("NC_SELECTED", bundle),true);
    }

    private void sendToggleEvent(String title, Boolean onStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("ENABLED", AnalyticsUtils.boolToString(onStatus));
        bundle.putString("TOPIC", title);
        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("TOPIC_TOGGLED", bundle),true);
    }

    /**
     * Each change rebinds every group, so rows and switches pick up the new state.
     */
    public void setItemsEnabled(boolean isEnabled) {
        enabled = isEnabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        NotificationHolder vh = (NotificationHolder) holder;
        NotificationItem item = notifications.get(position);
        // getTitle and getAction must be non-null. A group whose action is neither "open" nor
        // "toggle" shows only its header.
        vh.titleView.setText(item.getTitle().toUpperCase());
        List<NotificationItemModel> data = item.getItems();
        // Rows are rebuilt on every bind, so rows and listeners from a recycled holder never carry
        // over.
        vh.itemsContainer.removeAllViews();
        if (notifications.get(position).getAction().equals(openAction)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            for (NotificationItemModel notification : data) {
                View itemView = inflater.inflate(R.layout.item_notification, null);
                ((TextView) itemView.findViewById(R.id.title)).setText(notification.getTitle());
                itemView.setTag(2132017612, notification);
                itemView.setLayoutParams(params);
                vh.itemsContainer.addView(itemView);
                // Enabled rows are fully opaque and clickable. Disabled rows are 30% opaque, not
                // clickable, and get no click listener.
                if (enabled) {
                    itemView.setClickable(true);
                    itemView.setAlpha(1);
                    itemView.setOnClickListener(v -> onItemClick(itemView, notification, v));
                } else {
                    itemView.setClickable(false);
                    itemView.setAlpha(0.3f);
                }
            }
        } else if (notifications.get(position).getAction().equals(toggleAction)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
            params.setMargins(5, 5, 5, 5);
            for (int i = 0; i < data.size(); i++) {
                View view = inflater.inflate(R.layout.item_notification_toggle, null);
                TextView toggleText = view.findViewById(R.id.toggle_title);
                Switch toggle = view.findViewById(R.id.toggle);
                toggle.setChecked(data.get(i).getStatus());
                toggleText.setText(data.get(i).getTitle());
                view.setClickable(false);
                vh.itemsContainer.addView(view);
                if (enabled) {
                    view.setAlpha(1f);
                    toggle.setClickable(true);
                    toggle.setChecked(data.get(i).getStatus());
                } else {
                    view.setAlpha(0.3f);
                    toggle.setChecked(false);
                    toggle.setClickable(false);
                }
                // Attached after the bound state is set, so only the user's own toggles send an
                // analytics event and onTopicToggled.
                toggle.setOnCheckedChangeListener(new ToggleCheckListener(this, data, i, toggle, position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_header, parent, false);
        return new NotificationHolder(v);
    }

    public interface NotificationListener {
        void onItemSelected(NotificationItemModel item);

        void onTopicToggled(boolean isChecked, int index, int index1, String topicId);
    }

    public class NotificationHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout itemsContainer;

        NotificationHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.header_title);
            itemsContainer = itemView.findViewById(R.id.items_container);
        }
    }
}
