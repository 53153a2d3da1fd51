/*
 * Runs a questionnaire one question at a time, with either a tappable option list or a slider per
 * question, then posts the answers. onCreate binds the layout and readIntentData builds the
 * question list, which drives showQuestion; option taps and slider moves write choices back into
 * the shared AssessmentModel objects, and next/back go through moveToIndex after a fade delay. The
 * busy flag gates navigation so a new move is refused while a transition or submit is running; it
 * is cleared at the end of showQuestion or after a failed submit. On the last question the answers
 * go either to the onboarding endpoint as a map or as the AssessmentRoot to the assessment path,
 * and the reply picks video playback or the next screen.
 */
package bot.touchkin.ui.assessment;

import app.api.ApiClient;
import app.databinding.SettingsBinding;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.AssessmentModel;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.UserModel;
import bot.touchkin.model.VideoDataModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.ui.video.VideoActivity;
import bot.touchkin.utils.AppUtils;

import com.daimajia.androidanimations.library.YoYo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizActivity extends OnboardingBaseActivity {


    /**
     * Binding for R.layout.settings; every view in this screen is reached through it.
     */
    private SettingsBinding binding;

    /**
     * Starts true so taps before the first question is shown are ignored; showQuestion clears it
     * as its last step.
     */
    private boolean busy = true;
    /**
     * Whether the current question has a choice; it gates Next and sets the Next button's alpha
     * and color. A slider question is always answered.
     */
    private boolean answered;
    private int currentIndex = 0;
    private Toast toast;
    /**
     * False only on the first question, where back shows a toast instead of moving.
     */
    private boolean hasPrevious = true;
    /**
     * Raw list of AssessmentModel items, cast in showQuestion; onboarding data is used when
     * present, else the AssessmentRoot's list.
     */
    private List questions;
    private AssessmentRoot assessmentRoot;
    private AssessmentModel currentModel;
    private String type;
    private String assessmentPath;
    /**
     * Sent as "style" in every analytics bundle from this screen.
     */
    private final String styleName = "progress";
    private boolean fromOnboarding = false;
    /**
     * When it carries assessment data, that list becomes the questions and is posted whole on
     * submit.
     */
    private UserModel.OnboardingScreen onboardingScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.assessment_status)));
            // setStatusBarColor exists only from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.assessment_status));
                getWindow().setBackgroundDrawableResource(R.color.assessment_status);
            }
        }

        // The binding must exist before listeners are bound and readIntentData runs, since that
        // can already show the first question.
        binding = DataBindingUtil.setContentView(this, R.layout.settings);
        bindClickListeners();
        readIntentData();
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                Insets systemInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                // apply the top and bottom insets as padding, keeping the horizontal padding
                view.setPadding(
                        view.getPaddingLeft(),
                        systemInsets.top,
                        view.getPaddingRight(),
                        systemInsets.bottom);

                // Returning the insets unconsumed lets child views still receive them.
                return windowInsetsCompat;
            }

        });
    }

    private void bindClickListeners() {

        // rowFive acts as Next and rowFour as Previous.
        binding.rowFive.setOnClickListener(this::onNextClicked);
        binding.rowFour.setOnClickListener(this::onPrevClicked);

    }

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("from_onb")) {
                fromOnboarding = getIntent().getExtras().getBoolean("from_onb");
            }
            if (bundle.containsKey("type")) {
                type = getIntent().getExtras().getString("type");
            }
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("onboarding_assessment")) {
                onboardingScreen = (UserModel.OnboardingScreen) getIntent().getExtras().getSerializable("onboarding_assessment");
            }
            if (bundle.containsKey("path")) {
                assessmentPath = getIntent().getExtras().getString("path");

            }
            if (bundle.containsKey("ASSESSMENT_MODEL")) {
                assessmentRoot = (AssessmentRoot) getIntent().getExtras().getSerializable("ASSESSMENT_MODEL");
            }
            // Onboarding data takes precedence over ASSESSMENT_MODEL when both are present.
            if(onboardingScreen !=null && onboardingScreen.getAssessmentData() !=null){
                questions = onboardingScreen.getAssessmentData();
            } else if (assessmentRoot != null) {
                questions = assessmentRoot.getAssessmentModel();

            }
            // With no question list the activity finishes at once.
            if (questions != null) {
                Bundle _b = new Bundle();
                // The type extra wins over the root's type, the same precedence trackEvent uses.
                if (type != null) {
                    _b.putString("type", type);
                } else if (assessmentRoot != null) {
                    _b.putString("type", assessmentRoot.getType());
                }
                _b.putString("style", styleName);
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("AT_OPENED", _b));
                // Consuming every touch means the top bar only moves through animateProgress.
                binding.seekBarOne.setOnTouchListener((v, event) -> true); //disable touch
                // Ten units per question, so with 5 questions the max is 50 and question 3 fills
                // to 30.
                binding.seekBarOne.setMax(questions.size() * 10);
                AppUtils.fadeIn(binding.seekBarOne, 700);
                showQuestion(currentIndex);
            } else {
                finish();
            }

        }
    }

    private void showQuestion(int pos) {
        answered = false;
        hasPrevious = pos != 0;
        // The back row is dimmed to 40% on the first question.
        binding.rowFour.setAlpha(hasPrevious ? 1f : 0.4f);
        AppUtils.setTintColor(binding.backIcon.getContext(), binding.backIcon, R.color.primaryTextColor);
        binding.titleText.setTextColor(getResources().getColor(R.color.primaryTextColor));
        currentModel = (AssessmentModel) questions.get(pos);
        binding.labelThree.setText(currentModel.getQuestion());
        showFooter(assessmentRoot);
        binding.labelThree.setTypeface(binding.labelThree.getTypeface(), Typeface.NORMAL);
        // A slider moves the short question to the caption, shows longQuestion in bold and enables
        // prev/next; it counts as answered because the slider always holds a value.
        if ("slider".equalsIgnoreCase(currentModel.questionType)) {
            currentModel.setEnablePrevNextButton(true);
            binding.labelTwo.setVisibility(View.GONE);
            binding.captionText.setText(currentModel.question);
            binding.labelThree.setText(currentModel.longQuestion);
            binding.labelThree.setTypeface(binding.labelThree.getTypeface(), Typeface.BOLD);
            answered = true;
        } else {
            // Outside onboarding the header comes from the root's headerZero; in onboarding from
            // the question's longQuestion. An empty value hides the label.
            if (!fromOnboarding) {
                binding.labelTwo.setVisibility(!TextUtils.isEmpty(assessmentRoot.getheaderZero()) ? View.VISIBLE : View.GONE);
                binding.labelTwo.setText(!TextUtils.isEmpty(assessmentRoot.getheaderZero()) ? assessmentRoot.getheaderZero() : " ");
            } else {
                binding.labelTwo.setVisibility(!TextUtils.isEmpty(currentModel.getLongQuestion()) ? View.VISIBLE : View.GONE);
                binding.labelTwo.setText(!TextUtils.isEmpty(currentModel.getLongQuestion()) ? currentModel.getLongQuestion() : " ");
            }
        }

        // Building the options can set answered to true for a previously chosen option, so this
        // must run before the alpha and color below read it.
        applyQuestionStyle();
        binding.rowFive.setAlpha(answered ? 1f : 0.4f);
        updateNextButtonColor(answered);
        trackEvent("AT_QUESTION_SEEN", pos);
        // For example the third of five questions reads "3 of 5".
        binding.labelOne.setText((pos + 1) + " of " + questions.size());
        // Animates from pos*10 to (pos+1)*10, so the bar is filled through the current question.
        animateProgress(binding.seekBarOne, pos + 1, pos);
        String nextText = TranslationManager.getTranslation(this, "next", R.string.next);
        // On the last question the Next label becomes "done".
        if (pos + 1 == questions.size()) {
            nextText = TranslationManager.getTranslation(this, "done", R.string.done);
        }
        binding.valueText.setText(nextText);
        updateNavigation();
        busy = false;
    }

    private void updateNavigation() {
        // Without prev/next buttons, rowOne and the divider show only on the last question, where
        // rowFour is hidden, and avatarImage acts as back from the second question on.
        if(currentModel.isEnablePrevNextButton()) {
            binding.rowOne.setVisibility(View.VISIBLE);
        }else {
            if (currentIndex == questions.size() - 1) {
                binding.rowOne.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                binding.rowFour.setVisibility(View.GONE);
            }else {
                binding.divider.setVisibility(View.GONE);
                binding.rowOne.setVisibility(View.GONE);
            }
            if (currentIndex == 0) {
                binding.avatarImage.setVisibility(View.GONE);
            } else {
                binding.avatarImage.setVisibility(View.VISIBLE);
            }
            binding.avatarImage.setOnClickListener(v -> onBackClicked(v));
        }
    }

    private void applyQuestionStyle() {
        int colorResId = R.color.colorPrimaryRipple;
        // Picks the dark ripple color when the app's default night mode is on.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){
            colorResId = R.color.colorPrimaryRippleDark;
        }

        binding.rowOne.setBackgroundColor(ContextCompat.getColor(binding.rowOne.getContext(), colorResId));

        // Fades the question content back in after the fade-out done before each move.
        AppUtils.fadeIn(binding.rowSeven, 600);
        if ("slider".equalsIgnoreCase(currentModel.questionType)) {
            setupSlider();
        } else {
            setupOptionList();
        }
    }

    private void setupOptionList() {
        binding.rowThree.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.VISIBLE);
        final List<AssessmentModel.Option> options = currentModel.getOptions();
        binding.rowSix.removeAllViews();

        // One inflated row per option; its index is stored as the view tag and read back on click.
        for (int i = 0; i < options.size(); i++) {
            View view = LayoutInflater.from(binding.rowSix.getContext()).inflate(R.layout.list_item_options, null);
            TextView tvOption = view.findViewById(R.id.q_option);
            ImageView ivOption = view.findViewById(R.id.image_view_option);
            ImageView tick = view.findViewById(R.id.tick_imageview);
            // An option selected earlier, for example before going back, marks the question
            // answered and shows its tick.
            if (options.get(i).isSelected()) {
                answered = true;
            }
            tick.setVisibility(options.get(i).isSelected() ? View.VISIBLE : View.INVISIBLE);
            tvOption.setText(options.get(i).getContent());
            ivOption.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryPale));
            AppUtils.fadeIn(view, 700);
            view.setTag(i);
            view.setOnClickListener(v -> {
                int pos = (int) v.getTag();
                // Clearing first resets every row's tag to "notSelected", so the branch below runs
                // for the tapped row, even on a repeat tap.
                clearOptionSelections(currentModel.getOptions());
                if (view.getTag(R.string.quiz_image_selected_tag).equals("notSelected")) {
                    trackEvent("AT_OPTION_SELECTED", currentIndex);
                    binding.rowFive.setAlpha(1f);
                    updateNextButtonColor(true);
                    view.setTag(R.string.quiz_image_selected_tag, "selected");
                    tick.setVisibility(View.VISIBLE);
                    // The chosen option's level is copied onto the question model.
                    currentModel.setLevel(currentModel.getOptions().get(pos).getLevel());
                    options.get(pos).setSelected(true);
                    YoYo.with(new PulseScaleAnimator(QuizActivity.this)).repeatMode(ValueAnimator.REVERSE).duration(500).interpolate(new DecelerateInterpolator()).playOn(view);
                }

                // Without prev/next buttons a tap advances at once, except on the last question,
                // where the user must press done.
                if (!busy) {
                    if (!currentModel.isEnablePrevNextButton() && currentIndex != questions.size() - 1) {
                        busy = true;
                        advanceOrSubmit();
                    }
                }
            });
            binding.rowSix.addView(view);

        }
    }

    /**
     * Marks the question answered, hides every tick and unselects every option, matching rows to
     * options by position as setupOptionList builds them.
     */
    private void clearOptionSelections(final List options) {
        answered = true;
        for (int i = 0; i < binding.rowSix.getChildCount(); i++) {

            View v = binding.rowSix.getChildAt(i);
            ImageView iv = v.findViewById(R.id.tick_imageview);
            iv.setVisibility(View.GONE);
            v.setTag(R.string.quiz_image_selected_tag, "notSelected");
            ((AssessmentModel.Option) options.get(i)).setSelected(false);
        }
    }

    private void setupSlider() {
        binding.scrollView.setVisibility(View.GONE);
        binding.rowThree.setVisibility(View.VISIBLE);
        binding.rowTwo.removeAllViews();
        // The old listener is detached first because it captured the previous question's option
        // list, which may differ in size from the new one.
        binding.seekBarTwo.setOnSeekBarChangeListener(null);
        selectedIndex = -1;

        final List<AssessmentModel.Option> options = currentModel.getOptions();

        binding.seekBarTwo.setProgress(0);
        // With max size-1 the progress is the option index directly; 5 options give progress 0 to
        // 4.
        binding.seekBarTwo.setMax(options.size() - 1);
        // Option 0 is applied to the model as the default, so a slider question always has a
        // level.
        showOption(options.get(0));
        binding.rowTwo.setWeightSum(options.size() - 1);

        for (int i = 0; i < options.size(); i++) {
            final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.slider_text, null);
            // Tick labels show the index numbers, not the option text; each has weight 1 and jumps
            // the slider to its index when tapped.
            textView.setText(String.valueOf(i));
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            textView.setLayoutParams(params);
            final int finalI = i;
            textView.setOnClickListener(v -> onTickSelected(finalI, v));
            binding.rowTwo.addView(textView);
            // Remembers which option was stored as selected so it can be restored and later
            // unflagged.
            if (options.get(i).isSelected()) {
                selectedIndex = i;
            }
        }

        binding.seekBarTwo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showOption(options.get(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Restoring after the listener is attached makes showOption run for the stored option.
        if (selectedIndex >= 0) {
            binding.seekBarTwo.setProgress(selectedIndex);
        }
    }

    private void onTickSelected(final int position, final View view) {
        binding.seekBarTwo.setProgress(position);
    }

    /**
     * Index of the option flagged selected when the slider was built, or -1; onNextClicked clears
     * that flag before flagging the new one.
     */
    private int selectedIndex = -1;

    /**
     * Runs on every progress change, so the model's level and selected fields always follow the
     * slider's current position.
     */
    private void showOption(final AssessmentModel.Option option) {
        currentModel.level = option.getLevel();
        currentModel.selected = true;
        binding.footerText.setText(option.getContent());
    }

    private void onPrevClicked(View view) {
        if (!busy && hasPrevious) {
            busy = true;
            moveBackAnimated();
        }
    }

    private void onNextClicked(View view) {
        // For sliders the current position is committed as the one selected option before the busy
        // check; the event's INDEX here is the option position, not the question index.
        if ("slider".equalsIgnoreCase(currentModel.questionType)) {
            List<AssessmentModel.Option> options = currentModel.getOptions();
            if (selectedIndex >= 0) {
                options.get(selectedIndex).setSelected(false);
            }
            int progress = binding.seekBarTwo.getProgress();
            options.get(progress).setSelected(true);
            trackEvent("AT_OPTION_SELECTED", progress);
        }
        if (!busy && answered) {
            busy = true;
            advanceOrSubmit();
        }
    }

    private void advanceOrSubmit() {
        // Content fades for 600 ms and the next question is shown after 700 ms, so the fade
        // finishes first.
        AppUtils.fadeOut(binding.rowSeven, 600);
        if (currentIndex != questions.size() - 1) {
            new Handler().postDelayed(this::moveToNext, 700);
        } else {
            if (fromOnboarding) {
                submitOnboardingAssessment();
            } else {
                // Posts the AssessmentRoot read from the extras to the path from the extras.
                ApiClient.getInstance().getBotApiService().postAssessment(assessmentPath, assessmentRoot).enqueue(new Callback<VideoDataModel>() {
                    @Override
                    public void onResponse(Call<VideoDataModel> call, Response<VideoDataModel> response) {

                        // Only HTTP 200 counts as success; any other code shows a toast and
                        // re-enables the screen.
                        if (response.code() == 200) {
                            Bundle _b = new Bundle();
                            _b.putString("type", assessmentRoot.getType());
                            _b.putString("style", styleName);
                            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("AT_SUBMITTED", _b));
                            // A video URL takes precedence; the full reply is passed along as the
                            // model extra.
                            if (response.body() != null && !TextUtils.isEmpty(response.body().getVideoUrl())) {

                                String videoUrl = response.body().getVideoUrl();
                                String sbUrl = response.body().getSubTitleUrl();
                                Intent intent = new Intent(QuizActivity.this, VideoActivity.class);
                                intent.putExtra("video_url", videoUrl);
                                intent.putExtra("subtitle_url", sbUrl);
                                intent.putExtra("model", (Serializable) response.body());
                                startActivity(intent);

                            } else if (response.body() != null && response.body().getNextScreen() != null) {
                                routeDelayed(null, response.body().getNextScreen(), null);
                            }


                            // The screen closes after either branch, sliding out right to left.
                            finish();
                            overridePendingTransition(R.anim.stay, R.anim.rtl_slide_out);
                        } else {

                            Toast.makeText(QuizActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            restoreAfterFailedSubmit();

                        }

                    }

                    @Override
                    public void onFailure(Call<VideoDataModel> call, Throwable t) {
                        Toast.makeText(QuizActivity.this, R.string.error_request, Toast.LENGTH_SHORT).show();
                        // A network failure also re-enables the screen so done can be pressed
                        // again.
                        restoreAfterFailedSubmit();

                    }
                });

            }
        }
    }

    /**
     * Requires onboardingScreen to be set, since it is read without a null check; type,
     * assessment_type and userResponse are added only when present, assessment_data always.
     */
    private void submitOnboardingAssessment() {

        Map<String, Object> postAssessmentModel = new HashMap<>();
        if (type != null) {

            postAssessmentModel.put("type", type);
        }
        if (assessmentPath != null) {
            postAssessmentModel.put("assessment_type", assessmentPath);
        }
        if (onboardingScreen.getUserResponse() != null) {
            postAssessmentModel.put("userResponse", onboardingScreen.getUserResponse());
        }
        postAssessmentModel.put("assessment_data", onboardingScreen.getAssessmentData());

        ApiClient.getInstance().getBotApiService().postOnboardingAssessment(postAssessmentModel).enqueue(new Callback<UserModel.ConversionResponse>() {
            @Override
            public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null && !TextUtils.isEmpty(response.body().getNextScreenType())) {
                        // The next screen type is routed with the onboarding screen passed along.
                        routeDelayed(null, response.body().getNextScreenType(), onboardingScreen);
                    }
                } else {
                    // A non-200 reply re-enables the screen so done can be pressed again.
                    restoreAfterFailedSubmit();
                }
            }

            @Override
            public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                Toast.makeText(QuizActivity.this, R.string.error_request, Toast.LENGTH_SHORT).show();
                restoreAfterFailedSubmit();
            }
        });
    }

    /**
     * Clears busy and fades the content back in, undoing the fade-out from advanceOrSubmit.
     */
    private void restoreAfterFailedSubmit() {
        busy = false;
        AppUtils.fadeIn(binding.rowSeven, 600);
    }

    private void moveToNext() {
        moveToIndex(currentIndex + 1);
    }

    private void moveBackAnimated() {
        // Uses the same 600 ms fade and 700 ms delay as moving forward.
        if (hasPrevious && currentIndex != 0) {
            AppUtils.fadeOut(binding.rowSeven, 600);
            new Handler().postDelayed(this::moveToPrevious, 700);
        }
    }

    private void moveToPrevious() {
        moveToIndex(currentIndex - 1);
    }

    private void moveToIndex(int ind) {
        // currentIndex is set before showQuestion because updateNavigation and
        // updateNextButtonColor read it.
        currentIndex = ind;
        showQuestion(ind);
    }

    private void animateProgress(final SeekBar bar, int nextPosition, int currentPosition) {
        // For example moving from the second to the third question animates 20 to 30 over 200 ms.
        ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", currentPosition * 10, nextPosition * 10);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
    }


    @Override
    protected void retryRequest() {

    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never leaves this screen; on the first question it only
        // shows a toast.
        if (!busy) {
            if (hasPrevious) {
                busy = true;
                moveBackAnimated();
            } else {
                showCompleteToast();
            }
        }
        // Logged on every back press, even when the press is ignored while busy.
        trackEvent("AT_BACK_CLICKED", currentIndex);

    }

    private void showCompleteToast() {
        // Cancelling the previous toast keeps repeated presses from queuing toasts.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), TranslationManager.getTranslation(this, "complete_assessment", R.string.complete_assessment), Toast.LENGTH_SHORT);
        toast.show();
    }

    private void trackEvent(String eventName, int index) {
        Bundle bundle = new Bundle();
        // The type extra wins over the root's type, matching the AT_OPENED event.
        if (type != null) {
            bundle.putString("type", type);
        } else if (assessmentRoot != null) {
            bundle.putString("type", assessmentRoot.getType());
        }
        bundle.putString("style", styleName);
        bundle.putInt("INDEX", index);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(eventName, bundle));
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void updateNextButtonColor(boolean answered) {
        // The success color marks the final question once it has an answer; every other state uses
        // the primary text color.
        if (currentIndex == questions.size() - 1 && answered) {
            AppUtils.setTintColor(binding.arrowIcon.getContext(), binding.arrowIcon, R.color.success);
            binding.valueText.setTextColor(getResources().getColor(R.color.success));
        } else {
            AppUtils.setTintColor(binding.arrowIcon.getContext(), binding.arrowIcon, R.color.primaryTextColor);
            binding.valueText.setTextColor(getResources().getColor(R.color.primaryTextColor));
        }
    }

    private void showFooter(AssessmentRoot assessmentRoot) {
        // The hint is shown only for a non-empty footer; otherwise its visibility is left as it
        // was.
        if (assessmentRoot != null && !TextUtils.isEmpty(assessmentRoot.getFooter())) {
            // has footer so show
            binding.hintText.setVisibility(View.VISIBLE);
            binding.hintText.setText(assessmentRoot.getFooter());
        }

    }
}
