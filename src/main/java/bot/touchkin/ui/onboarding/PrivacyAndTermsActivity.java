/*
 * Shows a server-provided page, such as the privacy policy or terms, chosen by the QUERY extra,
 * along with its FAQ list and one action button. Loading runs from onCreate into scheduleLoad,
 * which waits one second, then observeQuery, which asks HomeViewModel.observePrivacyTerms and
 * routes each result to showTerms. A null result shows a snackbar whose retry starts the same
 * chain again. ctaClicked dispatches on the Cta's action, and a postback reply is dispatched again
 * on its own action. The screen also closes on an EventBus ActionEvent, and a successful booking
 * result reopens NavigationActivity for the coach tab.
 */
package bot.touchkin.ui.onboarding;

import app.api.ApiClient;

import app.adapters.FaqAdapter;

import app.base.BillingBaseActivity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import androidx.databinding.DataBindingUtil;

import bot.touchkin.R;
import bot.touchkin.model.Cta;
import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.BookSessionActivity;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.utils.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.databinding.PrivacyTermsBinding;

import events.ActionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivacyAndTermsActivity extends BillingBaseActivity implements FullScreenImage.OnInboxListener {

    PrivacyTermsBinding binding;
    ProgressBar progressBar;
    /**
     * Set only when the delayed query runs; webLink checks it for null.
     */
    HomeViewModel viewModel;
    private Button ctaButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.day_bar_color));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.privacy_terms);
        progressBar = binding.getRoot().findViewById(R.id.privacy_progress);
        // decline_button serves as the CTA button; it stays invisible, still taking its space,
        // until terms load.
        ctaButton = binding.getRoot().findViewById(R.id.decline_button);
        ctaButton.setVisibility(View.INVISIBLE);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.cta_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        scheduleLoad();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(PrivacyAndTermsActivity.this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(PrivacyAndTermsActivity.this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ActionEvent actionEvent) {
        if (isFinishing() || getBaseContext() != null) {
            onBackPressed();
            overridePendingTransition(0, 0);
        }
    }

    private void scheduleLoad() {
        progressBar.setVisibility(View.VISIBLE);
        // The query starts one second after the spinner appears, and each retry schedules another
        // delayed start.
        new Handler().postDelayed(() -> observeQuery(), 1000);
    }

    private void observeQuery() {
        binding.setActivity(this);
        // ViewModelProvider returns the same HomeViewModel for this activity across retries, while
        // each observePrivacyTerms call creates a new LiveData.
        viewModel = new ViewModelProvider((this)).get(HomeViewModel.class);
        // With no extras nothing is requested, and the spinner keeps running.
        if (getIntent().getExtras() != null) {
            String query = getIntent().getExtras().getString("QUERY");
            if (query == null) {
                throw new NullPointerException("null query in bundle");
            }

            // With the activity as lifecycle owner, results are delivered only while it is active.
            viewModel.observePrivacyTerms(query).observe(PrivacyAndTermsActivity.this, observer -> showTerms((PrivacyTermsModel) observer));
        }
    }

    private void onRetry(View v) {
        scheduleLoad();
    }

    private void showTerms(PrivacyTermsModel privacyTerms) {

        if (privacyTerms != null) {
            progressBar.setVisibility(View.GONE);
            ctaButton.setVisibility(View.VISIBLE);
            // Without a server CTA, a close action with the translated understood_pp_tos title is
            // supplied, so the button and ctaClicked always have a Cta.
            if (privacyTerms.getCta() == null) {
                Cta cta = new Cta();
                cta.setAction("close");
                cta.setTitle(TranslationManager.getTranslation(this, "understood_pp_tos", R.string.understood_pp_tos));
                privacyTerms.setCta(cta);
            }
            binding.setTerms(privacyTerms);
            binding.setViewModel(new FaqAdapter(privacyTerms.getFaq()));
            // The outline style switches the button to the bordered background with white text;
            // other styles keep the layout's look.
            if (!TextUtils.isEmpty(privacyTerms.getCta().getStyle()) && privacyTerms.getCta().getStyle().equals("outline")) {
                binding.declineButton.setBackgroundResource(R.drawable.border_btn_women);
                binding.declineButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

        } else {
            progressBar.setVisibility(View.GONE);
            ctaButton.setVisibility(View.GONE);
            // LENGTH_INDEFINITE keeps the message until dismissed; its retry action calls
            // scheduleLoad, which shows the spinner again.
            Snackbar.make(progressBar, TranslationManager.getTranslation(this, "error_connect", R.string.error_connect), Snackbar.LENGTH_INDEFINITE)
                    .setAction(TranslationManager.getTranslation(this, "retry", R.string.retry), this::onRetry)
                    .setActionTextColor(getResources().getColor(R.color.snackbar_action)).show();
        }
    }

    public void closeScreen(View view) {
        onBackPressed();
    }

    /**
     * On cta clicked
     */
    public void ctaClicked(View view) {
        // Reads the Cta from the clicked view's tag; an empty action does nothing, and so does an
        // action not listed below.
        Cta ctaButton = (Cta) view.getTag();
        if (!TextUtils.isEmpty((ctaButton).getAction()))
            switch (ctaButton.getAction()) {
                case "open_secure_webview":
                    // An empty uri falls back to /api/appointment on the Cta's host.
                    String url = !TextUtils.isEmpty(ctaButton.getUri()) ? ctaButton.getUri() : "/api/appointment";
                    AppUtils.showFullScreenWebView(AppUtils.buildUrlWithDarkMode(ctaButton.gethost(), url), getSupportFragmentManager(), ctaButton.getTokenType(), true);
                    break;
                case "close":
                    onBackPressed();
                    break;
                case "book_session":
                    Intent bookSession = new Intent(new Intent(this, BookSessionActivity.class));
                    bookSession.putExtra("source", "faq");
                    // Request code 653 is checked in onActivityResult.
                    startActivityForResult(bookSession, 653);
                    break;
                case "postback":
                    // The server's reply is itself a Cta: a null body or empty action closes the
                    // screen, and the listed actions run as below. Other actions, non-200 replies
                    // and failures leave the screen as it is.
                    ApiClient.getInstance().getBotApiService().postBack(ctaButton.getUri(), ctaButton.getPayload()).enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response.code() == 200) {
                                Cta cta = (Cta) response.body();
                                if (cta == null || TextUtils.isEmpty(cta.getAction())) {
                                    finish();
                                    return;
                                }

                                switch (cta.getAction()) {
                                    case "open_secure_webview":
                                        String url = !TextUtils.isEmpty(cta.getUri()) ? cta.getUri() : "/api/appointment";
                                        AppUtils.showFullScreenWebView(AppUtils.buildUrlWithDarkMode(cta.gethost(), url), getSupportFragmentManager(), cta.getTokenType(), true);
                                        break;
                                    case "book_session":
                                        Intent bookSessionIntent = new Intent(new Intent(PrivacyAndTermsActivity.this, BookSessionActivity.class));
                                        bookSessionIntent.putExtra("source", "faq");
                                        startActivityForResult(bookSessionIntent, 653);
                                        break;
                                    case "open_uri":
                                        AppUtils.openDeepLink(PrivacyAndTermsActivity.this, cta.getUri());
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                        }
                    });
                    break;

            }
    }
    @Override
    public void onInboxRequested() {
        // Returns the COACH_INBOX action to the caller as a successful result, then closes.
        Intent mInboxIntent = new Intent();
        mInboxIntent.setAction("COACH_INBOX");
        setResult(RESULT_OK, mInboxIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Handle result to launch session in coach tab
        if (requestCode == 653 && resultCode == RESULT_OK) {

            // A successful booking clears the task and restarts NavigationActivity with the coach
            // extra.
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("coach", "value");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    public void webLink(View view) {
        // An early tap before the query has run does nothing, and so does a model without a link.
        if (viewModel != null) {
            PrivacyTermsModel model = viewModel.getPrivacyTerms();
            if (model != null && model.getLink() != null)
                AppUtils.showFullScreenImage(model.getLink(), getSupportFragmentManager(), true);
        }
    }
}
