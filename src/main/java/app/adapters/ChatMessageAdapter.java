/*
 * Shows DataItem messages with a sender label, left or right alignment and an optional row of
 * buttons, and lets the user pick messages. A long press starts selection mode and toggles that
 * message. While the mode is active, single taps toggle further messages, and the mode ends once
 * selectedItems is empty. Each toggle fades the row background over 200 ms and hands the shared
 * selectedItems list to SelectionListener. Button taps forward the button and its message to
 * ChatActionListener. The row position stored under tag key 2132017616 at bind is read back by
 * toggleSelection and by onViewAttachedToWindow to restore the background.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.DataItemBinding;
import app.databinding.TextRowBinding2;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.DataItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * True from the long press that starts selection until selectedItems becomes empty; single
     * taps only toggle while it is set.
     */
    private boolean selectionActive = false;
    /**
     * Selected DataItem objects in the order they were picked; this same list instance, not a
     * copy, is passed to SelectionListener on every change.
     */
    List selectedItems = new ArrayList();
    private ChatAdapter2.ChatActionListener actionListener;
    private final SelectionListener callback;
    List messages;

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        DataItemBinding binding;

        public MessageViewHolder(DataItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(List selectedItems);
    }

    public ChatMessageAdapter(List items, SelectionListener listener, ChatAdapter2.ChatActionListener chatActionListener) {
        messages = items;
        callback = listener;
        actionListener = chatActionListener;
    }

    /**
     * At bind, each button container is tagged with its CardsItem.Buttons under the default tag
     * and with its owning DataItem under key 2132017616, so both are read back here.
     */
    private void onButtonClick(View view) {
        CardsItem.Buttons button = (CardsItem.Buttons) view.getTag();
        DataItem data = (DataItem) view.getTag(2132017616);
        actionListener.onButtonClicked(button, data);
    }

    /**
     * The analytics event is logged on every tap, whether or not a selection is active.
     */
    private void onMessageClick(MessageViewHolder holder, View view) {
        ChatApplication.logEventByName("SM_ONE_CLICK");
        if (selectionActive) {
            toggleSelection(holder);
        }
    }

    /**
     * Returns true only when the long press starts selection mode. Otherwise it returns false,
     * which leaves the press unconsumed, so the platform still delivers a click on release and
     * onMessageClick toggles that message.
     */
    private boolean onMessageLongClick(MessageViewHolder holder, View view) {
        ChatApplication.logEventByName("LONG_PRESSED_SM_SCREEN");
        if (!selectionActive) {
            selectionActive = true;
            toggleSelection(holder);
            return true;
        }
        return false;
    }

    /**
     * Sets a plain colour from the item's stored flag, without animation, so a recycled or
     * scrolled-back row shows its current selection state.
     */
    private void updateSelectionBackground(MessageViewHolder holder, int position) {
        DataItem item = (DataItem) messages.get(position);
        if (item.isSelected()) {
            holder.itemView.setBackground(
                    new ColorDrawable(
                            ContextCompat.getColor(holder.itemView.getContext(), R.color.message_box_light)
                    )
            );
        } else {
            holder.itemView.setBackground(
                    new ColorDrawable(
                            ContextCompat.getColor(holder.itemView.getContext(), R.color.chat_bg)
                    )
            );
        }
    }

    private void toggleSelection(MessageViewHolder holder) {
        Context context = holder.itemView.getContext();
        // The position comes from the tag set in onBindViewHolder, so it is the row's position as
        // of its last bind.
        int position = (int) holder.itemView.getTag(2132017616);
        if (!((DataItem) messages.get(position)).isSelected()) {
            ((DataItem) messages.get(position)).setSelected(true);
            selectedItems.add((DataItem) messages.get(position));
            holder.itemView.clearAnimation();
            holder.itemView.setBackground(null);
            ColorDrawable[] layers = {
                    new ColorDrawable(ContextCompat.getColor(context, R.color.chat_bg)),
                    new ColorDrawable(ContextCompat.getColor(context, R.color.message_box_light))
            };
            // The two-layer transition fades from the first colour to the second over 200 ms:
            // chat_bg to message_box_light on select, and the reverse on deselect.
            TransitionDrawable drawable = new TransitionDrawable(layers);
            holder.itemView.setBackground(drawable);
            drawable.startTransition(200);
        } else {
            ((DataItem) messages.get(position)).setSelected(false);
            selectedItems.remove(messages.get(position));
            holder.itemView.clearAnimation();
            holder.itemView.setBackground(null);
            ColorDrawable[] layers = {
                    new ColorDrawable(ContextCompat.getColor(context, R.color.message_box_light)),
                    new ColorDrawable(ContextCompat.getColor(context, R.color.chat_bg))
            };
            TransitionDrawable drawable = new TransitionDrawable(layers);
            holder.itemView.setBackground(drawable);
            drawable.startTransition(200);
        }
        // Removing the last selected message ends selection mode, so a later single tap no longer
        // toggles and a long press is needed again.
        if (selectedItems.isEmpty()) {
            selectionActive = false;
        }
        callback.onSelectionChanged(selectedItems);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            // the item view carries its adapter position under this key
            messageHolder.itemView.setTag(2132017616, position);
            messageHolder.binding.setItem((DataItem) messages.get(position));
            ((DataItem) messages.get(position)).getTime();
            messageHolder.binding.setItem((DataItem) messages.get(position));
            // getSenderType must not be null. "coach" aligns the bubble to START; anything else
            // aligns to END.
            if (((DataItem) messages.get(position)).getSenderType().equals("coach")) {
                // The coach's display name comes from the tab map's coach entry; if the map is
                // null or lacks that key, fifthText keeps whatever text it already had.
                Map tabMap = SubscriptionManager.getTabMap();
                if (tabMap != null && tabMap.containsKey("coach")) {
                    messageHolder.binding.fifthText.setText(((BaseModel) SubscriptionManager.getTabMap().get("coach")).getTitle());
                }
                ((LinearLayout.LayoutParams) messageHolder.binding.containerThree.getLayoutParams()).gravity = Gravity.START;
            } else {
                messageHolder.binding.fifthText.setText("You");
                ((LinearLayout.LayoutParams) messageHolder.binding.containerThree.getLayoutParams()).gravity = Gravity.END;
            }
            // Holders are reused, so the button row is emptied in both branches; without
            // removeAllViews, buttons from a previously bound message would remain.
            if (((DataItem) messages.get(position)).getButtons() == null || ((DataItem) messages.get(position)).getButtons().isEmpty()) {
                messageHolder.binding.containerTwo.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                messageHolder.binding.containerTwo.setLayoutParams(params);
                messageHolder.binding.containerThree.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // With buttons, the bubble spans the full width; without them, both containers
                // shrink to wrap their content.
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) messageHolder.binding.containerThree.getLayoutParams();
                params2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                messageHolder.binding.containerThree.setLayoutParams(params2);
                messageHolder.binding.containerTwo.removeAllViews();
                // One text_row view per button, in list order. Messages whose isCoach is false get
                // the light right-corner background and dark blue text.
                for (CardsItem.Buttons button : ((DataItem) messages.get(position)).getButtons()) {
                    TextRowBinding2 tboding = (TextRowBinding2) DataBindingUtil.inflate(LayoutInflater.from(messageHolder.binding.containerTwo.getContext()), R.layout.text_row, messageHolder.binding.containerTwo, false);
                    if (!((DataItem) messages.get(position)).isCoach()) {
                        tboding.container.setBackgroundResource(R.drawable.right_corner_light);
                        tboding.textView.setTextColor(ContextCompat.getColor(tboding.textView.getContext(), R.color.dark_blue));
                    }
                    messageHolder.binding.containerTwo.addView(tboding.getRoot());
                    tboding.setText(button.getTitle());
                    tboding.container.setTag(button);
                    tboding.container.setTag(2132017616, messages.get(position));
                    tboding.container.setOnClickListener(view -> onButtonClick(view));
                }
            }
            // Both listeners sit on constraintContainer and capture this holder, whose tag
            // supplies the current position when the row is tapped.
            messageHolder.binding.constraintContainer.setOnClickListener(view -> onMessageClick(messageHolder, view));
            messageHolder.binding.constraintContainer.setOnLongClickListener(view -> onMessageLongClick(messageHolder, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the star_message_item layout; viewType is not consulted.
        DataItemBinding binding = (DataItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.star_message_item, parent, false);
        return new MessageViewHolder(binding);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            // The position tag is set in onBindViewHolder, which runs before the view is attached.
            int tag = (int) messageHolder.itemView.getTag(2132017616);
            updateSelectionBackground(messageHolder, tag);
        }
    }
}
