/*
 * Shows a list of AssessmentModel items in one of two layouts, fixed when the adapter is built. In
 * the question layout each item is a tile that the user toggles on and off. In the option layout
 * each item is a row that lists that model's options inline, and one option can be picked per row.
 * Selection is stored on the models themselves, as the selected flag or the level, and every
 * change is reported to an AssessmentListener. applyStyle draws the selected and unselected looks
 * for both layouts, and the option rows share one click listener that reads everything it needs
 * from view tags.
 */
package app.adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.AssessmentModel;
import bot.touchkin.utils.AppUtils;

import java.util.List;

public class AssessmentAdapter2 extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to AssessmentModel wherever they are read, so a
     * non-AssessmentModel element fails with a ClassCastException.
     */
    private List items;
    /**
     * One view type for every row; the constructor's choice decides which holder
     * onCreateViewHolder builds.
     */
    private int viewType;
    private AssessmentListener listener;
    /**
     * Chooses whether a question toggle is reported through onMultiSelect or onSingleSelect; the
     * three-argument constructor leaves it false.
     */
    private boolean multiSelect = false;

    /**
     * In option mode, every model's level is reset to -1 in place, so the caller's models change
     * too. Unless an option carries level -1, no option matches at first bind and none is
     * highlighted.
     */
    public AssessmentAdapter2(List items, AssessmentListener listener, int viewType, boolean multiselect) {
        this.listener = listener;
        this.viewType = viewType;
        if (viewType == AssessmentType.TYPE_OPTION) {
            for (AssessmentModel model : (List<AssessmentModel>) items) {
                model.setLevel(-1);
            }
        }
        this.items = items;
        multiSelect = multiselect;
    }

    /**
     * Same as the four-argument constructor, except multiSelect keeps its default of false, so
     * toggles always go to onSingleSelect.
     */
    public AssessmentAdapter2(List items, AssessmentListener listener, int viewType) {
        this.listener = listener;
        this.viewType = viewType;
        if (viewType == AssessmentType.TYPE_OPTION) {
            for (AssessmentModel model : (List<AssessmentModel>) items) {
                model.setLevel(-1);
            }
        }
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the same type for every position, so the RecyclerView never mixes question and
     * option holders in one adapter.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * When layouts is non-null, the background and the 20-unit scaled padding go on the container;
     * otherwise they go on textView, which must then be a TextView. In both cases the text turns
     * white when selected and light_blue when not.
     */
    private void applyStyle(View textView, View layouts, boolean isSelected) {
        int padding = (int) AppUtils.scaleByDensityDpi(20f, textView.getContext());
        if (layouts != null) {
            layouts.setBackgroundResource(isSelected ? R.drawable.colored_btn : R.drawable.plain_btn_bg);
            layouts.setPadding(padding, padding, padding, padding);
        } else {
            textView.setBackgroundResource(isSelected ? R.drawable.colored_btn : R.drawable.plain_btn_bg);
            ((TextView)textView).setPadding(padding, padding, padding, padding);
        }

        ((TextView)textView).setTextColor(isSelected ? ContextCompat.getColor(textView.getContext(), R.color.white)
                : ContextCompat.getColor(textView.getContext(), R.color.light_blue));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssessmentModel model = (AssessmentModel) items.get(position);
        if (getItemViewType(position) == AssessmentType.TYPE_QUESTION) {
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;
            questionViewHolder.questionText.setText(model.getQuestion());
            // The model is kept as a tag so that the click listener reads the row's current model,
            // not one captured by an earlier bind of this recycled holder.
            questionViewHolder.questionContainer.setTag(model);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                questionViewHolder.questionText.setElevation(4);
            }
            // Only models whose action is exactly "add_custom" get the visible add-custom button,
            // which hands its tagged model to onAddCustom.
            if (!TextUtils.isEmpty(model.getAction()) && model.getAction().equals("add_custom")) {
                questionViewHolder.addCustomView.setVisibility(View.VISIBLE);
                questionViewHolder.addCustomView.setTag(model);
                questionViewHolder.addCustomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAddCustom((AssessmentModel) view.getTag());
                    }
                });
                // If a custom value is stored in ContentPreference, it replaces the question text
                // on every add_custom row. The click check below still compares the model's own
                // question.
                if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.Custom_value_SET)) {
                    questionViewHolder.questionText.setText(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.Custom_value_SET));
                }
            } else {
                // The button must be hidden explicitly, because a recycled holder may still show
                // it from an add_custom row.
                questionViewHolder.addCustomView.setVisibility(View.GONE);
            }
            // The look is restored from the model's selected flag, so a rebound row shows the
            // state that was stored on the model.
            applyStyle(questionViewHolder.questionText, questionViewHolder.questionContainer, ((AssessmentModel)items.get(position)).getSelected());
            questionViewHolder.questionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AssessmentModel model = (AssessmentModel) view.getTag();
                    boolean isSelected = model.getSelected();
                    // The add_custom row whose question is exactly "Custom" opens custom entry
                    // instead of toggling. Any other add_custom row toggles like a normal tile.
                    if (!TextUtils.isEmpty(model.getAction()) && model.getAction().equals("add_custom") && model.getQuestion().equals("Custom")) {
                        listener.onAddCustom(model);
                    } else {
                        // The style and the flag are flipped before the listener is told. In
                        // single-select mode the adapter does not clear other tiles itself; that
                        // is left to the listener.
                        applyStyle(questionViewHolder.questionText, questionViewHolder.questionContainer, !isSelected);
                        model.setSelected(!isSelected);
                        if (multiSelect)
                            listener.onMultiSelect(model);
                        else
                            listener.onSingleSelect(model);
                    }
                }
            });
        } else {
            OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
            // The long question is shown when it is non-empty; otherwise the row falls back to the
            // short question.
            if (!TextUtils.isEmpty(((AssessmentModel)items.get(position)).getLongQuestion())) {
                optionViewHolder.longQuestionText.setText(((AssessmentModel)items.get(position)).getLongQuestion());
            } else {
                optionViewHolder.longQuestionText.setText(((AssessmentModel)items.get(position)).getQuestion());
            }

            optionViewHolder.itemView.setTag((AssessmentModel)items.get(position));
            // Rows alternate backgrounds by parity: box_stroke on even positions, and
            // cardview_shadow_start_color on odd ones.
            optionViewHolder.optionBackground.setBackgroundResource(position % 2 == 0 ? R.color.box_stroke : R.color.cardview_shadow_start_color);
            // A recycled holder still holds the previous row's option views, so they are cleared
            // before this row's options are added.
            optionViewHolder.optionsContainer.removeAllViews();

            Context context = optionViewHolder.itemView.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            List<AssessmentModel.Option> options = ((AssessmentModel)items.get(position)).getOptions();
            for (AssessmentModel.Option option : options) {
                View optionView = inflater.inflate(R.layout.item_assessment_option, null);
                TextView optionTextView = optionView.findViewById(R.id.option_textview);
                optionTextView.setText(option.getContent());

                int padding = (int) AppUtils.scaleByDensityDpi(20f, context);
                optionTextView.setPadding(padding, padding, padding, padding);

                // A one-pixel, full-width divider is made for each option, but it is added only
                // when the option is not the last one.
                View divider = new View(context);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divider_color));
                divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                // Only the option whose level equals the model's level is highlighted; the other
                // options keep the layout's default look.
                if (option.getLevel() == model.getLevel()) {
                    applyStyle(optionTextView, null, true);
                }


                // Three tags feed optionClickListener: the default tag holds the row's model,
                // R.id.option holds its position and R.id.options_button holds this option.
                optionView.setTag(model);
                optionView.setTag(R.id.option, position);
                optionView.setTag(R.id.options_button, option);
                optionView.setOnClickListener(optionClickListener);

                optionViewHolder.optionsContainer.addView(optionView);
                // Compares by reference against the last option, so three options produce two
                // dividers between them.
                if (options.get(options.size() - 1) != option) {
                    optionViewHolder.optionsContainer.addView(divider);
                }
            }

        }
    }

    /**
     * One listener instance shared by all option views. It stores the picked level on the row's
     * model, reports the row position, highlights the tapped text, and then rebinds everything.
     * During that rebind only the option matching the new level is highlighted, so the earlier
     * pick in the same row loses its highlight.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AssessmentModel.Option option = (AssessmentModel.Option)view.getTag(R.id.options_button);
            ((AssessmentModel)view.getTag()).setLevel(option.getLevel());
            // The position was stored as an Integer tag and is unboxed here.
            int position = (int) view.getTag(R.id.option);
            listener.onOptionSelected(position);
            applyStyle(view.findViewById(R.id.option_textview), null, true);
            notifyDataSetChanged();
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // TYPE_QUESTION builds a question holder; any other value falls through to the option
        // layout.
        if (AssessmentType.TYPE_QUESTION == viewType) {
            viewHolder = new QuestionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_question_view, viewGroup, false));
        } else {
            viewHolder = new OptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_options_view, viewGroup, false));
        }

        return viewHolder;
    }

    /**
     * The two values that select the adapter's mode, passed as the constructor's viewType.
     */
    public abstract static class AssessmentType {
        public static int TYPE_QUESTION = 2212;
        public static int TYPE_OPTION = 3312;
    }

    /**
     * Receives toggle results (single or multi), custom-entry requests and option picks. An option
     * pick carries the row position, and the chosen level has already been written to that row's
     * model.
     */
    public interface AssessmentListener {
        void onSingleSelect(AssessmentModel assessmentModel);

        void onMultiSelect(AssessmentModel assessmentModel);
        void onAddCustom(AssessmentModel assessmentModel);
        void onOptionSelected(int position);
    }

    /**
     * The question tile's container gets its 20-unit scaled padding once, when the holder is
     * created; applyStyle sets it again on each bind.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        View addCustomView;
        LinearLayout questionContainer;
        TextView questionText;

        public QuestionViewHolder(@NonNull View l) {
            super(l);
            questionText = l.findViewById(R.id.option_textview);
            questionContainer = l.findViewById(R.id.question_layout);
            int padding = (int) AppUtils.scaleByDensityDpi(20f, l.getContext());
            addCustomView = l.findViewById(R.id.add_custom);
            questionContainer.setPadding(padding, padding, padding, padding);
        }

    }

    /**
     * The lookups inside optionsContainer run on the freshly inflated layout, before any bind
     * calls removeAllViews on that container.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout optionsContainer, optionBackground;
        View optionMarkerView;
        TextView longQuestionText;
        View optionRoot;
        View optionExtraView, optionDividerView;

        public OptionViewHolder(@NonNull View l) {
            super(l);
            optionsContainer = l.findViewById(R.id.options_container);
            optionRoot = optionsContainer.findViewById(R.id.option_marker_list_view);

            longQuestionText = l.findViewById(R.id.long_question_textview);
            optionMarkerView = optionsContainer.findViewById(R.id.option_marker_list_view2);
            optionExtraView = optionsContainer.findViewById(R.id.option_extra_layout);
            optionDividerView = optionsContainer.findViewById(R.id.divider_view);
            optionBackground = l.findViewById(R.id.background_options);

        }
    }
}
