/*
 * Moves the user through onboarding screens and renders their call-to-action cards. A subclass
 * calls routeDelayed with a screen name, optionally written as "name#args", and
 * routeOnboardingScreen picks the next activity and hands it the current UserModel and
 * OnboardingScreen as extras. renderCardsStyled builds one clickable row per CardsItem. Taps are
 * debounced through the shared lastClickTime and passed both to the caller's ObjectCallback and to
 * analytics. validateAccessCode2 posts an access code and, on success, applies the returned
 * language. fadeInView, routeDelayed and onActivityResult share pendingView and viewShown: after a
 * fade, routing waits 700 ms, and the view is restored when a request with code 2312 returns.
 */
package bot.touchkin.ui.onboarding.uk;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import app.base.BillingBaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.UserModel;
import bot.touchkin.otp_verification.OtpBaseActivity;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.assessment.AssessmentActivity;
import bot.touchkin.ui.assessment.ClinicalAssessment;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.BookSessionActivity;
import bot.touchkin.ui.coach.CoachChatActivity;
import bot.touchkin.ui.onboarding.ActivityExplainer;
import bot.touchkin.ui.onboarding.ContextActivity;
import bot.touchkin.ui.onboarding.DynamicOnbActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.v2.ActivityAskName;
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace;
import bot.touchkin.ui.onboarding.v2.ActivityLanguageSelection;
import bot.touchkin.ui.onboarding.v2.ActivityToolBuilder;
import bot.touchkin.ui.onboarding.v2.ConversionAssessment;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.onboarding.v2.ReferralActivity;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.debug.DomainChange;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding.IconTextBinding;

/**
 * Abstract base for onboarding screens; each subclass must implement retryRequest, which the retry
 * action of the connection-error snackbar calls.
 */
public abstract class OnboardingBaseActivity extends BillingBaseActivity {
    /**
     * Elapsed-realtime timestamp of the last accepted tap, shared by onCardClicked (500 ms window)
     * and isThrottled (5000 ms window); it is unaffected by wall-clock changes.
     */
    private long lastClickTime;
    /**
     * Loaded from the USER_MODEL extra in onCreate, replaced by routeOnboardingScreen, and
     * forwarded as USER_MODEL to most next screens; it may be null when no extra was given.
     */
    protected UserModel userModel;
    /**
     * View faded out by fadeInView; onActivityResult restores it when a 2312 request returns.
     */
    private View pendingView;
    /**
     * Request code used by openPrivacyAndTerms2; an OK result for it makes onActivityResult open
     * coach chat and close this screen.
     */
    protected int chatRequestCode = 2324;
    /**
     * Read only by openMedicineReminder, where true starts the next screen in a fresh task.
     */
    private boolean clearTask = false;
    private Snackbar snackbar;

    /**
     * Set to true by fadeInView and never reset in this class, so every later routeDelayed waits
     * 700 ms.
     */
    private boolean viewShown = false;

    /**
     * Switches the app locale to the language in the status; a null status or an empty language
     * leaves the locale unchanged.
     */
    private void applyLanguage(SubscriptionStatus subscriptionStatus) {
        if (subscriptionStatus != null && !TextUtils.isEmpty(subscriptionStatus.getLanguage()))
            AppUtils.setAppLocale(this, subscriptionStatus.getLanguage());
    }

    /**
     * Retry action of the snackbar built in showConnectError; it delegates to the subclass.
     */
    private void onRetryClicked(View view) {
        retryRequest();
    }

    /**
     * Called when the user taps retry on the connection-error snackbar; subclasses repeat
     * whichever request failed.
     */
    protected abstract void retryRequest();

    /**
     * Click handler set by renderCardsStyled on each styled card row; it reads the CardsItem and
     * 1-based position that renderCardsStyled stored as tags on the row.
     */
    private void onCardClicked(ObjectCallback cardListener, CardsItem cardsItem, View view) {
        // Unboxes the position stored under this key by renderCardsStyled; a view without that tag
        // would fail here.
        int elementId = (int) view.getTag(2132017616);
        // ignore taps that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        // Accepting a tap also restarts the 5000 ms window checked by isThrottled.
        lastClickTime = SystemClock.elapsedRealtime();
        // The view's plain tag holds the same CardsItem that renderCardsStyled bound to this row.
        cardListener.onObjectResult((CardsItem) view.getTag());
        sendCtaClicked(cardsItem, elementId);
    }


