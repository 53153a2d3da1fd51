/*
 * Shows a server-defined list of assessment items, lets the user mark the ones that apply and then
 * rate each, and returns every item's state as JSON to the caller. onCreate starts one of two
 * asynchronous loads. A response typed "single" and every usable onboarding response are handed to
 * QuizActivity under request code 946, and its result is passed straight back. Otherwise
 * splitModels partitions the items and displayQuestions renders a stage. The next button's two
 * tags, a Boolean plus a stage string under assessment_state_tag, drive continueClickListener from
 * selection to remaining items to per-item levels, while adapter callbacks enable or disable the
 * button.
 */
package bot.touchkin.ui.assessment;

import app.api.ApiClient;

import app.base.BillingBaseActivity;

import app.adapters.AssessmentAdapter2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.AssessmentModel;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.UserModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.layoututils.CustomScrollingLLManager;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main UI activity for Assessment screen.
 */
public class AssessmentActivity extends BillingBaseActivity implements AssessmentAdapter2.AssessmentListener {


    private RecyclerView recyclerView;
    private TextView nextButton;
    private TextView headerText;
    private TextView subheaderText;

    /**
     * Replaced on every displayQuestions call; onSingleSelect refreshes it, so it relies on
     * displayQuestions having run first.
     */
    private AssessmentAdapter2 adapter;
    /**
     * Full server list; selection flags are changed in place, and finishWithResults serializes the
     * whole list.
     */
    private List<AssessmentModel> assessmentModels;
    private CustomScrollingLLManager layoutManager;

    /**
     * Both lists are filled by splitModels; continueClickListener later rebuilds selectedModels
     * from the items that are both selected and applicable.
     */
    private List<AssessmentModel> selectedModels = new ArrayList<>();
    private List<AssessmentModel> remainingModels = new ArrayList<>();

