/*
 * Shows one tappable row per ForgetPasswordModel question and toggles that question's selected
 * flag on tap. The selected and deselect flags live on the enum constants themselves, so they are
 * shared by every user of the enum and persist across rebinds; bind reads them to style each row.
 * A tap finds the question from the position stored in the text view's tag, restyles the row,
 * flips the flag and reports the question to QuestionSelectListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.ForgetPasswordModel;

public class QuestionAdapter extends RecyclerView.Adapter {

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView questionText;
        LinearLayout container;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.item_text);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    public interface QuestionSelectListener {
        void onQuestionSelected(ForgetPasswordModel question);
    }

    QuestionSelectListener callback;

    /**
     * Overwritten by every bind and every tap; the click handler finds its question from the view
     * tag, not from this field's earlier value.
     */
    private ForgetPasswordModel selectedModel;

    public QuestionAdapter(QuestionSelectListener callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // One row per ForgetPasswordModel constant, so the row count is fixed.
        return ForgetPasswordModel.values().length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        selectedModel = ForgetPasswordModel.values()[position];
        final QuestionViewHolder txtViewHolder = (QuestionViewHolder) holder;
        txtViewHolder.questionText.setText(selectedModel.getQuestion());
        applyStyle(txtViewHolder.questionText, txtViewHolder.container, selectedModel.getSelected(), selectedModel.getDeSelect());

        txtViewHolder.questionText.setTag(position);
        txtViewHolder.questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                selectedModel = ForgetPasswordModel.values()[pos];
                // Taps take effect only while selectedCount() is at most 3 and the question is not
                // flagged deselect; the count is read before this tap changes anything.
                if(ForgetPasswordModel.selectedCount() <= 3) {
                    if (!selectedModel.getDeSelect()) {
                        if(selectedModel.getSelected()) ForgetPasswordModel.clearDeselect();
                        // The row is styled with the inverted flag before the flag is flipped, so
                        // it already shows the new state when the callback runs. Unselecting a
                        // selected question first calls clearDeselect.
                        applyStyle(v, txtViewHolder.container, !selectedModel.getSelected(), selectedModel.getDeSelect());
                        selectedModel.setSelected(!selectedModel.getSelected());
                        callback.onQuestionSelected(selectedModel);
                    }
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item_scetion, parent, false);
        return new QuestionViewHolder(v);
    }

    /**
     * The deselect flag overrides selection and gives the disabled background with white text.
     * Otherwise, selected means v2_blue with white text and unselected means edit_bg with
     * btn_blue_color text. The same background also goes on the container.
     */
    private void applyStyle(View v, LinearLayout container, boolean isSelected, boolean isDeslect) {
        int bg, color;
        if(!isDeslect) {
            bg = !isSelected ? R.drawable.edit_bg : R.drawable.v2_blue;
            v.setBackgroundResource(bg);

            color = !isSelected ? R.color.btn_blue_color : R.color.white;
            ((TextView)v).setTextColor(ContextCompat.getColor(v.getContext(), color));

            bg = !isSelected ? R.drawable.edit_bg : R.drawable.v2_blue;
            container.setBackgroundResource(bg);
        } else {
            v.setBackgroundResource(R.drawable.ic_diabled_rounded_background);
            ((TextView)v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.white));
            container.setBackgroundResource(R.drawable.ic_diabled_rounded_background);
        }
    }
}
