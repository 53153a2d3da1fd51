/*
 * Shows either the informed-consent form or the emergency-contact form, chosen from the
 * DataItem.Steps passed as "STEP_OBJECT", and posts the user's submission to the coach service.
 * The fragment calls back through ConsentListener. Both post methods share lastClickTime to drop
 * repeat taps, show the progress bar while the request runs, toast the outcome and close after a
 * successful response. Closing always reports RESULT_OK, including when the action was missing or
 * unknown.
 */
package bot.touchkin.ui.coach;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.api.ApiClient;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.Cta;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.EmergencyContactModel;

import app.base.BillingBaseActivity;

import app.databinding.ActivityCoachConsentBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachConsentActivity extends BillingBaseActivity implements InformedConsentFragment.ConsentListener {
    ActivityCoachConsentBinding binding;
    /**
     * Shared by both submit methods, so a consent post also blocks an emergency post made within
     * the next second.
     */
    private long lastClickTime = 0L;
    /**
     * Analytics source sent with every event; it stays "not-specified" when the step or its source
     * is missing.
     */
    private String source = "not-specified";

    private void logCtaEvent(String cta, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("CTA", cta);
        bundle.putString("source", source);
        ChatApplication.logEvent(new AnalyticsEvent(eventName, bundle));
    }

    @Override
    public void postEmergencyDetails(EmergencyContactModel contact) {
        // Ignore repeated submissions within a second
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000L) {
            lastClickTime = SystemClock.elapsedRealtime();
            binding.progressBar.setVisibility(View.VISIBLE);
            // The server receives the contact list wrapped in a map under the key "details".
            Map<String, List<EmergencyContactModel.Details>> map = new HashMap<>();
            map.put("details", contact.getDetails());
            ApiClient.getInstance().getCoachService().postEmergencyDetails(map).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    binding.progressBar.setVisibility(View.GONE);
                    Toast.makeText(CoachConsentActivity.this, R.string.try_again, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Success needs both a 200 code and a non-null body. Any other response hides
                    // the progress bar and keeps the form open.
                    if (response.code() == 200 && response.body() != null) {
                        // The contact CTA's title is logged as the CTA value.
                        logCtaEvent(contact.getCta().getTitle(), "ECD_SUBMITTED");
                        binding.progressBar.setVisibility(View.GONE);
                        Toast.makeText(CoachConsentActivity.this,
                                getResources().getString(R.string.updated_successfully), Toast.LENGTH_SHORT).show();
                        // Closes through onBackPressed, which reports RESULT_OK to the caller.
                        onBackPressed();
                    } else {
                        Toast.makeText(CoachConsentActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        binding.progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Reported on every exit, whether or not anything was submitted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coach_consent);
        DataItem.Steps step;
        // The step stays null when there are no extras or no "STEP_OBJECT" key, and that leads to
        // the error branch below.
        if (getIntent().getExtras() != null && getIntent().hasExtra("STEP_OBJECT")) {
            step = (DataItem.Steps) getIntent().getExtras().getSerializable("STEP_OBJECT");
        } else {
            step = null;
        }
        String action;
        if (step != null) {
            source = step.getmSource() != null ? step.getmSource() : "not-specified";
            action = step.getAction();
            // The CTA's action takes precedence over the step's own action
            if (step.getCta() != null) {
                action = step.getCta().getAction();
            }
        } else {
            action = "";
        }
        // An action that is empty, null or not one of the two supported values shows an error
        // toast and closes at once.
        if (!TextUtils.isEmpty(action)) {
            Bundle eventBundle = new Bundle();
            eventBundle.putString("source", source);
            if (action.equals("open_informed_consent")) {
                ChatApplication.logEvent(new AnalyticsEvent("IC_OPENED", eventBundle));
                InformedConsentFragment fragment = new InformedConsentFragment();
                getSupportFragmentManager().beginTransaction().replace(binding.fragmentLayout.getId(),
                        fragment, "").commit();
            } else if (action.equals("open_emergency_contact")) {
                ChatApplication.logEvent(new AnalyticsEvent("ECD_OPENED", eventBundle));
                EmergencyContactFragment fragment = new EmergencyContactFragment();
                getSupportFragmentManager().beginTransaction().replace(binding.fragmentLayout.getId(),
                        fragment, "").commit();
            } else {
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    public void postInformedConsent(Cta cta) {
        // Ignore repeated submissions within a second
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000L) {
            lastClickTime = SystemClock.elapsedRealtime();
            binding.progressBar.setVisibility(View.VISIBLE);
            ApiClient.getInstance().getCoachService().postInformedConsent(cta).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    Toast.makeText(CoachConsentActivity.this, R.string.try_again, Toast.LENGTH_SHORT).show();
                    binding.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only the status code is checked here; the body is not.
                    if (response.code() == 200) {
                        // The CTA's action type is logged as the CTA value.
                        logCtaEvent(cta.getActionType(), "IC_SUBMITTED");
                        Toast.makeText(CoachConsentActivity.this,
                                getResources().getString(R.string.updated_successfully), Toast.LENGTH_SHORT).show();
                        binding.progressBar.setVisibility(View.GONE);
                        onBackPressed();
                    } else {
                        Toast.makeText(CoachConsentActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        binding.progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
