/*
 * Shows a full-screen, transparent dialog that redraws a chat message over its place on screen and
 * offers like, dislike, suggest a rewrite, add a remark and report an issue. Before the fragment
 * is shown, the static anchorView must point at the message view. The arguments must hold a
 * Content under "data" and a boolean under "isLongpress". Like, dislike, rewrite and remark all
 * end in sendFeedback. It posts a JSON body to the bot API, hands the updated Content back to the
 * target fragment through onActivityResult, and dismisses. Issue reports instead go to the host
 * activity, which must implement IssueListener.
 */
package bot.touchkin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.api.ApiClient;
import app.api.JsonRequestBodies;
import app.config.AppConfig;

import bot.touchkin.R;
import bot.touchkin.model.Content;
import bot.touchkin.storage.TranslationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialMenu extends DialogFragment implements View.OnClickListener {
    ArrayAdapter issueAdapter;
    EditText inputField;
    ProgressDialog progressDialog;
    /**
     * Read from the arguments; when true, the report-issue row stays hidden.
     */
    boolean isLongPress;
    /**
     * Assigned in onViewCreated, but nothing in this class reads it afterwards.
     */
    LinearLayout feedbackButtons;

    /**
     * Hides the keyboard of the given menu, if it is shown.
     * @param contextMenu the menu instance
     */
    static void dismissMenu(SpecialMenu contextMenu) {
        // Only hides the soft keyboard; it does not dismiss the fragment. Every save and cancel
        // button calls it, and onResume does too.
        contextMenu.hideKeyboard();
    }
    /**
     * Anchor view used to position the overlay content
     */
    static View anchorView;

    private View rootView;
    /**
     * The host activity, cast in onAttach; issue selections are sent to it.
     */
    private IssueListener listener;
    /**
     * The message being rated, taken from the arguments in onCreateView; sendFeedback changes it
     * and returns it.
     */
    private Content content;
    
    /**
     * Handles emoji feedback selection (happy or sad)
     * - Applies visual feedback
     * - Sends the feedback or opens a feedback dialog
     *
     * @param isHappy true for positive feedback, false for negative
     * @param emojiView emoji image of the clicked button
     */
    private void showEmojiFeedback(boolean isHappy,ImageView emojiView) {
        emojiView.clearAnimation();
        if (isHappy) {
            emojiView.setImageResource(R.drawable.ic_smile_happy);
            content.setEmojiStatus(1); // Positive
            sendFeedback(false, "like", null);
        } else {
            emojiView.setImageResource(R.drawable.ic_smile_sad);
            content.setEmojiStatus(2); // Negative
            showFeedbackDialog("dislike", "What didn't work for you?", "Tell menu_tool_selected");
        }
        emojiView.setVisibility(View.VISIBLE);

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000L);
    }
    /**
     * Hides the soft keyboard if it is currently shown.
     */
    private void hideKeyboard() {
        // inputField stays null until a remark or rewrite dialog has been inflated, so with no
        // dialog opened yet there is nothing to hide.
        if (inputField != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }
    /**
     * Invoked when "Report an Issue" button is clicked.
     * Tries to show a list of issue options.
     */
    private void onReportIssueClick(View view) {
        try {
            // A malformed remote config value throws JSONException out of showIssueReporter; it is
            // logged here and no list appears.
            showIssueReporter();
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }
    /**
     * Static dismiss action for dialog cancel.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Handles selection of a specific issue from the list.
     * Notifies listener with selected issue and associated question ID.
     *
     * @param dialog the dialog instance
     * @param which the selected item index
     */
    private void onIssueSelected(DialogInterface dialog, int which) {
        // The index points into issueAdapter, which holds the issues in the same order as the
        // remote config array.
        listener.onReportSubmitted((String) issueAdapter.getItem(which), content.getQuestionId());
    }

    /**
     * Displays a dialog to collect user feedback or comments.
     * Sends the entered message along with feedback type on save.
     *
     * @param feedbackType like, dislike or null
     * @param message Message shown in the dialog
     * @param dialogTitle Title displayed in the dialog header
     */
    private void showFeedbackDialog(String feedbackType,String message,String dialogTitle) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(dialogTitle);
        dialogBuilder.setMessage(message);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogLayout = inflater.inflate(R.layout.feedback_layout, null);
        // Replaces the shared inputField, so hideKeyboard and sendFeedback then act on this
        // dialog's field.
        inputField = (EditText) dialogLayout.findViewById(R.id.input_field);
        Handler handler = new Handler();
        // Waits 100 ms so the dialog's window exists before the keyboard is forced open for the
        // field.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(inputField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        }, 100L);

        dialogBuilder.setView(dialogLayout);

        dialogBuilder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputText = inputField.getText().toString();

                // An empty note sends nothing and shows only a toast; a non-empty note goes
                // through sendFeedback, which also dismisses this fragment.
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(getContext(), "Please enter some note", Toast.LENGTH_SHORT).show();
                } else {
                    sendFeedback(false, feedbackType, inputText);
                    dismissMenu(SpecialMenu.this);
                }
            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissMenu(SpecialMenu.this);
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        // The buttons can be recolored only after show(), because AlertDialog.getButton returns
        // null before the dialog is created.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails early with a ClassCastException that names the context when the host activity
            // does not implement IssueListener.
            listener = (IssueListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement GetData");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    /**
     * Displays a list of selectable issues sourced from remote config.
     * Called internally when 'Report an Issue' is triggered.
     */
    void showIssueReporter() throws JSONException {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.vc_usermessage_flagicon);
        builder.setTitle("Report and issue :-");
        issueAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
        // Expects the remote config value "issue_reporter" to be a JSON object whose "issues"
        // array lists plain strings, for example {"issues":["Wrong answer","Offensive"]}.
        String issuesJson = FirebaseRemoteConfig.getInstance().getString("issue_reporter");
        JSONArray issuesArray =new JSONObject(issuesJson).getJSONArray("issues");

        for (int i = 0; i < issuesArray.length(); i++) {
            issueAdapter.add(issuesArray.getString(i));
        }

        // Both handlers are lambdas: cancel just closes the list, and tapping an item forwards its
        // index to onIssueSelected.
        builder.setNegativeButton("cancel",(dialog, which) ->dismissDialog(dialog,which));
        SpecialMenu specialMenu = this;
        builder.setAdapter(issueAdapter, (dialog, which) ->specialMenu.onIssueSelected(dialog,which));
        builder.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewContainer, Bundle args) {
        // requestFeature must run before the window gets its content, and onCreateView runs before
        // that happens, so the title bar is removed in time.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Bundle bundle = getArguments();
        // Throws a NullPointerException if the fragment was shown without arguments.
        content = (Content)bundle.getSerializable("data");
        isLongPress = bundle.getBoolean("isLongpress");
        rootView = inflater.inflate(R.layout.special_menu, viewContainer, false);
        rootView.setOnClickListener(this);
        TextView message = (TextView) rootView.findViewById(R.id.message);
        ImageView status =  (ImageView) rootView.findViewById(R.id.imgStatus);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.imageLayout);
        TextView tvTime =  (TextView) rootView.findViewById(R.id.tvTime);
        ImageView editIcon =  (ImageView) rl.findViewById(R.id.editIcon);

        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);

        View msgLayoutView = rootView.findViewById(R.id.msg_layout);
        View feedbackLayout = rootView.findViewById(R.id.feedback_layout);
        editIcon.setVisibility(View.GONE);
        // A user's earlier rewrite takes the place of the original text in the overlay.
        if(TextUtils.isEmpty(content.getEdited())){
            message.setText(content.getValue());
        }else{
            message.setText(content.getEdited());
        }
        int[] avLoc = new int[2];
        // Puts the copied message at the anchor's screen x, and 25 density-scaled units above its
        // screen y. For example, an anchor at (40, 600) puts the copy at x 40, just above y 600.
        // The feedback row starts at that same point.
        anchorView.getLocationOnScreen(avLoc);
        msgLayoutView.setX(avLoc[0]);
        msgLayoutView.setY(avLoc[1] - AppUtils.scaleByDensityDpi(25.0F, getContext()));
        feedbackLayout.setX(msgLayoutView.getX());
        feedbackLayout.setY(msgLayoutView.getY());
        // Web links are turned clickable only when the original value contains "http"; an edited
        // text is not checked.
        if (content.getValue().contains("http")) {
            Linkify.addLinks(message, Linkify.WEB_URLS);
        }

        SpecialMenu menu = this;
        rootView.findViewById(R.id.btn_issue).setOnClickListener((view)->menu.onReportIssueClick(view));
        return rootView;

    }

    /**
     * Posts the user's feedback or edit, applies it to the content and returns it
     * to the target fragment, then dismisses the menu.
     *
     * @param isEdit true if user edited phrasing
     * @param type feedback like or dislike
     * @param note optional user note
     * @return false if the message is empty and an edit is attempted
     */
    boolean sendFeedback(boolean isEdit,String type, String note) {

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle(TranslationManager.getTranslation(getContext(),"please_wait",R.string.please_wait));
        progressDialog.setCancelable(false);

        String inputText = null;
        // inputField may hold text from a dialog opened earlier, but that text is used only when
        // isEdit is true.
        if (inputField != null) {
            inputText = inputField.getText().toString();
        }

        // Stops only an empty rewrite; a like, dislike or remark goes on even with no typed text.
        if (TextUtils.isEmpty(inputText) && isEdit) {
            Toast.makeText(getActivity(), "Please enter something", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return false;
        }
        try {
            JSONObject feedbackJson = new JSONObject();
            feedbackJson.put("original_text", content.getValue());
            if (isEdit) {
                feedbackJson.put("edited_text", inputText);
            } else {
                if (!TextUtils.isEmpty(content.getEdited())) {
                    feedbackJson.put("edited_text", content.getEdited());
                }
                if (!TextUtils.isEmpty(note)) {
                    feedbackJson.put("note", note);
                }
                if (!TextUtils.isEmpty(type)) {
                    feedbackJson.put("feedback", type);
                }
            }

            feedbackJson.put("content_index", content.getIndex());
            feedbackJson.put("question_id", content.getQuestionId());
            ApiClient.getInstance().getBotApiService().feedback(JsonRequestBodies.toJsonBody(feedbackJson))
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                        }
                    });

            // The content changes only after the request is enqueued, so the body's original_text
            // and edited_text reflect the state before the edit.
            if (isEdit && inputField != null) {
                String editedText = inputField.getText().toString();
                content.setEdited(editedText);
            }

            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", content);
            resultIntent.putExtras(bundle);
            // Calls the target fragment directly with RESULT_OK and the content under "data". A
            // target fragment must be set, or getTargetFragment() returns null here.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,resultIntent);
            dismiss();
        }catch (JSONException e){
            Logger.log("EXCEPTION", e.getMessage());
        }
        // Returns true even when building the JSON failed and only a log entry was written.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // Runs 100 ms after the fragment resumes, then hides any keyboard left open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissMenu(SpecialMenu.this);
            }
        }, 100L);

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window =  getDialog().getWindow();
        if (window != null) {
            // Makes the dialog window fill the screen, so the root view catches taps around the
            // message and the copy can sit at the anchor's screen position.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // This fragment handles all four buttons, and onClick tells them apart by view id.
        rootView.findViewById(R.id.btn_like).setOnClickListener(this);
        rootView.findViewById(R.id.btn_dislike).setOnClickListener(this);
        rootView.findViewById(R.id.btn_suggest_new).setOnClickListener(this);
        rootView.findViewById(R.id.btn_feedback).setOnClickListener(this);
        feedbackButtons= (LinearLayout) rootView.findViewById(R.id.feedback_layout);

        // The issue row is shown only when the app-wide flag allows it and the menu was not opened
        // by a long press.
        if(!AppConfig.hideIssueReporter && !isLongPress) {
            LinearLayout reportButton = (LinearLayout) rootView.findViewById(R.id.report_issue_layout);
            reportButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // A tap on the transparent root, outside any button, closes the menu.
        if (rootView == v) {
            dismiss();
        }else if (R.id.btn_like==v.getId()){
            // The icon is looked up inside the clicked button, so each button's layout must
            // contain its own icon id.
            showEmojiFeedback(true,(ImageView) v.findViewById(R.id.btn_like_icon));
        }else if (R.id.btn_dislike==v.getId()){
            showEmojiFeedback(false,(ImageView) v.findViewById(R.id.btn_dislike_icon));
        }else if (R.id.btn_suggest_new==v.getId()){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Recommendation");
            builder.setMessage("Suggest another response by pebble");

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View dialogLayout = inflater.inflate(R.layout.feedback_layout, null);
            inputField = (EditText) dialogLayout.findViewById(R.id.input_field);
            // Fills the field with the current text, preferring an earlier rewrite, and puts the
            // cursor at the end so the user can edit in place.
            if(TextUtils.isEmpty(content.getEdited())){
                inputField.setText(content.getValue());
            }else{
                inputField.setText(content.getEdited());
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(inputField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

                }
            }, 100L);
            inputField.setSelection(inputField.getText().length());
            builder.setView(dialogLayout);

            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the rewrite with isEdit true; an empty field makes sendFeedback show a
                    // toast and return false, and then nothing is sent.
                    sendFeedback(true, null,null);
                    dismissMenu(SpecialMenu.this);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissMenu(SpecialMenu.this);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));

        }else if (R.id.btn_feedback==v.getId()){
            // A remark is sent with no like or dislike type, so the body carries only the note and
            // the fixed fields.
            showFeedbackDialog(null,"Add any remark about this response","Feedback");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog window cancels it; the full-screen root's own click handler
        // covers taps inside the window.
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    /**
     * Interface for reporting issues back to the parent activity.
     */
    public interface IssueListener {
        void onReportSubmitted(String issue, String questionId);
    }


}
