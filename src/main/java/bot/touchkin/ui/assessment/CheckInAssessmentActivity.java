/*
 * Shows an assessment as a selectable list, preceded by the recent conversation passed in, and
 * returns the user's choices to the caller as an activity result. loadAssessment reads the
 * AssessmentRoot from the intent and fills the headers, and setupAdapter puts the conversation
 * rows in front of the assessment items before binding the list. onItemClicked keeps the selection
 * rules between the special actions, adding the root's "more" models to the shared list or
 * removing them as toggles change. submitResult joins the selected questions into one sentence,
 * puts it with the JSON of every model into the result intent, and fades out before finishing.
 */
package bot.touchkin.ui.assessment;

import app.adapters.AssessmentAdapter;
import app.base.BillingBaseActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import bot.touchkin.R;
import bot.touchkin.model.AssessmentModel;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.Content;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.dialogs.RetryDialog;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.layoututils.CustomScrollingLLManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives item clicks and custom-entry requests from the adapter, and retry requests from
 * RetryDialog, which reload the assessment.
 */
public class CheckInAssessmentActivity extends BillingBaseActivity implements AssessmentAdapter.AssessmentListener, RetryDialog.OnRetryListener {

    private TextView headerText, subheaderText, doneButton;

    private ImageView backButton;
    private RecyclerView assessmentList;
    private AssessmentAdapter adapter;
    private AssessmentRoot assessmentRoot;
    /**
     * Working list behind the adapter: conversation rows first, then assessment models, with the
     * "more" models appended or removed at runtime.
     */
    private List assessmentModels;

    /**
     * Millisecond timestamps as strings, one added on each load and one on submit, returned under
     * "checkpoints".
     */
    ArrayList checkpoints = new ArrayList<>();
    private CustomScrollingLLManager layoutManager;
    /**
     * Last clicked unselect_all item, kept so that picking a regular item can clear it again.
     */
    AssessmentModel unselectAllModel;

    private View.OnClickListener doneClickListener = v -> onDoneClicked(v);

    /**
     * Set in setupAdapter when any model has the anything_else action; it gates the extra
     * deselection pass in onItemClicked.
     */
    private boolean hasAnythingElse = false;