    /**
     * Stage strings stored on the next button: objectTag when pre-selected items are shown first,
     * notSelectedTag after moving on to the remaining items, fullListTag when the whole list is
     * shown.
     */
    private String objectTag = "OBJECT_TAG";
    private String fullListTag = "FULL_LIST";
    private String notSelectedTag = "NOT_SELECTED";
    private String assessmentPath;
    /**
     * Only a failed or unusable assessment load sets this to true. Until then onBackPressed refuses to leave.
     */
    private boolean canExit = false;
    private boolean dataLoaded = false;
    private String defaultHeader = "Have any of these applied to you over the last week";
    private String issueHeader = "Have any of these now become an issue over the past week?";
    private String appliedHeader = "Which of these still applied to you over the last week?";
    private String defaultSubheader = "";
    private String appliedSubheader = "";
    private String issueSubheader = "";
    private String selectedCountFormat = "You selected %d symptoms.\nTo what extent did these apply to you in the last week?";
    /**
     * Millisecond timestamps, as strings, appended at each stage change and at finish, then
     * returned under "checkpoints".
     */
    ArrayList checkpoints = new ArrayList();
    private String type;
    private boolean fromOnboarding;
    /**
     * Set when the first item has null options; the selection stage then finishes directly instead
     * of moving to the level stage.
     */
    private boolean noOptions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);
        ChatApplication.logEventByName("AT_OPENED");

        // The same path is the API path and is returned under the "type" result extra.
        assessmentPath = getIntent().getStringExtra("path");
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        if (getIntent().hasExtra("from_onb")) {
            fromOnboarding = getIntent().getExtras().getBoolean("from_onb");
        }

        nextButton = findViewById(R.id.btn_continue);
        headerText = findViewById(R.id.header_txt);
        subheaderText = findViewById(R.id.sub_header_txt);
        // The Boolean tag false means nothing is chosen yet; continueClickListener reads it before
        // advancing.
        nextButton.setTag(false);
        nextButton.setBackgroundResource(R.drawable.ripple_drawable_disabled);
        nextButton.setTextColor(getResources().getColor(R.color.disabled_text));

        recyclerView = findViewById(R.id.questions_result);
        layoutManager = new CustomScrollingLLManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The onboarding load is keyed by type, the normal load by path.
        if (fromOnboarding) {
            loadOnboardingAssessment();
        } else {
            loadAssessment();
        }

        // The window starts white while loading and switches to the assessment background once a
        // list arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setBackgroundDrawableResource(R.color.white);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.white));
        }
    }

    /**
     * Load common assessment.
     */
    private void loadAssessment() {
        Call<AssessmentRoot> call = ApiClient.getInstance().getBotApiService().getAssessment(assessmentPath);
        call.enqueue(new Callback<AssessmentRoot>() {
            @Override
            public void onResponse(Call<AssessmentRoot> call, Response<AssessmentRoot> response) {
                Logger.log("responseAB", "" + new Gson().toJson(response.body()));
                // Only HTTP 200 proceeds; any other code or a network failure sets canExit so back
                // can leave.
                if (response.code() == 200) {
                    // A single-type assessment goes to QuizActivity, and the return keeps this
                    // screen from rendering the list; the result arrives through onActivityResult.
                    if (response.body() != null && !TextUtils.isEmpty(response.body().getAssessmentType())
                            && response.body().getAssessmentType().equals("single")) {
                        Intent intent = new Intent(AssessmentActivity.this, QuizActivity.class);
                        intent.putExtra("path", assessmentPath);
                        intent.putExtra("ASSESSMENT_MODEL", (Serializable) response.body());
                        startActivityForResult(intent, 946);
                        overridePendingTransition(0,0);
                        return;
                    }
                    // A null body, an empty list (get(0) throws) or an error while splitting is
                    // caught and only sets canExit, leaving the list unshown.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setBackgroundDrawableResource(R.color.assessment_background);
                            getWindow().setStatusBarColor(ContextCompat.getColor(AssessmentActivity.this,R.color.assessment_background));
                        }
                        findViewById(R.id.panel_loading).setVisibility(View.GONE);
                        assessmentModels = response.body().getAssessmentModel();
                        // Only the first item is checked to decide noOptions.
                        if (assessmentModels.get(0).getOptions() == null) {
                            noOptions = true;
                        }
                        // Must run before splitModels, because displayQuestions reads these header
                        // fields.
                        applyHeaderStrings(response.body());
                        splitModels();
                    } catch (Exception e) {
                        canExit = true;
                    }
                } else {
                    canExit = true;
                }
            }

            @Override
            public void onFailure(Call<AssessmentRoot> call, Throwable t) {
                Logger.log("API", "Fails " + assessmentPath);
                canExit = true;
            }
        });
    }

    /**
     * Load assessment for onboarding stage.
     */
    private void loadOnboardingAssessment() {
        Call<UserModel.OnboardingScreen> call = ApiClient.getInstance().getBotApiService().getOnBoardingScreen(type);
        call.enqueue(new Callback<UserModel.OnboardingScreen>() {
            @Override
            public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                if (response.code() == 200) {
                    // A 200 response without assessment data is treated like a failure.
                    if (response.body() == null || response.body().getAssessmentData() == null) {
                        canExit = true;
                        return;
                    }
                    Intent intent = new Intent(AssessmentActivity.this, QuizActivity.class);
                    intent.putExtra("path", assessmentPath);
                    intent.putExtra("type", type);
                    intent.putExtra("from_onb", fromOnboarding);
                    intent.putExtra("onboarding_assessment", (Serializable) response.body());
                    startActivityForResult(intent, 946);
                    overridePendingTransition(0,0);
                } else {
                    canExit = true;
                }
            }

            @Override
            public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                Logger.log("API", "Call Failed " + t.getMessage());
                canExit = true;
            }
        });
    }

    /**
     * Scrolls to the next item and enables the button once every selected symptom has a level.
     */
    @Override
    public void onOptionSelected(final int index) {

        // Waits 200 ms before scrolling, then moves to the row after the tapped one; a tap on row
        // 2 scrolls to row 3.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToItem(recyclerView, index + 1);
            }
        }, 200);
        // Enables only when no selected item still has level -1; levels 2, 0, -1 keep it as it
        // was. This branch never disables the button.
        boolean enable = true;
        for (AssessmentModel model : selectedModels) {
            if (model.getLevel() == -1) {
                enable = false;
                break;
            }
        }

        if (enable) {
            nextButton.setBackgroundResource(R.drawable.ripple_drawable_two);
            nextButton.setTextColor(getResources().getColor(R.color.actionbar_color));
        }
        if (enable) {
            // Does not read the tags: it clears non-applicable items and finishes.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (AssessmentModel assessmentModel : assessmentModels) {
                        if (!assessmentModel.isApplicable()) {
                            assessmentModel.setSelected(false);
                        }
                    }
                    finishWithResults();
                }
            });
        }
    }

    @Override
    public void onMultiSelect(AssessmentModel model) {

    }

    @Override
    public void onAddCustom(AssessmentModel model) {

    }

    /**
     * Callback method when user chooses a symptom.
     */
    @Override
    public void onSingleSelect(AssessmentModel model) {

        // Three cases: selecting a non-applicable item clears the others in the current list;
        // selecting an applicable item clears every non-applicable one; a deselection keeps the
        // button enabled only while any item stays selected.
        boolean enable = true;
        if (!model.isApplicable() && model.getSelected()) {
            deselectOthers(model);
        } else if (model.getSelected()) {
            for (AssessmentModel assessmentModel : assessmentModels) {
                if (!assessmentModel.isApplicable()) {
                    assessmentModel.setSelected(false);
                }
            }
        } else {
            enable = hasSelectedModels();
        }
        if (enable) {
            nextButton.setBackgroundResource(R.drawable.ripple_drawable_two);
            nextButton.setTextColor(getResources().getColor(R.color.actionbar_color));
            // Tag true lets continueClickListener get past its toast check.
            nextButton.setTag(true);
            // With options, the next tap goes to the level stage; without options it finishes at
            // once.
            if (!noOptions) {
                nextButton.setOnClickListener(continueClickListener);
            } else {
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (AssessmentModel assessmentModel : assessmentModels) {
                            if (!assessmentModel.isApplicable()) {
                                assessmentModel.setSelected(false);
                            }
                        }
                        finishWithResults();
                    }
                });
            }
        } else {
            nextButton.setBackgroundResource(R.drawable.ripple_drawable_disabled);
            nextButton.setTextColor(getResources().getColor(R.color.disabled_text));
            nextButton.setOnClickListener(null);
        }
        // Full refresh, since other rows' selection may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Check if some of the symptoms are already selected.
     */
    boolean hasSelectedModels() {
        // Scans the whole list, not just the stage on screen.
        for (AssessmentModel model : assessmentModels) {
            if (model.getSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deselects every other symptom in the current list, or disables the button when nothing is selected.
     */
    public void deselectOthers(AssessmentModel currentModel) {
        if (currentModel.getSelected()) {
            // The list to clear depends on useSecondaryHeader: selectedModels when it is set,
            // otherwise remainingModels. Items are matched by getIndex, not by reference.
            List<AssessmentModel> models = useSecondaryHeader ? selectedModels : remainingModels;
            for (AssessmentModel model : models) {
                if (model.getIndex() != currentModel.getIndex()) {
                    model.setSelected(false);
                }
            }
        } else {
            nextButton.setBackgroundResource(R.drawable.ripple_drawable_disabled);
            nextButton.setTextColor(getResources().getColor(R.color.disabled_text));
            nextButton.setOnClickListener(null);
        }
    }

    /**
     * Shows the content of assessment.
     */
    void showContent() {
        // Fades in from transparent over one second.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        findViewById(R.id.content_layout).startAnimation(animation);
        findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content of assessment.
     */
    void hideContent() {
        // Fades out over 500 ms; finishWithResults waits 1500 ms, longer than this.
        Animation animation = new AlphaAnimation(0.1f, 0.0f);
        animation.setDuration(500);
        findViewById(R.id.content_layout).startAnimation(animation);
        findViewById(R.id.content_layout).setVisibility(View.INVISIBLE);
    }

    /**
     * hasSelection is set when the server pre-selects applicable items; useSecondaryHeader is set
     * when the only remaining item is non-applicable.
     */
    boolean hasSelection = false;
    boolean useSecondaryHeader = false;
    /**
     * Listener fires when next button is clicked. Moves user to view remaining symptoms.
     */
    View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes splitModels has already stored a stage string.
            String currentTag = (String)v.getTag(R.string.assessment_state_tag);
            // From the pre-selected stage, shows the remaining items under the issue header and
            // resets the button to a disabled look with tag false. The listener stays attached, so
            // a tap shows the toast until a selection sets the tag to true.
            if (currentTag.equals(objectTag)) {
                nextButton.setTag(R.string.assessment_state_tag, notSelectedTag);
                displayQuestions(remainingModels, issueHeader, issueSubheader, false);
                nextButton.setTag(false);
                nextButton.setBackgroundResource(R.drawable.ripple_drawable_disabled);
                nextButton.setTextColor(getResources().getColor(R.color.disabled_text));
                checkpoints.add(String.valueOf(System.currentTimeMillis()));
            } else {
                if ((boolean)v.getTag()) {
                    // A 300 ms delay before switching to the level stage.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showContent();
                            dataLoaded = true;

                            // Rebuilt from the whole list; if the user chose only a non-applicable
                            // item, the list is empty and the screen finishes.
                            selectedModels.clear();
                            for (AssessmentModel model : assessmentModels) {
                                if (model.getSelected() && model.isApplicable()) {
                                    selectedModels.add(model);
                                }
                            }
                            if (selectedModels.size() == 0) {
                                finishWithResults();
                            } else {
                                checkpoints.add(String.valueOf(System.currentTimeMillis()));
                                nextButton.setBackgroundResource(R.drawable.ripple_drawable_disabled);
                                nextButton.setTextColor(getResources().getColor(R.color.disabled_text));
                                AssessmentAdapter2 optionAdapter = new AssessmentAdapter2(selectedModels, AssessmentActivity.this, AssessmentAdapter2.AssessmentType.TYPE_OPTION);
                                recyclerView.setAdapter(optionAdapter);
                                // With 4 items selected, the default format gives "You selected 4
                                // symptoms." followed by the question.
                                headerText.setText(String.format(selectedCountFormat, selectedModels.size()));

                                // remove the click listener;
                                nextButton.setOnClickListener(null);
                                // The sub header is hidden for the level stage.
                                subheaderText.setVisibility(View.GONE);
                            }
                        }
                    }, 300);
                } else {
                    Toast.makeText(AssessmentActivity.this, "Please select something", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Split models into two list.
     */
    void splitModels() {
        // A selected non-applicable item stops the loop at once, with hasSelection false, so later
        // items join neither list. Selected applicable items move to selectedModels with their
        // flags cleared, and the rest go to remainingModels.
        for (AssessmentModel model : assessmentModels) {
            if (model.getSelected() && !model.isApplicable()) {
                hasSelection = false;
                model.setSelected(false);
                break;
            } else if (model.getSelected()) {
                model.setSelected(false);
                selectedModels.add(model);
                hasSelection = true;
            } else {
                remainingModels.add(model);
            }

        }
        // When the only unselected item is non-applicable, the whole list is shown under the
        // applied header and sub header.
        if (remainingModels.size() == 1 && !remainingModels.get(0).isApplicable()) {
            hasSelection = false;
            useSecondaryHeader = true;
        }
        // If the server pre-selects A and B and leaves C and D, this shows A and B with levels and
        // the applied header, and the button starts enabled in stage objectTag.
        displayQuestions(hasSelection ? selectedModels : assessmentModels,
                !hasSelection && !useSecondaryHeader ? defaultHeader : appliedHeader,
                        useSecondaryHeader ? appliedSubheader : defaultSubheader, hasSelection);
        nextButton.setTag(R.string.assessment_state_tag, hasSelection ? objectTag : fullListTag);
        if (hasSelection) {
            nextButton.setBackgroundResource(R.drawable.ripple_drawable_two);
            nextButton.setTextColor(getResources().getColor(R.color.actionbar_color));
            nextButton.setTag(true);
            nextButton.setOnClickListener(continueClickListener);
        }
        // First checkpoint, taken when the first stage appears.
        checkpoints.add(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Display loaded assessments to the user.
     */
    void displayQuestions(List data, String headerTxt, String subheaderTxt, boolean showLevel) {
        showContent();
        // A new adapter on each call, with showLevel passed through.
        adapter = new AssessmentAdapter2(data, this, AssessmentAdapter2.AssessmentType.TYPE_QUESTION, showLevel);
        recyclerView.setAdapter(adapter);
        headerText.setText(headerTxt);
        // An empty sub header hides the view instead of showing blank text.
        if (!TextUtils.isEmpty(subheaderTxt)) {
            subheaderText.setText(subheaderTxt);
            subheaderText.setVisibility(View.VISIBLE);
        } else {
            subheaderText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the answers to the calling screen.
     */
    void finishWithResults() {
        ChatApplication.logEventByName("AT_SUBMITTED");
        checkpoints.add(String.valueOf(System.currentTimeMillis()));
        hideContent();
        // The 1500 ms wait lets the fade-out play before the result is delivered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // Every item is sent, not only selected ones, with its flags as they were left.
                intent.putExtra("data", new Gson().toJson(assessmentModels));
                intent.putExtra("type", assessmentPath);
                intent.putStringArrayListExtra("checkpoints", checkpoints);

                // freeUpgrade is passed back as true whenever the launching intent had it.
                if (getIntent().hasExtra("freeUpgrade")) {
                    intent.putExtra("freeUpgrade", true);
                }
                AssessmentActivity.this.setResult(RESULT_OK, intent);
                AssessmentActivity.this.finish();
            }
        }, 1500);
    }

    /**
     * Each default is replaced only by a non-empty server string.
     */
    private void applyHeaderStrings(AssessmentRoot response) {
        if (!TextUtils.isEmpty(response.getheaderZero())) {
            defaultHeader = response.getheaderZero();
        }

        if (!TextUtils.isEmpty(response.getheaderOne())) {
            appliedHeader = response.getheaderOne();
        }

        if (!TextUtils.isEmpty(response.getheaderTwo())) {
            issueHeader = response.getheaderTwo();
        }

        if (!TextUtils.isEmpty(response.getheaderThree())) {
            selectedCountFormat = response.getheaderThree();
            // "You picked <selected> items" becomes "You picked %d items", which String.format
            // fills with the count later.
            selectedCountFormat = selectedCountFormat.replace("<selected>", "%d");
        }

        if (!TextUtils.isEmpty(response.getSubheaderZero())) {
            defaultSubheader = response.getSubheaderZero();
        }

        if (!TextUtils.isEmpty(response.getSubheaderTwo())) {
            issueSubheader = response.getSubheaderTwo();
        }
        if (!TextUtils.isEmpty(response.getSubheaderOne())) {
            appliedSubheader = response.getSubheaderOne();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 946 is used only for QuizActivity; its result code and data are passed on
        // unchanged, and the screen closes even when cancelled.
        if (requestCode == 946) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only once a load has failed or was unusable; otherwise it logs the attempt
        // and shows a toast.
        if (canExit) {
            super.onBackPressed();
        } else {
            ChatApplication.logEventByName("AT_ABORT_ATTEMPTED");
            Toast.makeText(this, TranslationManager.getTranslation(this, "complete_assessment", R.string.complete_assessment), Toast.LENGTH_SHORT).show();
        }
    }
}
