/*
 * Row count and contents are read from the CoachDataModel on every call, so the adapter keeps no
 * copy of the messages. After changing the model's list, the screen must call refresh or
 * notifyRangeInserted; each one updates the RecyclerView and then tells the MessageListener, which
 * also receives row taps.
 */
package bot.touchkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.DataItem;

/**
 * The rows of the coach chat: one text row per message of the model's list, which the screen
 * changes and then reports here (refresh, a range inserted).
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    public interface MessageListener {
        void onReset();

        void onItemRangeChanged(int start, int count);

        void onMessageSelected(DataItem message);
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView text;

        MessageHolder(View itemView) {
            super(itemView);
            // text1 is the single TextView in android.R.layout.simple_list_item_1.
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    private final CoachDataModel messages;
    private final MessageListener listener;

    public MessageAdapter(CoachDataModel messages, MessageListener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
        listener.onReset();
    }

    /**
     * start and count must describe rows already added to the model's list; for example, a list
     * that grew from 5 to 8 calls this with 5 and 3.
     */
    public void notifyRangeInserted(int start, int count) {
        notifyItemRangeInserted(start, count);
        listener.onItemRangeChanged(start, count);
    }

    @Override
    public int getItemCount() {
        return messages.getData().size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so there is a single view type.
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        DataItem message = messages.getData().get(position);
        holder.text.setText(message.getMessage());
        // The handler holds the message bound now; a recycled row gets a new handler on its next
        // bind.
        holder.itemView.setOnClickListener(v -> listener.onMessageSelected(message));
    }
}
