/*
 * Shows a check-in list in which each row is an AssessmentModel whose action picks its look. Bot
 * and user messages become aligned text bubbles built in code; everything else becomes a tappable
 * answer. A tap changes the selected flag on the model object itself, which is shared with the
 * host's list, and then tells the listener. The adapter never calls notify itself. Before reading
 * the answers the host calls finalizeSelection, so an untouched custom row is not counted.
 */
package app.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.AssessmentModel;
import bot.touchkin.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The check-in list: the earlier conversation rows ("left" for the bot, "right" for the user)
 * followed by the answers the user can tick. Ticking a row flips its selected flag and reports it;
 * the host refreshes the list after applying its own rules.
 */
public class AssessmentAdapter extends RecyclerView.Adapter {

    private static final int TYPE_BOT_MESSAGE = 1;
    private static final int TYPE_USER_MESSAGE = 2;
    private static final int TYPE_ANSWER = 3;

    private static final String CUSTOM_PLACEHOLDER = "Custom";

    /**
     * A raw list: every element must be an AssessmentModel, or the casts in binding throw
     * ClassCastException.
     */
    private final List items;
    private final AssessmentListener listener;

    public AssessmentAdapter(List items, AssessmentListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any action other than "left" or "right", including "add_custom" and null, is rendered as
        // an answer row.
        String action = ((AssessmentModel) items.get(position)).getAction();
        if ("left".equals(action)) {
            return TYPE_BOT_MESSAGE;
        } else if ("right".equals(action)) {
            return TYPE_USER_MESSAGE;
        }
        return TYPE_ANSWER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ANSWER) {
            return new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_view, parent, false));
        }
        // Message rows need no layout file; the flag only decides alignment.
        return new MessageViewHolder(parent, viewType == TYPE_USER_MESSAGE);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssessmentModel model = (AssessmentModel) items.get(position);
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).messageText.setText(model.getLongQuestion());
            return;
        }
        AnswerViewHolder answerHolder = (AnswerViewHolder) holder;
        answerHolder.answerText.setText(model.getQuestion());
        applyStyle(answerHolder, model.getSelected());
        // Holders are reused, so the tag and listener are reset on every bind to point at this
        // position's model.
        answerHolder.answerContainer.setTag(model);
        answerHolder.answerContainer.setOnClickListener(this::onAnswerClicked);

        // A custom answer that already holds the user's text can be edited again.
        boolean editable = isCustom(model) && model.getSelected() && !CUSTOM_PLACEHOLDER.equals(model.getQuestion());
        answerHolder.addCustomView.setVisibility(editable ? View.VISIBLE : View.GONE);
        answerHolder.addCustomView.setTag(model);
        answerHolder.addCustomView.setOnClickListener(v -> listener.onAddCustom((AssessmentModel) v.getTag()));
    }

    private void onAnswerClicked(View view) {
        AssessmentModel model = (AssessmentModel) view.getTag();
        // Toggled in place before the listener runs, so onItemClicked sees the new state.
        model.setSelected(!model.getSelected());
        // The scroll request comes before onItemClicked, and only when a custom row becomes
        // ticked, not when it is unticked.
        if (isCustom(model) && model.getSelected()) {
            listener.onScrollToCustomRequested();
        }
        listener.onItemClicked(model);
    }

    /**
     * A custom row that is still ticked but holds no text of the user's is not an answer: it is
     * unticked before the result is built.
     */
    public void finalizeSelection() {
        for (Object item : items) {
            AssessmentModel model = (AssessmentModel) item;
            // Example: a ticked custom row whose text is still "Custom" is unticked, while one
            // whose text was replaced with the user's words stays ticked. Non-custom rows are
            // never touched.
            if (isCustom(model) && model.getSelected() && CUSTOM_PLACEHOLDER.equals(model.getQuestion())) {
                model.setSelected(false);
            }
        }
    }

    /**
     * Rows that the adapter itself added to the answers. Every answer here is one of the rows it
     * was given, so there are none.
     */
    public List<AssessmentModel> getExtraModels() {
        // A new empty list on every call, so callers may change it freely.
        return new ArrayList<>();
    }

    private static boolean isCustom(AssessmentModel model) {
        return "add_custom".equals(model.getAction());
    }

    private static void applyStyle(AnswerViewHolder holder, boolean isSelected) {
        // Selected rows get the filled background and white text; others get the plain background
        // and light blue text.
        holder.answerContainer.setBackgroundResource(isSelected ? R.drawable.colored_btn : R.drawable.plain_btn_bg);
        holder.answerText.setTextColor(isSelected
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.white)
                : ContextCompat.getColor(holder.itemView.getContext(), R.color.light_blue));
    }

    public interface AssessmentListener {
        void onScrollToCustomRequested();

        void onAddCustom(AssessmentModel model);

        void onItemClicked(AssessmentModel clicked);
    }

    static class AnswerViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout answerContainer;
        final TextView answerText;
        final View addCustomView;

        /** The layout must contain option_textview, question_layout and add_custom. */
        AnswerViewHolder(@NonNull View view) {
            super(view);
            answerText = view.findViewById(R.id.option_textview);
            answerContainer = view.findViewById(R.id.question_layout);
            addCustomView = view.findViewById(R.id.add_custom);
            // The value 20 is scaled through AppUtils.scaleByDensityDpi and truncated to int, then
            // applied on all four sides, replacing the container's layout padding.
            int padding = (int) AppUtils.scaleByDensityDpi(20f, view.getContext());
            answerContainer.setPadding(padding, padding, padding, padding);
        }
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView messageText;

        MessageViewHolder(ViewGroup parent, boolean fromUser) {
            // The row is a bare FrameLayout that fills the width; the text sits at its start or
            // end edge.
            super(new FrameLayout(parent.getContext()));
            FrameLayout row = (FrameLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            messageText = new TextView(parent.getContext());
            int padding = (int) AppUtils.scaleByDensityDpi(12f, parent.getContext());
            messageText.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    fromUser ? Gravity.END : Gravity.START);
            // Vertical margins are half the scaled padding, with integer division: a scaled value
            // of 31 gives 31 left and right and 15 top and bottom.
            params.setMargins(padding, padding / 2, padding, padding / 2);
            row.addView(messageText, params);
        }
    }
}
