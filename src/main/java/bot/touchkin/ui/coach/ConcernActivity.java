/*
 * Walks the user through a list of questions one at a time, fetched from QuestionsViewModel for
 * the "questionId" extra, or "concern" when the extra is absent. onCreate observes the list once,
 * and onQuestionsLoaded shows its first non-null entry. showQuestion lays out either a free-text
 * input or a slider for the question and wires the next button, whose tag holds that question.
 * onNextClicked stores the answer on the question, posts it when editable, and advances through
 * getNextQuestion until none is left, when the activity finishes with RESULT_OK. The top seekBar
 * is a step indicator, and the analytics events read it as well.
 */
package bot.touchkin.ui.coach;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.QuesAnsModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.AppUtils;
import app.databinding.SliderBinding;
import status.RefreshStatusEvent;

import java.util.List;

public class ConcernActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Raw LiveData holding the question list; its observer is removed after the first delivery.
     */
    LiveData questionsData;

    /**
     * Set by showQuestion and read by the slider listener and by onBackPressed; it stays null
     * until the first question is shown.
     */
    QuesAnsModel currentQuestion;
    private QuestionsViewModel viewModel;
    private SliderBinding binding;
    /**
     * Mirrors the slider progress into valueView. When the slider content has a title, it puts the
     * progress in place of "{value}" in rightLabel and slides valueView so it follows the thumb.
     */
    SeekBar.OnSeekBarChangeListener sliderChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            final String prg = String.valueOf(progress);
            if (!TextUtils.isEmpty(prg)) {
                binding.content.valueView.setText(prg);
                if (currentQuestion.getSliderContent() != null && !TextUtils.isEmpty(currentQuestion.getSliderContent().getTitle())) {
                    binding.content.rightLabel.setText(currentQuestion.getSliderContent().getTitle().replace("{value}", prg));

                    // Integer arithmetic that maps progress to a pixel offset. For example, width
                    // 600, thumb offset 20, progress 5 and max 10 give (600 - 60) * 5 / 10 - 7 =
                    // 263.
                    int x = ((seekBar.getWidth() - 3 * seekBar.getThumbOffset()) * (progress)) / seekBar.getMax() - 7;

                    binding.content.valueView.setText(prg);
                    // At either end of the slider content's range the floating value is hidden;
                    // anywhere between, it is shown and animated.
                    if (progress == currentQuestion.getSliderContent().getMinimum() || progress == currentQuestion.getSliderContent().getMaximum()) {
                        binding.content.valueView.setVisibility(View.INVISIBLE);
                    } else {
                        binding.content.valueView.setVisibility(View.VISIBLE);
                        // Target x is the seekBar's x plus the offset plus half the thumb offset,
                        // with the half computed in integer division. With seekBar x 32 and the
                        // numbers above, that is 32 + 263 + 10 = 305, reached in 100 ms.
                        ObjectAnimator.ofFloat(binding.content.valueView, "translationX", seekBar.getX() + x + seekBar.getThumbOffset() / 2).setDuration(100).start();
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
            // Status bar colouring is only applied on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.background_light));
                getWindow().setBackgroundDrawableResource(R.color.background_light);
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report);
        viewModel = new ViewModelProvider(this).get(QuestionsViewModel.class);

        String questionId = "concern";
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("questionId"))
            questionId = getIntent().getExtras().getString("questionId");

        // The root stays invisible until onQuestionsLoaded makes it visible, so the empty layout
        // is not shown while loading.
        binding.getRoot().setVisibility(View.INVISIBLE);
        questionsData = viewModel.getQuestions2(questionId);
        questionsData.observe(this, list -> onQuestionsLoaded((List) list));
        // The filter and watcher are installed once, because the same answerInput is reused for
        // every question.
        setupInputListeners();
    }

    /**
     * Sets the step indicator's max to the list size and starts it at 1. Removing the observers
     * means later emissions of the LiveData do not restart the flow. On an empty list the root
     * becomes visible but no question is shown.
     */
    private void onQuestionsLoaded(List q) {
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.seekBar.setMax(q.size());
        binding.seekBar.setProgress(1);
        questionsData.removeObservers(this);
        for (QuesAnsModel item : (List<? extends QuesAnsModel>) q) {
            if (item != null) {
                showQuestion(item);
                break;
            }
        }
    }

    private void onNextClicked(QuesAnsModel question, View v) {
        binding.content.answerInput.clearFocus();
        String answer = binding.content.answerInput.getText().toString().trim();
        if (!TextUtils.isEmpty(question.getQuestionType()) && !question.getQuestionType().equals("slider")) {
            if (TextUtils.isEmpty(answer)) {
                Toast.makeText(ConcernActivity.this, TranslationManager.getTranslation(this, "please_type_something", R.string.please_type_something), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // showQuestion set this tag to the same question it passed to the click lambda, so prev
        // and question are one object here.
        QuesAnsModel prev = (QuesAnsModel) v.getTag();
        // Logged before the answer is stored, so INDEX is the seekBar position of the question
        // being left.
        trackFormEvent(prev,"coach",false);
        if (!TextUtils.isEmpty(question.getQuestionType()) && question.getQuestionType().equals("slider")) {
            prev.setValue(binding.content.slider.getProgress());
        } else {
            // The response is stored untrimmed, although the emptiness check above used the
            // trimmed text.
            prev.setResponse(binding.content.answerInput.getText().toString());
        }
        AppUtils.fadeOut(binding.content.getRoot(), 400);
        // Editable answers go through postAnswer, and the flow advances only when its callback
        // reaches onQuestionUpdated. Non-editable questions advance immediately, with no post.
        if (prev.isEditable()) {
            viewModel.postAnswer(prev, o -> onQuestionUpdated(prev, o));
        } else {
            final QuesAnsModel next = viewModel.getNextQuestion(prev);
            if (next == null) {
                finish();
            } else {
                showQuestion(next);
            }
        }
    }

    /**
     * Every view in the content layout is reused across questions, so each field is reset here for
     * q rather than left from the previous question.
     */
    void showQuestion(QuesAnsModel q) {
        currentQuestion = q;
        if (!TextUtils.isEmpty(q.getQuestionType()) && q.getQuestionType().equals("slider")) {
            binding.content.answerInput.setVisibility(View.GONE);
            binding.content.optionsLayout.setVisibility(View.VISIBLE);
        } else {
            binding.content.answerInput.setVisibility(View.VISIBLE);
            binding.content.optionsLayout.setVisibility(View.GONE);
        }

        if (q.getSliderContent() != null) {
            // Seeds the slider content's default with the value already stored on the question
            // before binding it, so the slider reflects an earlier answer.
            q.getSliderContent().setDef_value(q.getValue());
            binding.content.setSliderContent(q.getSliderContent());
        }

        binding.content.slider.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

        binding.content.slider.setOnSeekBarChangeListener(sliderChangeListener);
        if (q.isEditable()) {
            binding.content.slider.setEnabled(true);
        } else {
            binding.content.slider.setEnabled(false);
        }

        q.getType();
        q.getValue();

        // The step shown is the 1-based position of q in viewModel.answers; for example, the third
        // item shows 3. A question missing from that list gives indexOf -1, so the step shows 0.
        binding.seekBar.setProgress(((List) viewModel.answers.getValue()).indexOf(q) + 1);
        AppUtils.fadeIn(binding.content.getRoot(), 400);
        binding.content.titleView.setText(q.getQuestion());
        binding.content.answerInput.setFocusable(q.isEditable());
        binding.content.answerInput.setFocusableInTouchMode(q.isEditable());
        // The keyboard opens only for editable questions with a non-empty type other than
        // "slider". Otherwise it is hidden using the seekBar's window token.
        if (q.isEditable() && (!TextUtils.isEmpty(q.getQuestionType()) && !q.getQuestionType().equals("slider"))) {
            binding.content.answerInput.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(binding.seekBar.getWindowToken(), 0);
        }
        // A stored response is restored with the cursor at its end. Otherwise the text is cleared,
        // and the hint is replaced only when the question supplies one.
        if (!TextUtils.isEmpty(q.getResponse())) {
            binding.content.answerInput.setText(q.getResponse());
            binding.content.answerInput.setSelection(q.getResponse().length());
        } else {
            binding.content.answerInput.setText("");
            if (!TextUtils.isEmpty(q.getQuestionHint()))
                binding.content.answerInput.setHint(q.getQuestionHint());
        }

        if (!TextUtils.isEmpty(q.getSubtitle())) {
            binding.content.hintView.setVisibility(View.VISIBLE);
            binding.content.hintView.setText(q.getSubtitle());
        } else {
            binding.content.hintView.setVisibility(View.GONE);
        }

        // onNextClicked reads this tag back as the question being answered.
        binding.content.iconView.setTag(q);

        if (!TextUtils.isEmpty(q.doneText())) {
            binding.content.leftLabel.setText(q.doneText());
            binding.content.leftLabel.setVisibility(View.VISIBLE);
        } else {
            binding.content.leftLabel.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(q.getQuestionType()) || !q.getQuestionType().equals("slider")) {
            binding.content.footerLayout.setVisibility(View.VISIBLE);
        } else {
            binding.content.footerLayout.setVisibility(View.GONE);
        }

        binding.content.iconView.setOnClickListener(v -> onNextClicked(q, v));
    }

    private void onQuestionUpdated(QuesAnsModel q, Object o) {
        QuesAnsModel n = viewModel.getNextQuestion(q);
        if (n == null) {
            RefreshStatusEvent event = new RefreshStatusEvent();
            event.setAction("refresh_status_data");
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
            finish();
        } else {
            showQuestion(n);
        }
    }

    /**
     * Follows the InputFilter contract: returning "" drops the whole inserted chunk, and returning
     * null accepts it unchanged. The loop scans all of source, so pasting "a{b" inserts nothing
     * and opens the invalid-character dialog.
     */
    private CharSequence filterSpecialChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source != null) {
            for (int i = 0; i < source.length(); i++) {
                String charString = "" + source.charAt(i);
                String forbiddenChars = "~^{}[]|";
                if (forbiddenChars.contains(charString)) {
                    showMessageDialog(true);
                    return "";
                }
            }
        }
        return null;
    }

    /**
     * The flag picks the invalid-character message or the length-limit message; the OK button only
     * dismisses the dialog.
     */
    private void showMessageDialog(boolean isForSpecialChar) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(isForSpecialChar ? R.string.reflection_invalid_char_text : R.string.reflection_max_char_text)
                .setPositiveButton(R.string.okay, ConcernActivity::dismissDialog)
                .show();
    }

    @Override
    public void finish() {
        // Every path that calls finish, including the end of the questions, reports RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Logs FORM_BACK_CLICKED with the current step. It then steps back to the previous
        // question if the view model has one, and otherwise falls through to the default back
        // behaviour.
        trackFormEvent(currentQuestion,"coach",true);
        if(viewModel!=null && viewModel.getPreviousQuestion(currentQuestion)!=null)
            showQuestion(viewModel.getPreviousQuestion(currentQuestion));
        else {
            super.onBackPressed();
            setResult(Activity.RESULT_OK);
        }
    }
    private void trackFormEvent(QuesAnsModel question, String source, boolean isClose) {
        if(question != null) {
            Bundle params = new Bundle();
            params.putString("source",source);
            if(!TextUtils.isEmpty(question.getQuestionId()))params.putString("questionId",question.getQuestionId());
            params.putString("INDEX",String.valueOf(binding.seekBar.getProgress()));
            if(!TextUtils.isEmpty(question.getType()))params.putString("type",question.getType());
            AnalyticsUtils.AnalyticsEvent analyticsEvent;
            if (isClose) {
                analyticsEvent = new AnalyticsUtils.AnalyticsEvent("FORM_BACK_CLICKED", params);
            } else {
                // PROGRESS uses integer division before multiplying. For example, 3 answers at
                // step 2 give 33 * 2 = 66, and 7 answers at step 7 give 14 * 7 = 98.
                params.putString("PROGRESS",String.valueOf((100/viewModel.getAnswerCount()) * binding.seekBar.getProgress()));
                analyticsEvent = new AnalyticsUtils.AnalyticsEvent("FORM_NEXT_CLICKED", params);
            }
            ChatApplication.logEventOrDefer(analyticsEvent, true);
        }

    }
    private void setupInputListeners() {
        EditText editText = binding.content.answerInput;
        // setFilters replaces any filters declared on the view, leaving this character filter as
        // the only one.
        editText.setFilters(new InputFilter[] { (source, start, end, dest, dstart, dend) -> filterSpecialChars(source, start, end, dest, dstart, dend) });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int i3) {
                // Sees the text before the edit, so the length dialog also appears when the text
                // already exceeds 2000 characters.
                if (s.length() > 2000) {
                    showMessageDialog(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int i2, int i3) {
                // Cuts the text back to its first 2000 characters; for example, a paste that
                // reaches 2050 leaves 2000. The watcher is detached around setText so that the
                // replacement does not call back into this method, and the cursor is placed at
                // position 2000.
                if (s.length() > 2000) {
                    showMessageDialog(false);
                    editText.removeTextChangedListener(this);
                    editText.setText(s.toString().substring(0, 2000));
                    editText.setSelection(2000);
                    editText.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // empty
            }
        });
    }
}
