/*
 * Full-screen dialog that lists SOS resources and helplines and runs the action attached to
 * whichever item the user taps. Creating the view styles the window and shows a spinner. After a
 * half-second delay it subscribes to the host activity's HomeViewModel: a non-null list installs
 * an adapter built from that view model, and a null one shows a connection error toast. Item taps
 * go through onContentClicked, which sends analytics and dispatches to handleAction, whose
 * branches open web views, SMS, email, the dialer, forms, a chat screen or a nested chooser.
 * Opening, closing and each tap handled by onContentClicked are also reported to the backend as
 * sos_screen events.
 */
package bot.touchkin.ui.onboarding;

import app.api.ApiClient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.SosModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.assessment.DetailsFormActivity;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.SosAdapter;
import app.databinding.SosDialogBinding;

import androidx.core.graphics.Insets;

public class SosDialog extends DialogFragment {

    /**
     * Holds the value returned by commit() in showAndCommit; nothing else in this class writes it.
     */
    private int resultCode;
    /**
     * Set in observeContent from the activity scope, so the dialog shares SOS data with its host;
     * showContent hands it to SosAdapter.
     */
    private HomeViewModel viewModel;
    SosDialogBinding binding;
    ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status bar colouring needs API 21, hence the version check.
            getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AppTheme_Slide;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.overlay);
        // requestFeature throws once content has been added to the window, so this call must stay
        // before the dialog's content view is set, which happens after this view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, R.layout.sos_dialog, container, false);
        // Lets layout expressions call this dialog's public methods.
        binding.setDialog(this);


        LinearLayout layout = binding.actionsLayout;
        // Pad the top of the layout by the system bar inset
        ViewCompat.setOnApplyWindowInsetsListener(layout, (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            layout.setPadding(layout.getPaddingLeft(), insets.top, layout.getPaddingRight(), layout.getPaddingBottom());

            // Returning CONSUMED stops the same inset from being passed on to child views, so the
            // top is padded once.
            return WindowInsetsCompat.CONSUMED;
        });

        progressBar = binding.getRoot().findViewById(R.id.progress_bar);
        // The colour filter is set on the bar's indeterminate drawable, so it affects the spinning
        // state.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        // Starts the delayed subscription; the spinner is already visible when the root view is
        // returned.
        loadContent();

        return binding.getRoot();
    }

    public void loadContent() {
        progressBar.setVisibility(View.VISIBLE);
        // The no-argument Handler posts to the looper of the calling thread, here the main thread,
        // so observeContent runs on the UI thread about 500 ms later.
        new Handler().postDelayed(() -> observeContent(), 500);
    }

    /**
     * Subscribes only when getActivity() is non-null. Otherwise nothing is observed and the spinner stays
     * visible.
     */
    private void observeContent() {
        if (getActivity() != null) {
            // Scoping the provider to the activity returns the activity's existing HomeViewModel
            // instance rather than one owned by this dialog.
            viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);
            // Each emission calls showContent, which installs a new adapter every time.
            viewModel.observeSos().observe(this, list -> showContent((List) list));
        }
    }

    private void showContent(List list) {
        // A null list is treated as a load failure; both branches hide the spinner.
        if (list != null) {
            progressBar.setVisibility(View.GONE);
            // The adapter is given viewModel, not list, and reports taps to onContentClicked with
            // the section name and the tapped item.
            SosAdapter adapter = new SosAdapter(viewModel, this::onContentClicked);
            binding.setAdapter(adapter);

        } else {
            progressBar.setVisibility(View.GONE);
            // The text is looked up through TranslationManager under the key error_connect, with
            // R.string.error_connect passed alongside.
            Toast.makeText(getActivity(), TranslationManager.getTranslation(getActivity(), "error_connect", R.string.error_connect), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the sections resources and helpline send analytics and can run an action; any other
     * section skips both. The backend event below is sent on every call, with value set to the
     * action that ran or to non. Example: a helpline item with an empty action logs SSS_H_CLICKED,
     * runs nothing and posts value non.
     */
    private void onContentClicked(String section, SosModel.SosContent content) {

        String action = "non";

        switch (section) {
            case "resources":
                Bundle bundle = new Bundle();
                bundle.putString("ACTION", content.getAction());
                bundle.putString("CONTENT", content.getContent());
                ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("SSS_R_CLICKED", bundle), true);
                // Empty or null actions are skipped, which also keeps handleAction's string switch
                // from receiving null.
                if (!TextUtils.isEmpty(content.getAction()))
                {
                    action = content.getAction();
                    handleAction(content);
                }
                break;
            case "helpline":
                Bundle bundle2 = new Bundle();
                bundle2.putString("ACTION", content.getAction());
                bundle2.putString("CONTENT", content.getContent());
                // Helplines also report VALUE, which handleAction uses as the phone number or SMS
                // recipient.
                bundle2.putString("VALUE", content.getValue());
                ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("SSS_H_CLICKED", bundle2), true);
                if (!TextUtils.isEmpty(content.getAction())) {
                    action = content.getAction();
                    handleAction(content);
                }
                break;
        }

        Map<String, String> dataCategory = new HashMap<String, String>();
        dataCategory.put("value", action);
        dataCategory.put("type", "sos_screen");
        // Sent asynchronously through SosDialogCallback, whose handlers ignore the outcome, so the
        // tap never waits on this request.
        Call logCall = ApiClient.getInstance().getBotApiService().logEvent(dataCategory);
        logCall.enqueue(new SosDialogCallback(this));
    }


    /**
     * Dispatches on the item's action; unrecognised actions do nothing. A null action throws from
     * the string switch, so callers must pass content whose action is set.
     */
    private void handleAction(SosModel.SosContent content) {
        switch (content.getAction()) {
            case "web_view":

                // The value is passed to showFullScreenImage together with the item's cross-button
                // flag; a null value does nothing.
                if (content.getValue() != null) {

                    AppUtils.showFullScreenImage(content.getValue(), getChildFragmentManager(), content.isCrossButton());
                }
                break;
            case "open_secure_webview":
                String uri = content.getUri();
                String host = content.gethost();
                String tokenType = content.getTokenType();
                // AppUtils builds the URL from host and uri, and the page is then opened with the
                // item's token type.
                String url = AppUtils.buildUrlWithDarkMode(host, uri);
                AppUtils.showFullScreenWebView(url, getChildFragmentManager(), tokenType, true);

                break;
            case "multiple":
                // Shows a chooser whose entries call back into handleAction through
                // onMultipleItemClicked.
                showMultipleActions(content);
                break;
            case "start_chat":
                startChat(content);
                break;
            case "open_form":
                openForm(content);
                break;
            case "sms":
                try {
                    String smsBody = content.getBody();
                    String phoneNumber = content.getValue();
                    // Writes the sms: URI back into the content object, so the item's uri is
                    // replaced for later reads. Example: value 5550100 gives sms:5550100.
                    content.setUri("sms:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getUri()));
                    // sms_body pre-fills the message text in whatever app handles the view intent.
                    intent.putExtra("sms_body", smsBody);
                    try {
                        // Results for request code 1 reach onActivityResult, which ignores them; a
                        // missing handler activity is caught and logged.
                        startActivityForResult(intent, 1);
                    }catch (Exception ex)
                    {
                        Logger.log("EXCEPTION", ex.getMessage());
                    }
                }catch (Exception ex)
                {
                    Logger.log("EXCEPTION", ex.getMessage());
                }
                break;
            case "email":
                // Reuses the uri variable from the secure web view case; the item's uri is parsed
                // as given.
                uri = content.getUri();
                if(uri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    try {
                        startActivityForResult(intent, 1);
                    }catch (Exception ex)
                    {
                        Logger.log("EXCEPTION", ex.getMessage());
                    }
                }
                break;
            case "phone_number":
                // Without CALL_PHONE the number is opened with ACTION_VIEW inside a try; with the
                // permission ACTION_DIAL is used without one. Both paths build tel: plus the item
                // value, and getActivity() must be non-null here.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + content.getValue()));
                    try
                    {
                        startActivity(intent);
                    }
                    catch (Exception ex)
                    {
                        Logger.log("EXCEPTION", ex.getMessage());
                    }
                } else {
                    Uri number = Uri.parse("tel:" + content.getValue());
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(callIntent);
                }

                break;
        }
    }

    private void onMultipleItemClicked(View view) {
        // The tag under R.string.content is set in showMultipleActions to one of the item's
        // multiple actions.
        SosModel.SosContent content = (SosModel.SosContent) view.getTag(R.string.content);
        handleAction(content);
    }

    private void openForm(SosModel.SosContent content) {
        // Opens the form only when the payload contains a type key; otherwise the tap does
        // nothing.
        if (content.getPayload() != null) {
            String formType = null;

            if (content.getPayload().containsKey("type")) {
                formType = content.getPayload().get("type");
                Intent intent = new Intent(getActivity(), DetailsFormActivity.class);
                intent.putExtra("type", formType);
                intent.putExtra("source", "sos");
                startActivity(intent);
            }
        }
    }

    private void showMultipleActions(SosModel.SosContent content) {

        // The context is taken from a view inside this dialog.
        Context context = binding.closeButton.getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_multiple_custom,
                null);

        LinearLayout linearLayout = view.findViewById(R.id.items_layout);
        // setPadding takes pixels, so these 30s are not density-scaled; setTextSize(18) below is
        // in sp.
        linearLayout.setPadding(30, 30, 30, 30);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Clears whatever the inflated layout held, so only the generated entries appear.
        linearLayout.removeAllViews();

        // Adds one centred, accent-coloured TextView per multiple action, in list order.
        for (int i = 0; i < content.getMultipleActions().size(); i++) {
            TextView textView = new TextView(binding.closeButton.getContext());
            textView.setPadding(30, 30, 30, 30);
            textView.setText(content.getMultipleActions().get(i).getText());
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            textView.setTextColor(ContextCompat.getColor(binding.closeButton.getContext(), R.color.colorAccent));
            linearLayout.addView(textView);
            // The tag carries the action object to onMultipleItemClicked.
            textView.setTag(R.string.content, content.getMultipleActions().get(i));
            textView.setOnClickListener(this::onMultipleItemClicked);
        }

        builder.setView(view);
        builder.show();
    }

    /**
     * SosContent must be Serializable to travel as "sosItem". The result for request code 432 goes
     * to getActivity(), not to this dialog's onActivityResult.
     */
    private void startChat(SosModel.SosContent content) {
        // Clears the static flag on ChatFragment before the chat screen starts.
        ChatFragment.sessionResumed = false;
        Intent intent = new Intent(getActivity(), WysaChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sosItem", content);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 432);
        // The dialog is dismissed right after the launch; the transition override then applies to
        // the activity that started the chat.
        dismiss();
        requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
    }


    /**
     * Bound from the layout through setDialog(this). Logs "close" before dismiss() runs.
     */
    public void onCloseClicked(View view) {
        Map<String, String> dataCategory = new HashMap<String, String>();
        dataCategory.put("value", "close");
        dataCategory.put("type", "sos_screen");
        logSosEvent(dataCategory);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both names are logged on every creation, including re-creation after a configuration
        // change.
        ChatApplication.logEventByName("SOS_CLICKED");
        ChatApplication.logEventByName("SSS_CLICKED");
        // setStyle must run before the dialog is created, which is why it sits in onCreate;
        // FullScreenDialog is the theme for that dialog.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);

        Map<String, String> dataCategory = new HashMap<String, String>();
        dataCategory.put("value", "open");
        dataCategory.put("type", "sos_screen");
        // Reports the open to the backend.
        logSosEvent(dataCategory);
    }

    /**
     * Receives the results for the SMS and email intents started with request code 1 and ignores
     * them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Runs after super.onStart, once the dialog window exists, and stretches it to fill
            // the screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Adds this dialog under tag and keeps the value of transaction.commit() in resultCode.
     */
    public int showAndCommit(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // commit() returns a back stack entry id only if addToBackStack was called on the
        // transaction, otherwise a negative value; the add itself is applied asynchronously.
        this.resultCode = transaction.commit();
        return this.resultCode;
    }

    /**
     * Fire-and-forget post of the map to the backend event log; failures are dropped and a
     * response only writes an empty log line.
     */
    void logSosEvent(Map dataCategory) {
        Call logCall = ApiClient.getInstance().getBotApiService().logEvent(dataCategory);
        logCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.log("", "");

            }
        });
    }


}
