/*
 * Shows a full-screen dialog where the user enters an access code, which is posted to the bot API.
 * On success the server's response body is stored and the hosting activity is told to refresh its
 * plans. Tapping submit with non-empty text waits half a second, then logs an event, shows a
 * progress dialog the user cannot cancel, hides the keyboard and enqueues the request. A 403 or
 * 429 reply may carry an in-app offer, shown as a child dialog, or else a message, shown as a
 * toast. The email link opens a mail chooser prefilled with device details, and the host context
 * must implement PlanSettingsListener because onAttach casts it.
 */
package bot.touchkin.ui.dialogs;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteCodeDialog extends DialogFragment implements View.OnClickListener {
    EditText codeInput;
    TextView emailButton,submitButton;
    PlanSettingsListener listener;
    /**
     * At most one progress dialog exists at a time; null means none, and dismissProgress resets it
     * to null so the next submit can show a new one.
     */
    private ProgressDialog progressDialog = null;


    /**
     * Uses the code field's window token, so it does nothing before onCreateView has found the
     * field.
     */
    private void hideKeyboard() {
        if (codeInput != null) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm!=null)
                imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        }
    }

    /**
     * Order matters: the progress dialog is shown before validateCode enqueues the request, so
     * every response branch has one to dismiss.
     */
    private void submitCode(String code) {
        ChatApplication.logEventByName("ACCESS_CODE_SUBMITTED");
        showProgress(TranslationManager.getTranslation(getContext(),"please_wait",2132017646),getActivity());
        validateCode(code);
    }

    private void onBackgroundTap(View v){
        dismiss();
    }


    /**
     * When nothing is showing this does nothing, so each callback branch calls it without checking
     * first.
     */
    protected void dismissProgress(){
        if(progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog=null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement PlanSettingsListener; the
        // listener is needed after a 200 reply.
        listener = (PlanSettingsListener) context;
    }
    protected void showProgress(String message,Context context){
        // getActivity() can be null after detach, in which case no progress dialog is shown.
        if(progressDialog==null && context!=null) {
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage(message);
            // Not cancelable, so back presses cannot remove it while the request is in flight;
            // only dismissProgress does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatApplication.logEventByName("ACCESS_CODE_OPENED");
    }

    void validateCode(String code) {
        try {

            hideKeyboard();
            // The body always holds the code and a fixed version number; sid is added only when a
            // stored SID exists.
            final JSONObject data = new JSONObject();
            data.put("code",code);
            data.put("version",914);
            if(ConfigPreferences.getInstance().hasKey(ConfigPreferences.PreferenceKey.SID)){
                data.put("sid",ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.SID));
            }

            // Retrofit runs the request asynchronously and, on Android, delivers these callbacks
            // on the main thread, so they can touch views and show toasts.
            ApiClient.getInstance().getBotApiService()
                    .validateAccessCode(JsonRequestBodies.toJsonBody(data)).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    if (response != null) {
                        switch (response.code()) {
                            case 200:
                                ChatApplication.logEventByName("ACCESS_CODE_SUCCESS");
                                dismissProgress();
                                // The body is serialized back to JSON both for the log and for
                                // storage under SUBSCRIBED_SERVER_DATA.
                                Logger.log("refer", "" + new Gson().toJson(response.body()));

                                ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA, new Gson().toJson(response.body()));
                                // The host refreshes plans before this dialog closes, after the
                                // new server data has been saved.
                                listener.onPlanRefresh();
                                dismiss();
                                break;
                            // Forbidden and rate-limited replies share one path that reads the
                            // error body.
                            case 403:
                            case 429:
                                ChatApplication.logEventByName("ACCESS_CODE_INVALID");
                                dismissProgress();
                                try {
                                    String responseBody = null;
                                    if(response.errorBody()!=null){
                                        // The error body can be read only once, so it is kept in a
                                        // local and parsed up to twice below.
                                        responseBody=response.errorBody().string();
                                    }
                                    if(responseBody!=null) {
                                        // The body is first read as a SubscriptionStatus; if it
                                        // carries an InAppModel, that offer is shown through the
                                        // child fragment manager, otherwise it is reparsed as a
                                        // ResponseModel for a message.
                                        SubscriptionStatus subscriptionStatus = new Gson().fromJson(responseBody, SubscriptionStatus.class);
                                        if(subscriptionStatus!=null && subscriptionStatus.getInAppModel()!=null){
                                            InAppModel coupon = subscriptionStatus.getInAppModel();
                                            InAppManager.getInstance().showDialog(coupon,getChildFragmentManager());
                                        }else {
                                            ResponseModel model = new Gson().fromJson(responseBody, ResponseModel.class);
                                            // Gson yields null for an empty body, giving the
                                            // generic "Invalid Code" toast.
                                            if (model == null) {
                                                Toast toast = Toast.makeText(getActivity(), "Invalid Code", Toast.LENGTH_LONG);
                                                toast.show();
                                            } else {
                                                Toast toast = Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_LONG);
                                                toast.show();
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    // JSON syntax errors and IO errors while reading the body end
                                    // up here and show no toast.
                                    Logger.log("EXCEPTION", e.getMessage());
                                }
                                break;
                            // Any other status, for example 500 or 401, gives a short "Server
                            // Error!" toast.
                            default:
                                dismissProgress();
                                ChatApplication.logEventByName("ACCESS_CODE_FAILED");
                                Toast toast = Toast.makeText(getActivity(), "Server Error!", Toast.LENGTH_SHORT);
                                toast.show();
                                break;

                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    dismissProgress();
                }
            });
        } catch (Exception e) {
            // A JSONException from building the request body ends up here.
            Logger.log("EXCEPTION", e.getMessage());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(2131558672, null);
        // Taps on the root view dismiss the dialog; taps on the buttons are consumed by their own
        // listeners.
        view.setOnClickListener(this::onBackgroundTap);
        this.submitButton = view.findViewById(R.id.dialog_invite_dismiss);
        this.emailButton = view.findViewById(R.id.email_link);
        this.codeInput = view.findViewById(R.id.enter_code_input_et);
        getArguments();

        submitButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window!=null) {
            // Filling the screen lets the transparent root catch taps around the card.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // This id belongs to the submit button, despite its name.
            case R.id.dialog_invite_dismiss:
                String text = codeInput.getText().toString();
                if(text.length()>0){
                    // The text is captured now, so edits during the 500 ms delay are ignored.
                    new Handler().postDelayed(() -> submitCode(text), 500);

                }else{
                    Toast toast=Toast.makeText(getActivity(),"please enter access code ",Toast.LENGTH_LONG);
                    toast.show();
                }

                break;
            case R.id.email_link:
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@app.example", null));
                String userName= ContentPreference.from(getActivity()).getString(ContentPreference.PreferenceKey.USER_NAME);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Invite Code Request "+(userName!=null?userName:"Anonymous"));
                // Locale.ENGLISH keeps the numbers in the body formatted the same on every device
                // locale.
                emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.ENGLISH, getString(2132017331), 914, Build.VERSION.SDK_INT,Build.MANUFACTURER+" "+Build.MODEL,userName!=null?userName:"Anonymous"));
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
        }
    }
}
