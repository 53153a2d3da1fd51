/*
 * Runs the security-question screen in one of three modes, chosen by the "REQUEST" intent extra.
 * "CREATE" is the default when the extra is absent: the user picks exactly three questions from a
 * list, and the same screen then switches to answering them. "CHECK" shows the stored questions
 * and compares the typed answers with the stored ones, and any other value goes straight to
 * answering. Which questions are picked is held in the shared ForgetPasswordModel values, so it is
 * cleared on back, on a confirmed exit and after saving. submitAnswers changes requestType from
 * "CREATE" to "second", so the same confirm button first advances the screen and later saves the
 * answers.
 */
package bot.touchkin.ui;

import static base.wysa.db.ContentPreference.PreferenceKey.ANSWER1;
import static base.wysa.db.ContentPreference.PreferenceKey.ANSWER2;
import static base.wysa.db.ContentPreference.PreferenceKey.ANSWER3;
import static base.wysa.db.ContentPreference.PreferenceKey.QUESTION1;
import static base.wysa.db.ContentPreference.PreferenceKey.QUESTION2;
import static base.wysa.db.ContentPreference.PreferenceKey.QUESTION3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.QuestionAdapter;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.ForgetPasswordModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.CustomScrollingLLManager;

import java.util.ArrayList;

/**
 * Passes itself to QuestionAdapter in onCreate, so selection callbacks arrive in
 * onQuestionSelected.
 */
public class ForgetPassword extends AppCompatActivity implements QuestionAdapter.QuestionSelectListener {

    private RecyclerView questionList;
    private QuestionAdapter questionAdapter;
    private TextView headerText, questionOneText, questionTwoText, questionThreeText, confirmButton, infoText;
    private ImageView closeButton;
    private EditText answerOneInput, answerTwoInput, answerThreeInput;
    private LinearLayout answerOneRow, answerTwoRow, answerThreeRow, answersLayout;
    /**
     * Holds "CREATE", "CHECK" or any other value, including "second" after the selection step;
     * every value other than the first two leads to the save branch in submitAnswers.
     */
    private String requestType;
    private ScrollView scrollView;