    /**
     * Splits the screen name at the first "#", then switches on the part before it. Most targets
     * get the full string, including its args; a few get only the name or a fixed name.
     */
    private void routeOnboardingScreen(UserModel userModel, String onboardingScreen, UserModel.OnboardingScreen onboardingScreen1) {
        this.userModel = userModel;
        String onbScreen = onboardingScreen;
        String args = "";
        // Example: "explainer_screen#intro" gives onbScreen "explainer_screen" and args "intro".
        // For "a#b#c" only "b" becomes args. Without "#", args is the whole string.
        if (onboardingScreen.contains("#")) {
            onbScreen = onboardingScreen.split("#", -1)[0];
            args = onboardingScreen.split("#", -1)[1];
        } else {
            args = onboardingScreen;
        }
        // Names match case-sensitively, and any name not listed below falls to the default branch,
        // which opens home.
        switch (onbScreen) {
            case "coach_book_session":
                postAppointment();
                break;
            case "update_nickname":
                openAskName("update_nickname");
                break;
            case "nickname":
                openAskName("nickname");
                break;
            // Passes a fixed type, while the referral and partner_intro cases below pass
            // onbScreen, which has any "#" suffix removed.
            case "partner_activation":
                openGpScreen(onboardingScreen1, "partner_activation");
                break;
            case "pain_availability":
            case "pain_challenges":
            case "pain_feel_alive":
            case "onb_assessment":
            case "pain_assessment_1":
                // Each listed name shares one target; the full string, including any args, tells
                // ClinicalAssessment which screen to show.
                openClinicalAssessment(onboardingScreen);
                break;
            case "book_session":
                openBookSession();
                break;
            case "search":
            case "council_selection":
            case "ministry_selection":
                openCouncilSelection(onboardingScreen);
                break;
            case "explainer_screen":
                openExplainer(args, onboardingScreen);
                break;
            case "app_lock":
            case "app_lock_setup":
                // Both app-lock names go to the reminder screen with the full string as type;
                // openMedicineReminder also marks onboarding as completed.
                openMedicineReminder(onboardingScreen1, onboardingScreen);
                break;
            case "set_up_medication_reminder":
                openMedicineReminder(onboardingScreen1, "set_up_medication_reminder");
                break;
            case "set_up_medication_reminder_2":
                openSetReminder(onboardingScreen1);
                break;
            case "coach_inbox":
            case "open_coach_chat":
                openCoachNavigation();
                break;
            case "referral_screen":
                openReferral();
                break;
            case "referral_result":
            case "referral_agreement":
            case "partner_intro":
                openGpScreen(onboardingScreen1, onbScreen);
                break;
            case "self_help_sell":
            case "therapy_help_sell":
                openConversionPlans(onboardingScreen1, onboardingScreen);
                break;
            case "step_assessment":
                // Example: "step_assessment#phq" opens AssessmentActivity with path "phq" and type
                // "step_assessment#phq".
                openAssessment(args, onboardingScreen);
                break;
            case "SLEEP_ASSESSMENT":
                // Ends onboarding by returning the user model instead of opening another screen.
                finishOnboardingResult();
                break;
            case "context_screen":
                openContext(onboardingScreen);
                break;
            case "dynamic_content_screen":
            case "research_screen":
                openDynamicOnb(onboardingScreen, onboardingScreen1);
                break;
            case "onboarding_loader":
                openToolBuilder(onboardingScreen1);
                break;
            case "lifechallenges_selection_screen":
                openBuildSpace(onboardingScreen1);
                break;
            case "digital_premium_sell":
                openToolPremium(onboardingScreen1);
                break;
            case "credential_verification":
                openOtp(onboardingScreen1, onboardingScreen);
                break;
            case "feed":
                openHome();
                break;
            case "wysa_chat":
                // Marks the build-space step as seen, then replaces the whole task with the
                // navigation screen; the IMMEDIATE and ACTION extras ask it to start the bot
                // conversation.
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.BUILD_SPACE_SEEN, true);
                Intent i = new Intent(this, NavigationActivity.class);
                i.putExtra("IMMEDIATE", true);
                i.putExtra("ACTION", "trigger_bot");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 2312);
                break;
            case "onb_picker":
                openLanguageSelection(onboardingScreen);
                break;
            case "select_partner":
                openCustomScreen(onboardingScreen1);
                break;
            case "help_screen":
            case "help_screen_sleep":
                openConversionAssessment(onboardingScreen1);
                break;
            // Unknown or empty names land here, so an unexpected server value still leaves
            // onboarding for home.
            default:
                openHome();
                break;

        }

    }

    /**
     * Opens the assessment for the onboarding flow; args becomes its path and the full string its
     * type. This screen stays open.
     */
    private void openAssessment(String args, String onbScreen) {
        Intent intent = new Intent(this, AssessmentActivity.class);
        intent.putExtra("from_onb", true);
        intent.putExtra("path", args);
        intent.putExtra("type", onbScreen);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Marks the build-space step as seen so it is skipped later, then clears the task so the user
     * cannot go back into onboarding.
     */
    private void openHome() {
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.BUILD_SPACE_SEEN, true);
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("ONBOARDING", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
    /**
     * Passes the user model and the full screen string, then finishes this screen so it leaves the
     * back stack.
     */
    private void openCouncilSelection(String onboardingScreen) {
        Intent intent = new Intent(this, ActivityChoseCouncil.class);
        intent.putExtra("USER_MODEL", userModel);
        intent.putExtra("type", onboardingScreen);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Uses the coach base URL from DomainChange when one is set, otherwise a built-in default, and
     * appends the appointment path for a full-screen web view.
     */
    private void postAppointment() {
        String url = DomainChange.coachUrl != null ? DomainChange.coachUrl : "https://api.coach.example";
        AppUtils.showFullScreenWebView(url + "/api/appointment", getSupportFragmentManager(), "coach", true);
    }

    /**
     * Clears the task and opens navigation with the coach flag set.
     */
    private void openCoachNavigation() {
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("coach", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Prefers the ONBOARDING extra this activity was started with, so a plan screen reached
     * through several hops keeps the first screen definition; only without that extra is the
     * argument used.
     */
    private void openConversionPlans(UserModel.OnboardingScreen onboardingScreen, String action_id) {
        Intent intent = new Intent(this, ConversionPlans.class);
        intent.putExtra("source", "onboarding");
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ONBOARDING"))
            intent.putExtra("ONBOARDING", getIntent().getExtras().getSerializable("ONBOARDING"));
        else
            intent.putExtra("ONBOARDING", onboardingScreen);
        intent.putExtra("SCREEN_TYPE", action_id);
        intent.putExtra("SRC_OPEN", "ONBOARDING");
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
    }

    private void openContext(String onboardingScreen) {
        Intent intent = new Intent(this, ContextActivity.class);
        intent.putExtra("from_onb", true);
        intent.putExtra("type", onboardingScreen);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    /**
     * Protected so subclasses can open the clinical assessment directly; this screen is finished
     * after the launch.
     */
    protected void openClinicalAssessment(String onboardingScreen) {
        Intent intent = new Intent(this, ClinicalAssessment.class);
        intent.putExtra("screen_type", onboardingScreen);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Request code 653 matches neither branch of this class's onActivityResult, and this screen is
     * not finished.
     */
    protected void openBookSession() {
        Intent intent = new Intent(this, BookSessionActivity.class);
        intent.putExtra("source", "onboarding");
        startActivityForResult(intent, 653);
    }

    /**
     * Passes the full string as type and the screen definition as ONBOARDING; this screen stays
     * open.
     */
    private void openDynamicOnb(String onboardingScreen, UserModel.OnboardingScreen onboardingScreen1) {
        Intent intent = new Intent(this, DynamicOnbActivity.class);
        intent.putExtra("type", onboardingScreen);
        intent.putExtra("ONBOARDING", onboardingScreen1);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Null screen definitions and user models are left out rather than put as null extras.
     */
    private void openMedicineReminder(UserModel.OnboardingScreen onboardingScreen, String type) {
        Intent intent = new Intent(this, AskMedicineReminder.class);
        if (onboardingScreen != null)
            intent.putExtra("ONBOARDING", onboardingScreen);
        if (userModel != null)
            intent.putExtra("USER_MODEL", userModel);
        // Marks onboarding as completed before the reminder screen is shown, so the flag is stored
        // even if the user leaves there.
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.ONB_COMPLETED, true);
        // A fresh task is used only when a subclass has called setClearTask(true).
        if (clearTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Flags the verification screen as part of onboarding and passes the full string as its type.
     */
    private void openOtp(UserModel.OnboardingScreen onboardingScreen, String type) {
        Intent intent = new Intent(this, OtpBaseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("IS_ONBOARDING", true);
        intent.putExtra("ONBOARDING", onboardingScreen);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
    /**
     * args becomes the explainer's path and the full string its type; this screen is then
     * finished.
     */
    private void openExplainer(String args, String onb) {
        Intent intent = new Intent(this, ActivityExplainer.class);
        intent.putExtra("type", onb);
        intent.putExtra("path", args);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Used for partner activation, referral and partner-intro screens; onb is the type the GP
     * screen shows.
     */
    private void openGpScreen(UserModel.OnboardingScreen onboardingScreen, String onb) {
        Intent intent = new Intent(this, ActivityGpScreen.class);
        if (onboardingScreen != null)
            intent.putExtra("ONBOARDING", onboardingScreen);
        if (userModel != null)
            intent.putExtra("USER_MODEL", userModel);
        intent.putExtra("type", onb);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The user model goes into a separate Bundle that putExtras merges into the intent alongside
     * ONBOARDING.
     */
    private void openConversionAssessment(UserModel.OnboardingScreen onboardingScreen) {
        Intent intent = new Intent(this, ConversionAssessment.class);
        Bundle extras = new Bundle();
        extras.putSerializable("USER_MODEL", userModel);
        if (onboardingScreen != null)
            intent.putExtra("ONBOARDING", onboardingScreen);

        intent.putExtras(extras);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Opens language selection for onboarding; this screen stays open.
     */
    private void openLanguageSelection(String onb) {
        Intent intent = new Intent(this, ActivityLanguageSelection.class);
        intent.putExtra("from_onb", true);
        intent.putExtra("type", onb);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Same extras pattern as openConversionAssessment: USER_MODEL through a merged Bundle,
     * ONBOARDING only when non-null.
     */
    private void openBuildSpace(UserModel.OnboardingScreen onboardingScreen) {
        Intent intent = new Intent(this, ActivityBuildSpace.class);
        Bundle extras = new Bundle();
        extras.putSerializable("USER_MODEL", userModel);
        if (onboardingScreen != null)
            intent.putExtra("ONBOARDING", onboardingScreen);
        intent.putExtras(extras);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Clears the task before the tool builder opens, so the earlier onboarding screens are
     * dropped.
     */
    private void openToolBuilder(UserModel.OnboardingScreen onboardingScreen) {
        Intent intent = new Intent(this, ActivityToolBuilder.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (onboardingScreen != null)
            intent.putExtra("ONBOARDING", onboardingScreen);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * screen_name tells the ask-name screen whether it is asking for the first time or updating
     * ("nickname" or "update_nickname").
     */
    private void openAskName(String screen_name) {
        Intent intent = new Intent(this, ActivityAskName.class);
        intent.putExtra("SCREEN_NAME", screen_name);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the referral screen without extras and finishes this one.
     */
    private void openReferral() {
        Intent intent = new Intent(this, ReferralActivity.class);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Same ONBOARDING preference as openConversionPlans, with a custom enter and exit animation
     * instead of none.
     */
    private void openToolPremium(UserModel.OnboardingScreen onboardingScreen) {
        Intent intent = new Intent(this, ToolPremiumActivity.class);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ONBOARDING"))
            intent.putExtra("ONBOARDING", getIntent().getExtras().getSerializable("ONBOARDING"));
        else
            intent.putExtra("ONBOARDING", onboardingScreen);

        intent.putExtra("SRC_OPEN", "onboarding");
        intent.putExtra("source", "onboarding");
        startActivityForResult(intent, 2312);
        overridePendingTransition(2130771998, 2130771999);
    }


    /**
     * Clears the task and passes both the user model and the screen definition to the
     * partner-selection screen.
     */
    private void openCustomScreen(UserModel.OnboardingScreen onboardingScreen) {
        Intent intent = new Intent(this, UkCustomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();
        extras.putSerializable("USER_MODEL", userModel);
        if (onboardingScreen != null)
            intent.putExtra("ONBOARDING", onboardingScreen);
        intent.putExtras(extras);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Null extras are skipped, as in openMedicineReminder.
     */
    private void openSetReminder(UserModel.OnboardingScreen onboardingScreen) {
        Intent intent = new Intent(this, SetReminder.class);
        if (onboardingScreen != null)
            intent.putExtra("ONBOARDING", onboardingScreen);
        if (userModel != null)
            intent.putExtra("USER_MODEL", userModel);
        startActivityForResult(intent, 2312);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Remembers the view and sets viewShown, so routeDelayed waits for the 700 ms fade before
     * navigating; onActivityResult restores the view for request 2312.
     */
    protected void fadeInView(View view) {
        pendingView = view;
        viewShown = true;
        AppUtils.fadeOut(view, 700);
    }


    /**
     * The snackbar stays until dismissed; its texts come from TranslationManager with resource
     * fallbacks, and retry goes through onRetryClicked.
     */
    protected void showConnectError(View view) {
        snackbar = Snackbar.make(view, TranslationManager.getTranslation(this, "error_connect", 2132017344), Snackbar.LENGTH_INDEFINITE)
                .setAction(TranslationManager.getTranslation(this, "retry", 2132017676), this::onRetryClicked);
        snackbar.show();
    }

    /**
     * Returns an empty map for a null card; otherwise the four card fields, any of which may be
     * null.
     */
    protected Map<String, String> buildCardParams(CardsItem cardsItem) {
        Map<String, String> params = new HashMap<>();
        if (cardsItem == null)
            return params;
        params.put("ctaId", cardsItem.getCtaId());
        params.put("elementId", cardsItem.getElementId());
        params.put("title", cardsItem.getTitle());
        params.put("type", cardsItem.getType());
        return params;
    }

    /**
     * Logs ONB_CTA_CLICKED with the card type, its title (or its text when the title is null) and
     * the 1-based position from renderCardsStyled.
     */
    protected void sendCtaClicked(CardsItem cardsItem, int index) {

        Bundle bundle = new Bundle();
        bundle.putString("TYPE", cardsItem.getType());
        String text = cardsItem.getTitle() != null ? cardsItem.getTitle() : cardsItem.getText();
        bundle.putString("TEXT", text);
        bundle.putInt("INDEX", index);
        logEvent2("ONB_CTA_CLICKED", bundle);
    }

    /**
     * Wraps a name and bundle in an analytics event and logs it through the application.
     */
    protected void logEvent2(String event, Bundle bundle) {
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(event, bundle));
    }

    /**
     * Bundle with the API name and HTTP status, for analytics.
     */
    protected Bundle buildApiBundle(String name, int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("API", name);
        bundle.putInt("STATUS", resultCode);
        return bundle;
    }

    /**
     * Adds the error message to the API bundle.
     */
    protected Bundle buildApiErrorBundle(String name, int resultCode, String message) {
        Bundle bundle = buildApiBundle(name, resultCode);
        bundle.putString("MESSAGE", message);
        return bundle;
    }

    /**
     * Controls whether openMedicineReminder starts its screen in a fresh task.
     */
    protected void setClearTask(boolean b) {
        this.clearTask = b;
    }

    /**
     * Returns true when under 5000 ms have passed since the last accepted tap; only an unthrottled
     * call updates the timestamp. Example: a card tap at t=0, then isThrottled at t=3000 gives
     * true, and at t=6000 gives false.
     */
    protected boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        if ((now - lastClickTime) < 5000) {
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Posts the code, a fixed version number and any stored session id, then reports the
     * SubscriptionStatus to the callback on HTTP 200, or null on any other status or a network
     * failure.
     */
    protected void validateAccessCode2(String code, ObjectCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("version", 914);

            // The session id is sent only when one has been stored.
            if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.SID)) {
                object.put("sid", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.SID));
            }

        } catch (JSONException e) {
            // A JSON error is only logged; the request still goes out with whatever fields were
            // set.
            Logger.log("EXCEPTION", e.getMessage());
        }

        Call<SubscriptionStatus> call = ApiClient.getInstance().getBotApiService().validateAccessCode(JsonRequestBodies.toJsonBody(object));
        call.enqueue(new Callback<SubscriptionStatus>() {
            @Override
            public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {

                // 403 and 429 count as an invalid code and get error feedback; 200 is success;
                // every other status is a silent failure.
                switch (response.code()) {
                    case 403:
                    case 429:
                        // The callback gets null before the progress dialog is dismissed and
                        // before the error body is read.
                        callback.onObjectResult(null);
                        ChatApplication.logEventByName("ACCESS_CODE_INVALID");
                        dismissProgressDialog();
                        try {
                            String result = null;
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null)
                                result = errorBody.string();

                            if (result != null) {
                                // An error body that carries an in-app model opens its dialog;
                                // otherwise the server message is shown as a toast, with a fixed
                                // text when parsing gives null.
                                SubscriptionStatus status = new Gson().fromJson(result, SubscriptionStatus.class);
                                if (status != null && status.getInAppModel() != null) {
                                    InAppModel inAppModel = status.getInAppModel();
                                    InAppManager.getInstance().showDialog(inAppModel, getSupportFragmentManager());
                                } else {
                                    ResponseModel obj = new Gson().fromJson(result, ResponseModel.class);
                                    String msg = obj == null ? "Invalid Code" : obj.getMessage();
                                    Toast.makeText(OnboardingBaseActivity.this, msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            // Parse or read errors are only logged, so the user may see no
                            // message.
                            Logger.log("EXCEPTION", e.getMessage());
                        }
                        break;
                    case 200:
                        // A successful code removes any stored referral invitation.
                        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.INVITED_REFERRAL))
                            ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.INVITED_REFERRAL);
                        ChatApplication.logEventByName("ACCESS_CODE_SUCCESS");
                        callback.onObjectResult(response.body());
                        // Refreshes the subscription status, and the coach token when the response
                        // reports a coach, before the returned language is applied.
                        SubscriptionManager.newInstance().fetchSubscriptionStatus();
                        if (response.body() != null && response.body().hasCoach())
                            refreshCoachToken();
                        applyStatus(OnboardingBaseActivity.this, response.body());
                        break;
                    default:
                        callback.onObjectResult(null);
                        dismissProgressDialog();
                        ChatApplication.logEventByName("ACCESS_CODE_FAILED");
                        break;
                }
            }

            @Override
            public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                dismissProgressDialog();
                Logger.log("EXCEPTION", t.getMessage());
                callback.onObjectResult(null);
            }
        });

    }

    /**
     * Static entry point so callers holding an activity can reach the private applyLanguage.
     */
    static void applyStatus(OnboardingBaseActivity onboardingBaseActivity, SubscriptionStatus response) {
        onboardingBaseActivity.applyLanguage(response);
    }

    /**
     * Styled rendering, whose rows are clickable.
     */
    protected void renderCards(LinearLayout linearLayout, List<CardsItem> cardsItemList, ObjectCallback callback) {
        renderCardsStyled(linearLayout, cardsItemList, callback, true);
    }

    /**
     * Replaces the layout's children with one inflated row per card. isStyled chooses between card
     * colors and a fixed text color, and whether rows respond to taps. Style changes are written
     * into the CardsItem objects themselves.
     */
    protected void renderCardsStyled(LinearLayout linearLayout, List<CardsItem> cardsItemList, ObjectCallback callback, boolean isStyled) {
        // Children are removed before the null check, so a null list leaves the layout empty.
        linearLayout.removeAllViews();
        // 1-based position stored on each row and later reported as INDEX in the click event.
        int actionId = 1;
        if (cardsItemList == null) return;
        for (CardsItem cardsItem : cardsItemList) {
            IconTextBinding iconTextBinding = DataBindingUtil.inflate(LayoutInflater.from(this), 2131558854, linearLayout, false);
            // A non-empty image URL forces the "image_url" style, overriding any style the card
            // had; the change stays on the item.
            if (!TextUtils.isEmpty(cardsItem.getImageUrl())) {
                cardsItem.setStyle("image_url");
            }
            // A non-empty style not listed below matches no case and keeps the inflated row's
            // default look.
            if (!TextUtils.isEmpty(cardsItem.getStyle())) {
                switch (cardsItem.getStyle()) {
                    case "image_url":
                        iconTextBinding.setVisible(true);
                        iconTextBinding.rightIcon.setVisibility(View.VISIBLE);
                        iconTextBinding.container.setBackgroundResource(2131231512);
                        iconTextBinding.setPrimaryText(cardsItem.getImageUrl());
                        iconTextBinding.label.setVisibility(View.GONE);
                        break;
                    case "plain":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            iconTextBinding.label.setLetterSpacing(.1f);
                            iconTextBinding.label.setTypeface(Typeface.SANS_SERIF, cardsItem.getFontStyle());
                            iconTextBinding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            // UkCustomActivity keeps the label's own layout and padding; other
                            // screens stretch it to full width with pixel padding.
                            if (!(this instanceof UkCustomActivity)) {
                                RelativeLayout.LayoutParams relParams =
                                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                iconTextBinding.label.setLayoutParams(relParams);
                                iconTextBinding.label.setPadding(16, 10, 16, 10);
                            }
                        }
                        break;
                    case "url":
                        iconTextBinding.setVisible(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            iconTextBinding.label.setLetterSpacing(.0f);
                        }
                        RelativeLayout.LayoutParams urlParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        iconTextBinding.label.setLayoutParams(urlParams);
                        iconTextBinding.container.setBackgroundColor(0);
                        // The title is wrapped in underline tags on the item itself, so rendering
                        // the same list again wraps it again.
                        cardsItem.setTitle("<u>" + cardsItem.getTitle() + "</u>");
                        break;
                    case "button":
                        iconTextBinding.setVisible(false);
                        RelativeLayout.LayoutParams relParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        iconTextBinding.label.setLayoutParams(relParams);
                        // Padding is converted from dp to pixels: 30 dp horizontal and 16 dp
                        // vertical.
                        int hpad = (int) (AppUtils.dipToPxRounded(30, this));
                        int vpad = (int) (AppUtils.dipToPxRounded(16, this));
                        iconTextBinding.label.setPadding(hpad, vpad, hpad, vpad);
                        iconTextBinding.container.setBackgroundResource(2131231394);
                        break;
                    case "button_border":
                        iconTextBinding.setVisible(false);
                        RelativeLayout.LayoutParams relativeLayoutParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        iconTextBinding.label.setLayoutParams(relativeLayoutParams);
                        int paddingtop = (int) (AppUtils.dipToPxRounded(30, this));
                        int paddingbottom = (int) (AppUtils.dipToPxRounded(16, this));
                        iconTextBinding.label.setPadding(paddingtop, paddingbottom, paddingtop, paddingbottom);
                        // Unstyled rows get one shared background, the fixed text color and no
                        // elevation, so they look disabled.
                        if (isStyled) {
                            iconTextBinding.container.setBackgroundResource(2131231405);
                            iconTextBinding.label.setTextColor(ContextCompat.getColor(this, 2131100542));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                iconTextBinding.container.setElevation(6);
                        } else {
                            iconTextBinding.container.setBackgroundResource(2131231225);
                            iconTextBinding.label.setTextColor(ContextCompat.getColor(this, 2131099724));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                iconTextBinding.container.setElevation(0);
                        }

                        break;
                    case "button_filled_blue":
                        iconTextBinding.setVisible(false);
                        RelativeLayout.LayoutParams relativeLayoutParams1 =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        iconTextBinding.label.setLayoutParams(relativeLayoutParams1);
                        int paddingtop1 = (int) (AppUtils.dipToPxRounded(34, this));
                        int paddingbottom1 = (int) (AppUtils.dipToPxRounded(16, this));
                        iconTextBinding.label.setPadding(paddingtop1, paddingbottom1, paddingtop1, paddingbottom1);

                        if (isStyled) {
                            iconTextBinding.container.setBackgroundResource(2131230876);
                            iconTextBinding.label.setTextColor(ContextCompat.getColor(this, 2131100654));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                iconTextBinding.container.setElevation(6);
                        } else {
                            iconTextBinding.container.setBackgroundResource(2131231225);
                            iconTextBinding.label.setTextColor(ContextCompat.getColor(this, 2131099724));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                iconTextBinding.container.setElevation(0);
                        }

                        break;
                    case "button_filled":
                        iconTextBinding.setVisible(false);
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        iconTextBinding.label.setLayoutParams(layoutParams);
                        int paddingtop2 = (int) (AppUtils.dipToPxRounded(30, this));
                        int paddingbottom2 = (int) (AppUtils.dipToPxRounded(16, this));
                        iconTextBinding.label.setPadding(paddingtop2, paddingbottom2, paddingtop2, paddingbottom2);

                        if (isStyled) {
                            iconTextBinding.container.setBackgroundResource(2131231403);
                            iconTextBinding.label.setTextColor(ContextCompat.getColor(this, 2131100654));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                iconTextBinding.container.setElevation(6);
                        } else {
                            iconTextBinding.container.setBackgroundResource(2131231225);
                            iconTextBinding.label.setTextColor(ContextCompat.getColor(this, 2131099724));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                iconTextBinding.container.setElevation(0);
                        }
                        break;
                    // Shows only the left icon; the label and right icon are hidden.
                    case "down_button":
                        iconTextBinding.rightIcon.setVisibility(View.GONE);
                        iconTextBinding.label.setVisibility(View.GONE);
                        iconTextBinding.leftIcon.setVisibility(View.VISIBLE);
                        break;
                    case "button_rectangle":
                        iconTextBinding.setVisible(false);
                        iconTextBinding.container.setBackgroundResource(2131231512);
                        break;
                }
            } else {
                // Cards without a style get the default background.
                iconTextBinding.container.setBackgroundResource(2131231226);
            }

            // Unstyled rows always use the fixed color; styled rows use the card's color when set
            // and otherwise keep the color chosen above.
            if (!isStyled) {
                iconTextBinding.label.setTextColor(ContextCompat.getColor(this, 2131099724));
            } else {
                if (!TextUtils.isEmpty(cardsItem.getTextColor())) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as one without a leading "#".
                    iconTextBinding.label.setTextColor(Color.parseColor(cardsItem.getTextColor()));
                }
            }

            // On API 21+ this resets the letter spacing set in the style cases, including the
            // plain style's 0.1, to 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                iconTextBinding.label.setLetterSpacing(.0f);
            iconTextBinding.setSecondaryText(cardsItem.getTitle());
            iconTextBinding.getRoot().setTag(cardsItem);
            // onCardClicked reads the CardsItem from the plain tag and the position from this key.
            iconTextBinding.getRoot().setTag(2132017616, actionId++);
            // Only styled rows get a click listener, so unstyled rows ignore taps.
            if (isStyled)
                iconTextBinding.getRoot().setOnClickListener(view -> {
                    onCardClicked(callback, cardsItem, view);
                });
            linearLayout.addView(iconTextBinding.getRoot());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // chatRequestCode is used by openPrivacyAndTerms2, so accepting the privacy screen leads
        // into coach chat with no back stack.
        if (resultCode == RESULT_OK && requestCode == chatRequestCode) {
            Intent chatIntent = new Intent(this, CoachChatActivity.class);
            chatIntent.putExtra("BACK_STACK", false);
            startActivity(chatIntent);
            finish();
        } else if (requestCode == 2312) {
            if (pendingView != null) {
                AppUtils.fadeIn(pendingView, 100);
                pendingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ChatApplication.isDarkMode()) {
                getWindow().setBackgroundDrawableResource(2131100581);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, 2131100581));
            } else {
                getWindow().setBackgroundDrawableResource(2131100654);
                getWindow().setStatusBarColor(Color.WHITE);
            }
        }
        if (getIntent().hasExtra("USER_MODEL"))
            userModel = (UserModel) getIntent().getSerializableExtra("USER_MODEL");
    }


    /**
     * Packs the user model with clear-task flags into a result intent, hands it to onIntentExtra,
     * then closes this screen without an animation.
     */
    public void finishOnboardingResult() {
        Intent intent = new Intent();
        intent.putExtra("USER_MODEL", userModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        onIntentExtra(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Logs ONB_SCREEN_SEEN with the given screen type.
     */
    protected void logScreenSeen(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        logEvent2("ONB_SCREEN_SEEN", bundle);
    }

    /**
     * Does nothing for a null or empty query. Otherwise it opens the privacy screen with
     * chatRequestCode, so an OK result continues in onActivityResult.
     */
    public void openPrivacyAndTerms2(String query) {
        Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
        if (TextUtils.isEmpty(query))
            return;
        intent.putExtra("QUERY", query);
        startActivityForResult(intent, chatRequestCode);
    }

    /**
     * Posts routing to the main thread: after 700 ms if fadeInView has run, matching its fade,
     * otherwise on the next loop pass.
     */
    protected void routeDelayed(UserModel userModel, String screen, UserModel.OnboardingScreen onboardingScreen) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> routeOnboardingScreen(userModel, screen, onboardingScreen), viewShown ? 700 : 0);
    }
}