    /**
     * Asks for free text in a dialog that cannot be dismissed by tapping outside. Save writes the
     * text into the clicked item as its question and selects it, and Cancel only closes the
     * dialog. Any exception while building it shows a short toast instead of crashing.
     */
    private void showCustomDialog(AssessmentModel clicked) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setTitle("Add Custom…");
            builder.setCancelable(false);

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            final EditText input = new EditText(this);
            input.setHint("Type…");
            input.setGravity(Gravity.CENTER);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                input.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorPrimary));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // These margins are raw pixels, not dp, so the spacing changes with screen density.
            params.setMargins(50, 50, 50, 5);

            input.setGravity(Gravity.RIGHT);
            input.setLayoutParams(params);
            layout.addView(input);

            builder.setView(layout);

            // Set up the buttons
            builder.setPositiveButton("Save", (dialog, which) -> saveCustomAnswer(clicked, input, dialog, which));
            builder.setNegativeButton("Cancel", (dialog, which) -> dismissDialog(dialog, which));

            builder.show();
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
    }

    private void saveCustomAnswer(AssessmentModel clicked, EditText input, DialogInterface dialog, int which) {
        clicked.setQuestion(input.getText().toString());
        clicked.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    private void onDoneClicked(View v) {
        submitResult();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onScrollToCustomRequested() {
        // Waits 100 ms so the scroll runs after the list has laid out the change that triggered
        // it.
        assessmentList.postDelayed(() -> scrollToCustomItem(), 100);
    }

    /**
     * Scrolls so the row just above each add_custom item sits 20 px from the top; with several
     * such items the last one wins, since each match scrolls again.
     */
    private void scrollToCustomItem() {
        int index = 0;
        for (AssessmentModel model : (List<AssessmentModel>) assessmentModels) {
            String action = model.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("add_custom")) {
                layoutManager.scrollToPositionWithOffset(index - 1, 20);
            }
            index = index + 1;
        }
    }

    /**
     * Keeps the root for later lookups of its "more" models, type and header, then builds the
     * adapter.
     */
    private void setAssessmentRoot(AssessmentRoot assessment) {
        assessmentRoot = assessment;
        assessmentModels = assessmentRoot.getAssessmentModel();
        setupAdapter(assessment.getAssessmentModel());
    }

    private void showHeaders(AssessmentRoot assessment) {
        if (!TextUtils.isEmpty(assessment.getheaderZero())) {
            headerText.setText(assessment.getheaderZero());
        }
        if (!TextUtils.isEmpty(assessment.getSubheaderZero())) {
            subheaderText.setText(assessment.getSubheaderZero());
        }
    }

    /**
     * Does not call super, so both the system back key and the back icon only show a toast; the
     * screen closes through submitResult.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, TranslationManager.getTranslation(this, "complete_assessment", R.string.complete_assessment), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_assessment_view);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorDivider));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_background));
        doneButton = findViewById(R.id.doneButton);
        headerText = findViewById(R.id.toolbarTitle);
        subheaderText = findViewById(R.id.subtitle);

        backButton = findViewById(R.id.back_icon);
        backButton.setOnClickListener(view -> onBackClicked(view));
        assessmentList = findViewById(R.id.assessment_list);
        layoutManager = new CustomScrollingLLManager(this, RecyclerView.VERTICAL, false);
        assessmentList.setLayoutManager(layoutManager);

        doneButton.setOnClickListener(doneClickListener);
        // Runs after the views and layout manager are set, since it fills the headers and binds
        // the adapter.
        loadAssessment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Aligns the target row with the top of the list; -1 is LinearSmoothScroller's SNAP_TO_START
     * value.
     */
    private class SmoothScroller extends LinearSmoothScroller {
        public SmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    }

    /**
     * Reveals the content box with a 1 ms alpha change after a 100 ms offset. One second after
     * that, it smooth-scrolls toward position assessmentModels.size(), moving the list toward its
     * end past the conversation rows.
     */
    void fadeIn() {
        Animation animation1 = new AlphaAnimation(0.1f, 1.0f);
        animation1.setStartOffset(100);
        animation1.setDuration(1);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CheckInAssessmentActivity.SmoothScroller smoothScroller = new CheckInAssessmentActivity.SmoothScroller(CheckInAssessmentActivity.this);
                        smoothScroller.setTargetPosition(assessmentModels.size());
                        layoutManager.startSmoothScroll(smoothScroller);
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        findViewById(R.id.statrtBox).startAnimation(animation1);
        findViewById(R.id.statrtBox).setVisibility(View.VISIBLE);
    }

    /**
     * Fades the box out over 250 ms; only when the fade ends is the box hidden and the activity
     * finished, with the exit transition suppressed.
     */
    void fadeOutAndFinish() {
        Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(250);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.statrtBox).setVisibility(View.INVISIBLE);
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        findViewById(R.id.statrtBox).startAnimation(animation1);
    }

    /**
     * Resets each model's level to -1 and notes whether an anything_else item exists before
     * binding. The conversation list is reversed in place and each message is inserted at index 0,
     * so the original order is kept: [A, B, C] becomes [C, B, A], and inserting C, then B, then A
     * at the front yields A, B, C ahead of the assessment items.
     */
    void setupAdapter(List assessmentModels) {

        for (AssessmentModel assessmentModel : (List<AssessmentModel>) assessmentModels) {
            assessmentModel.setLevel(-1);
            if (assessmentModel.getAction().equals("anything_else")) {
                hasAnythingElse = true;
            }
        }

        // getExtras() is taken as non-null here; loadAssessment calls this only after finding the
        // AssessmentData extra.
        ArrayList<Content> conversation = (ArrayList<Content>) getIntent().getExtras().getSerializable("ExtraData");
        if (conversation != null) {
            Collections.reverse(conversation);
            for (Content message : conversation) {
                AssessmentModel temp = new AssessmentModel();
                // Messages from the current user become "right" rows that also keep their content
                // type; all others become "left" rows.
                if (message.isCurrentUser()) {
                    temp.setAction("right");
                    assessmentModels.add(0, temp);
                    temp.setLongQuestion(message.getValue());
                    temp.setType(message.getType());
                } else {
                    temp.setAction("left");
                    temp.setLongQuestion(message.getValue());
                    assessmentModels.add(0, temp);
                }
                temp.isLast = message.isLast();
                temp.isFirst = message.isFirst();
                temp.setSignature(message.getSignature());
            }
        }
        adapter = new AssessmentAdapter(assessmentModels, this);
        assessmentList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The whole build runs in one try block; on any exception it is logged and the activity stays
     * open with no result set.
     */
    void submitResult() {
        checkpoints.add(String.valueOf(System.currentTimeMillis()));
        JSONObject result = new JSONObject();
        try {
            // Lets the adapter commit its pending selection and hand over the models it created,
            // which are appended before the text is built.
            adapter.finalizeSelection();
            assessmentModels.addAll(adapter.getExtraModels());
            // The "more" models are appended unless every one is already present, as judged by
            // AssessmentModel's equals and hashCode.
            if (!new HashSet<AssessmentModel>(assessmentModels).containsAll(assessmentRoot.getMoreAssessmentModel())) {
                assessmentModels.addAll(assessmentRoot.getMoreAssessmentModel());
            }
            String finalString = "";
            for (AssessmentModel model :
                    (List<AssessmentModel>) assessmentModels) {
                // Rows with an empty action and show_more toggles are skipped even when selected.
                boolean toContinue = TextUtils.isEmpty(model.getAction()) || model.getAction().equals("show_more");
                if (model.selected && !TextUtils.isEmpty(model.getQuestion()) && !toContinue) {
                    finalString = finalString.concat(model.getQuestion()).concat(", ");
                }
            }
            // Example: "sleep, work, family, " loses its trailing ", " to the regex, and its last
            // comma becomes " and", giving "sleep, work and family". The first letter is then
            // capitalized: "Sleep, work and family". One item gives "Sleep", and none gives
            // "Nothing in particular". The last comma is searched across the whole string,
            // including any comma inside a question's own text.
            if (!TextUtils.isEmpty(finalString)) {
                finalString = finalString.replaceAll(", $", "");

                // turn the last comma into " and"
                int lastIndex = finalString.lastIndexOf(",");
                if (lastIndex > -1) {
                    finalString = finalString.substring(0, lastIndex) + " and" + finalString.substring(lastIndex + 1);
                }
                finalString = finalString.substring(0, 1).toUpperCase() + finalString.substring(1);
            } else {
                finalString = "Nothing in particular";
            }
            Logger.log("finalText", finalString);

            // The caller receives every model as Gson JSON, the sentence, the assessment type, the
            // first header, the checkpoints, and the freeUpgrade flag when the launching intent
            // had it.
            Intent intent = new Intent();
            intent.putExtra("data", new Gson().toJson(assessmentModels));
            intent.putExtra("message_text", finalString);
            intent.putExtra("type", assessmentRoot.getType());
            intent.putExtra("wysa_message", assessmentRoot.getheaderZero());
            intent.putStringArrayListExtra("checkpoints", checkpoints);
            if (getIntent().hasExtra("freeUpgrade")) {
                intent.putExtra("freeUpgrade", true);
            }
            setResult(RESULT_OK, intent);
            fadeOutAndFinish();
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Reads the AssessmentRoot from the AssessmentData extra; if it is absent, assessmentRoot
     * keeps its previous value before the headers are shown. Each call also records a timestamp
     * and replays the fade-in.
     */
    void loadAssessment() {

        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("AssessmentData") != null) {
            AssessmentRoot assessment = (AssessmentRoot) getIntent().getExtras().getSerializable("AssessmentData");
            if (assessment != null) {
                setAssessmentRoot(assessment);
            }
        }
        showHeaders(assessmentRoot);
        checkpoints.add(String.valueOf(System.currentTimeMillis()));
        fadeIn();

    }

    @Override
    public void onAddCustom(AssessmentModel model) {
        showCustomDialog(model);
    }

    /**
     * Applies the selection rules by action, then redraws the whole list. A selected add_custom
     * item opens the dialog only while its text is still "Custom", and it returns before the
     * redraw. show_more and anything_else add the "more" models when selected and remove them when
     * not. unselect_all clears every base item except the "more" models and anything_else, then
     * selects itself. Any other base item clears the remembered unselect_all item.
     */
    @Override
    public void onItemClicked(AssessmentModel clicked) {
        String action = clicked.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("add_custom") && clicked.getSelected()) {
                if (clicked.getQuestion().equals("Custom")) {
                    showCustomDialog(clicked);
                }
                return;
            } else if (action.equals("show_more") || action.equals("anything_else")) {
                if (clicked.selected) {
                    assessmentModels.addAll(assessmentRoot.getMoreAssessmentModel());
                } else {
                    assessmentModels.removeAll(assessmentRoot.getMoreAssessmentModel());
                }
            } else if (action.equals("unselect_all")) {
                unselectAllModel = clicked;
                for (AssessmentModel model : assessmentRoot.getAssessmentModel()) {
                    if (assessmentRoot.getMoreAssessmentModel().contains(model) || model.getAction().equals("anything_else")) {
                        continue;
                    }
                    model.selected = false;
                }
                clicked.selected = true;
            } else if (!assessmentRoot.getMoreAssessmentModel().contains(clicked)) {
                if (unselectAllModel != null) {
                    unselectAllModel.selected = false;
                }
            }
        }

        // Skipped for anything_else, unselect_all and "more" items. The scan stops at the
        // anything_else row and looks only at the rows before it. If none of those is selected,
        // anything_else is cleared, any "-" in the clicked question becomes "+", and the "more"
        // models leave the list.
        if (hasAnythingElse && (!action.equals("anything_else") && !action.equals("unselect_all")) && !assessmentRoot.getMoreAssessmentModel().contains(clicked)) {
            AssessmentModel anythingElse = new AssessmentModel();
            boolean hasAnythingElseChecked = false;
            for (AssessmentModel model : (List<AssessmentModel>) assessmentModels) {
                if (model.getAction().equals("anything_else")) {
                    anythingElse = model;
                    break;
                }
                if (model.selected) {
                    hasAnythingElseChecked = true;
                }
            }
            if (!hasAnythingElseChecked) {
                if (anythingElse.selected) {
                    anythingElse.selected = false;
                    String question = clicked.getQuestion();
                    clicked.setQuestion(question.replace("-", "+"));
                }
                assessmentModels.removeAll(assessmentRoot.getMoreAssessmentModel());

            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetry() {
        loadAssessment();
    }
}