    /**
     * Starts ApplicationPinScreen with request code 1302 in a cleared new task, so it becomes the
     * only activity, with both transition animations set to none.
     */
    private void launchPinScreen() {
        Intent intent = new Intent(this, ApplicationPinScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityForResult(intent, 1302);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onQuestionSelected(ForgetPasswordModel model) {
        // Taps on models whose deselect flag is set are ignored; that flag is set on the leftover
        // questions once three have been chosen.
        if (!model.getDeSelect()) {
            // With exactly three picks, confirm gets the enabled background and every other
            // question is flagged deselected; with one or two picks the button stays disabled and
            // uses the other background.
            if (ForgetPasswordModel.selectedCount() == 3) {
                confirmButton.setBackgroundResource(2131099762);
                confirmButton.setEnabled(true);
                deselectUnselectedModels();
            } else {
                confirmButton.setBackgroundResource(2131099766);
                confirmButton.setEnabled(false);
            }
            // Refreshes the whole list because deselectUnselectedModels may have changed rows
            // other than the one tapped.
            questionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each answer is trimmed before the check, so an answer made only of spaces counts as empty;
     * all three must be non-empty.
     */
    public boolean areAllAnswersFilled() {
        return !answerOneInput.getText().toString().trim().isEmpty() &&
                !answerTwoInput.getText().toString().trim().isEmpty() &&
                !answerThreeInput.getText().toString().trim().isEmpty();
    }

    /**
     * Only ever sets the deselect flag to true, on every ForgetPasswordModel value that is not in
     * the selected list.
     */
    public void deselectUnselectedModels() {
        ArrayList<ForgetPasswordModel> selectedModels = ForgetPasswordModel.getAllSelected();

        for (ForgetPasswordModel model : ForgetPasswordModel.values()) {
            if (!selectedModels.contains(model)) {
                model.setDeSelect(true);
            }
        }
    }

    /**
     * Does nothing when no view has focus, when the window token is null or when the input method
     * service is unavailable.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            IBinder windowToken = getCurrentFocus().getWindowToken();
            if (windowToken != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        }
    }

    /**
     * Chooses its branch from requestType: "CREATE" moves from choosing to answering, "CHECK"
     * verifies the answers and anything else saves them.
     */
    public void submitAnswers() {
        if (requestType.equals("CREATE")) {
            questionList.setVisibility(View.GONE);
            answersLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            // Confirm stays disabled until the watchers added below see all three answers filled.
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(2131099766);
            confirmButton.setText("Confirm");
            // Switching to "second" makes the next press of confirm take the save branch.
            requestType = "second";
            // Assumes three questions are selected, the count at which onQuestionSelected enables
            // confirm; with fewer, get(2) would throw IndexOutOfBoundsException.
            ArrayList<ForgetPasswordModel> selectedQuestions = ForgetPasswordModel.getAllSelected();
            questionOneText.setText(selectedQuestions.get(0).getQuestion());
            questionTwoText.setText(selectedQuestions.get(1).getQuestion());
            questionThreeText.setText(selectedQuestions.get(2).getQuestion());
            infoText.setVisibility(View.VISIBLE);
            headerText.setText("Please answer these questions");
            addAnswerWatcher(answerOneInput);
            addAnswerWatcher(answerTwoInput);
            addAnswerWatcher(answerThreeInput);
        } else if (requestType.equals("CHECK")) {
            ContentPreference preferences = ContentPreference.getInstance();
            // answers are stored trimmed, so compare them trimmed as well
            if (answerOneInput.getText().toString().trim().equals(preferences.getString(ANSWER1)) &&
                    answerTwoInput.getText().toString().trim().equals(preferences.getString(ANSWER2)) &&
                    answerThreeInput.getText().toString().trim().equals(preferences.getString(ANSWER3))) {
                // A match clears the stored PIN to an empty string, then opens the pin screen if
                // the lock is still enabled, or otherwise opens navigation with "CHECKED" set to
                // true.
                AppUtils.setLockPin("");
                if (SubscriptionManager.isLockEnabled()) {
                    launchPinScreen();
                } else {
                    Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
                    intent.putExtra("CHECKED", true);
                    startActivity(intent);
                }
                // Runs after either route, so this screen is closed behind the next one.
                finish();
            } else {
                // Any single mismatch shows one general toast and leaves all fields as they are.
                Toast.makeText(getApplicationContext(), "Invalid answer", Toast.LENGTH_SHORT).show();
            }
        } else {
            // This check is needed because the watchers only ever enable confirm: clearing an
            // answer after all three were filled leaves the button enabled.
            if (areAllAnswersFilled()) {
                ContentPreference preferences = ContentPreference.getInstance();
                // Questions are saved as they are displayed, and answers are saved trimmed so that
                // the trimmed comparison in the CHECK branch can match them.
                preferences.putString(QUESTION1, questionOneText.getText().toString());
                preferences.putString(QUESTION2, questionTwoText.getText().toString());
                preferences.putString(QUESTION3, questionThreeText.getText().toString());
                preferences.putString(ANSWER1, answerOneInput.getText().toString().trim());
                preferences.putString(ANSWER2, answerTwoInput.getText().toString().trim());
                preferences.putString(ANSWER3, answerThreeInput.getText().toString().trim());
                // The new PIN comes from the caller's "PIN" extra and is stored only after the
                // answers are saved.
                AppUtils.setLockPin(this.getIntent().getStringExtra("PIN"));
                // Clears the shared selection so the next visit starts with no questions chosen.
                ForgetPasswordModel.clearAll();
                hideKeyboard();
                // RESULT_OK tells the caller the setup finished; the event is still logged after
                // finish because finish only schedules the close.
                setResult(RESULT_OK);
                finish();
                ChatApplication.logEventByName("PIN_CREATED");
            } else {
                Toast.makeText(getApplicationContext(), "Fill all three questions", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each change re-checks all three fields, not just this one; e.g. typing into answer two
     * enables confirm only if answers one and three are already non-empty.
     */
    public void addAnswerWatcher(EditText answerInput) {
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (areAllAnswersFilled()) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(2131099762);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clears the shared selection before leaving, so picks made here do not carry over into a
        // later visit.
        ForgetPasswordModel.clearAll();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        headerText = (TextView) findViewById(R.id.forget_pin_header);
        infoText = (TextView) findViewById(R.id.info_text);
        questionList = (RecyclerView) findViewById(R.id.question_list);
        answersLayout = (LinearLayout) findViewById(R.id.ap_answers_container);
        questionOneText = (TextView) findViewById(R.id.ap_question1);
        questionTwoText = (TextView) findViewById(R.id.ap_question2);
        questionThreeText = (TextView) findViewById(R.id.ap_question3);
        answerOneRow = (LinearLayout) findViewById(R.id.ap_sq_1_row);
        answerTwoRow = (LinearLayout) findViewById(R.id.ap_sq_2_row);
        answerThreeRow = (LinearLayout) findViewById(R.id.ap_sq_3_row);
        scrollView = (ScrollView) findViewById(R.id.ap_answer_scroll);
        answerOneInput = (EditText) findViewById(R.id.ap_sq_1_answer);
        answerTwoInput = (EditText) findViewById(R.id.ap_sq_2_answer);
        answerThreeInput = (EditText) findViewById(R.id.ap_sq_3_answer);
        confirmButton = (TextView) findViewById(R.id.forget_pin_next_button);
        closeButton = (ImageView) findViewById(R.id.forget_pin_close);

        // A missing extra means the screen starts in selection mode.
        requestType = getIntent().getStringExtra("REQUEST");
        if (requestType == null) {
            requestType = "CREATE";
        }

        // Sets the plain-text input class for the keyboard without changing how the field displays
        // its text.
        answerOneInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        answerTwoInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        answerThreeInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // moves focus to answer two on enter in answer one
        answerOneInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The focus move is posted 100 ms later, and returning false leaves the Enter
                    // key to its normal handling.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            answerTwoInput.requestFocus();
                        }
                    }, 100);
                }
                return false;
            }
        });

        // moves focus to answer three on enter in answer two
        answerTwoInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            answerThreeInput.requestFocus();
                        }
                    }, 100);
                }
                return false;
            }
        });
        // hides keyboard and submits answers on enter in answer three
        answerThreeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    // After the same 100 ms delay, submitting here follows the current mode
                    // exactly as a press of confirm does.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideKeyboard();
                            submitAnswers();
                        }
                    }, 100);
                }
                return false;
            }
        });

        // questionAdapter is created only in this mode; the answer area stays hidden until
        // submitAnswers switches the view.
        if (requestType.equals("CREATE")) {
            CustomScrollingLLManager layoutManager = new CustomScrollingLLManager(this, LinearLayoutManager.VERTICAL, false);
            questionList.setLayoutManager(layoutManager);
            questionAdapter = new QuestionAdapter(this);
            questionList.setAdapter(questionAdapter);
            confirmButton.setEnabled(false);
            scrollView.setVisibility(View.GONE);
            answersLayout.setVisibility(View.GONE);
        } else if (requestType.equals("CHECK")) {
            questionList.setVisibility(View.GONE);
            answersLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            headerText.setText("Please answer the following questions to reset your PIN.");
            ContentPreference preferences = ContentPreference.getInstance();
            questionOneText.setText(preferences.getString(QUESTION1));
            questionTwoText.setText(preferences.getString(QUESTION2));
            questionThreeText.setText(preferences.getString(QUESTION3));
            addAnswerWatcher(answerOneInput);
            addAnswerWatcher(answerTwoInput);
            addAnswerWatcher(answerThreeInput);
            confirmButton.setText("Confirm");
        } else {
            questionList.setVisibility(View.GONE);
            answersLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            headerText.setText("Please answer these questions");
            addAnswerWatcher(answerOneInput);
            addAnswerWatcher(answerTwoInput);
            addAnswerWatcher(answerThreeInput);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside CHECK, leaving requires confirmation in a dialog that cannot be
                // cancelled; in CHECK the screen simply finishes.
                if (!requestType.equals("CHECK")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ForgetPassword.this, R.style.AlertDialog);
                    builder.setMessage("Are you sure you want to exit PIN setup?");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // "Yes" clears the selection; if no PIN is stored, it stores
                                    // an empty one and the screen stays open, and otherwise the
                                    // screen finishes.
                                    ForgetPasswordModel.clearAll();
                                    if (AppUtils.getLockPin() == null) {
                                        AppUtils.setLockPin("");
                                    } else {
                                        finish();
                                    }

                                }
                            });

                    builder.setNegativeButton("no",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });


                    builder.show();
                } else {
                    finish();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswers();
            }
        });

        // Tapping the scroll area or the root layout below hides the keyboard.
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        RelativeLayout parent = findViewById(R.id.container_parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

}
