/*
 * Drives a settings view hosted in a BillingBaseActivity. bindView looks up the rows, fills their
 * labels from TranslationManager, hides or shows rows by app flavour and by the server-supplied
 * SettingOptions map from SubscriptionManager.getSettings(), and registers the handlers. Most rows
 * go to the shared onClick, which drops clicks that come within a second of the last one, then
 * opens activities, dialogs or full-screen web content. Consent, data-sharing, gen-AI and research
 * choices pass through confirmation dialogs to ApiClient requests, whose callbacks update
 * preferences and the same views. bindView must run first, because every other method reads host
 * and the view fields it sets.
 */
package bot.touchkin.ui.settings;

import app.base.BillingBaseActivity;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.api.ApiClient;
import bot.touchkin.resetapi.RequestBodies;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.data_migration.AcknowledgementActivity;
import bot.touchkin.ui.data_migration.InformationActivity;
import bot.touchkin.ui.dialogs.BottomSheetDialog;
import bot.touchkin.ui.notification_pack.NotificationActivity;
import bot.touchkin.ui.referral.ReferralActivity;
import bot.touchkin.ui.video.VideoActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ExpandableLayout;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import flags.BuildFlags;

import inapp.wysa.InAppManager;

import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import auth.session.SessionReset;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance is registered as the click listener on many rows, and onClick tells them apart by
 * view id. Rows that need their SettingOptions get lambdas instead.
 */
public class SettingsScreen implements View.OnClickListener {
    private static final boolean appFlag = ChatApplication.getAppFlag();
    /**
     * Static, so an opt-out recorded here holds for every later instance in the same process, even
     * while SubscriptionManager.isClinicalProgramOptedOut() still reports false.
     */
    private static boolean researchOptedOut;
    /**
     * Wall-clock time of the last touch that onGenAiTouch forwarded. It starts at zero, so the
     * first touch always passes.
     */
    private long lastGenAiTouchTime;
    /**
     * Replaced each time onClick builds the redeem-code dialog, so onRedeemClicked always reads
     * the input of the newest dialog.
     */
    private EditText referralInput;
    private ImageView dataArrow;
    private LinearLayout notificationLayout;
    private LinearLayout tourLayout;
    private LinearLayout restoreLayout;
    private LinearLayout editBackupLayout;
    private LinearLayout backupLayout;
    private LinearLayout userManualLayout;
    /**
     * Assigned only in bindSettingOptions, when the settings map has an "opt" entry.
     * optOutResearch can only be reached by clicking this layout, so the field is set whenever
     * that request's callback uses it.
     */
    private LinearLayout optLayout;
    private LinearLayout dataSharingLayout;
    /**
     * Preference singleton taken in bindView. The lock methods, the reset branch of onClick and
     * the data-sharing label read it.
     */
    private ContentPreference contentPreference;
    /**
     * Set by bindView and returned by getActivity and getContext. Dialogs, toasts, translations
     * and activity launches all go through it.
     */
    private BillingBaseActivity host;
    /**
     * ProductRevokeCallback also reads this through getRevokeConsentLabel and greys it out after a
     * revoke.
     */
    private TextView revokeConsentLabel;
    private TextView pinText;
    private RelativeLayout genAiLayout;
    private View changeLanguageView;
    private View feedbackView; // feedback
    private View resetView; // reset my data
    private View instagramView; // Instagram
    private View referralView; // referral code
    private View shareView; // share
    private View autoplayView; // autoplay gif
    private TextView autoplayLabel; // label autoplay gif

    private Switch genAiSwitch; // gen AI toggle
    /**
     * Expandable data-management section. Its toggle listener rotates dataArrow and logs an event.
     */
    private ExpandableLayout dataManagementLayout;
    private ImageView dataSharingIcon;
    /**
     * Arrow of the ll_switch section, rotated by rotateTopArrow.
     */
    private ImageView switchArrow;
    private ImageView pinIcon;
    private View ceMarkingContainer; // CE Marking
    private View ceMarkingSeparator; // CE Marking seperator
    private ImageView ceMarkingIcon; // CE Marking Icon
    private TextView ceMarkingText; // CE Marking Text
    private TextView dataSharingText;
    /**
     * Taken from the host in bindView. It supplies strings for the reset branch of onClick and for
     * the research opt-out failure message.
     */
    private Resources resources;
    private TextView optText;
    /**
     * Mirrors the ENABLE_EVENT_LOG config value. It is loaded and toggled only in non-release
     * builds.
     */
    private boolean eventLogEnabled;
    /**
     * Uptime in milliseconds of the last click onClick accepted. At zero, the first click passes
     * once the device has been up for more than a second.
     */
    private long lastClickTime = 0L;
    String coachRevokeMessage = "Access to your data including sleep, activities, moods, assessments, alerts and tools will be revoked from your Brightpath Coach. Are you sure?";
    String coachStopTitle = "Stop sharing data with Brightpath Coach?";
    String coachGrantMessage = "Access to your data including sleep, activities, moods, assessments, alerts and tools will be available to your Brightpath Coach. Are you sure?";
    String coachStartTitle = "Start sharing data with Brightpath Coach?";
    /**
     * Null until setListener is called. ProductRevokeCallback calls revokeConsent on it, so the
     * host must set it before a revoke can finish.
     */
    private SettingsListener listener = null;

    /**
     * These static accessors let ProductRevokeCallback, in the same package, reach private fields
     * without widening their access.
     */
    static BillingBaseActivity getHost(SettingsScreen screen) {
        return screen.host;
    }

    static TextView getRevokeConsentLabel(SettingsScreen screen) {
        return screen.revokeConsentLabel;
    }

    static SettingsListener getListener(SettingsScreen screen) {
        return screen.listener;
    }

    /**
     * Used for CE-marking builds. It runs after the sleep and restricted rules in bindView, and
     * bindSettingOptions can still change the CE-marking, share and instagram rows afterwards.
     */
    private void showPrivacyRows(View view) {
        view.findViewById(R.id.instagram).setVisibility(View.GONE);
        view.findViewById(R.id.ll_share).setVisibility(View.GONE);
        view.findViewById(R.id.ce_marking_separator).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ce_marking_container).setVisibility(View.VISIBLE);
    }

    /**
     * Used for restricted builds. It hides the stop-data-sharing text and the share row, and a
     * "share" entry in the settings map can make the share row visible again.
     */
    private void hideRestrictedRows(View view) {
        view.findViewById(R.id.stop_data_sharing).setVisibility(View.GONE);
        view.findViewById(R.id.ll_share).setVisibility(View.GONE);
    }

    /**
     * Used for sleep builds. The referral, instagram and share rows can be shown again by their
     * entries in bindSettingOptions, but the theme and lock rows cannot.
     */
    private void hideDebugRows(View view) {
        view.findViewById(R.id.ll_ref).setVisibility(View.GONE);
        view.findViewById(R.id.instagram).setVisibility(View.GONE);
        view.findViewById(R.id.ll_theme).setVisibility(View.GONE);
        view.findViewById(R.id.set_app_lock_container).setVisibility(View.GONE);
        view.findViewById(R.id.update_pin_text).setVisibility(View.GONE);
        view.findViewById(R.id.ll_share).setVisibility(View.GONE);
    }

    /**
     * The backup, edit-backup and restore rows all go to openDataManagementScreen, which picks the
     * screen from the options. The clicked view is not used.
     */
    private void onBackupClicked(SubscriptionStatus.SettingOptions options, View view) {
        openDataManagementScreen(options);
    }

    private void onTourClicked(SubscriptionStatus.SettingOptions options, View view) {
        playTourVideo(options);
    }

    /**
     * Null or empty URLs from the options become empty strings, so VideoActivity always receives
     * both extras. isFromChat is always false from here.
     */
    private void playTourVideo(SubscriptionStatus.SettingOptions options) {
        if (getActivity() == null)
            return;
        String videoUrl = TextUtils.isEmpty(options.getVideoUrl()) ? "" : options.getVideoUrl();
        String subtitleUrl = TextUtils.isEmpty(options.getSubtitleUrl()) ? "" : options.getSubtitleUrl();
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("subtitle_url", subtitleUrl);
        intent.putExtra("isFromChat", false);
        getActivity().startActivity(intent);
    }

    /**
     * Receives the result of the gen-AI popup opened in onClick. On failure it shows a retry toast
     * and logs NETWORK_ERROR with the popup's bundle. On success it only logs GEN_AI_CLICKED with
     * VALUE false, and the switch is not changed here.
     */
    private void onGenAiOptResult(Bundle bundle, boolean isSuccess) {
        if (!isSuccess) {
            Toast.makeText(host, TranslationManager.getTranslation(host, "error_try_again", R.string.error_try_again), Toast.LENGTH_SHORT).show();
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("NETWORK_ERROR", bundle));
            return;
        }
        logGenAiClicked(false);

    }

    /**
     * Registered with BottomSheetDialog in onClick. It turns the switch on directly, without
     * asking SubscriptionManager, and the switch keeps that state until syncGenAiSwitch or
     * toggleGenAi sets it again.
     */
    private void checkGenAiSwitch() {
        genAiSwitch.setChecked(true);
    }

    /**
     * The null check guards against a missing host, because onNavigateTo posts this call 1500 ms
     * later. The zero transition resources turn off the open animation.
     */
    private void openLanguagePicker() {
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), PickerActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Opens the options URL as a deep link, or an empty string when the URL is missing. It uses
     * the user-manual layout's context and is bound only to that row.
     */
    private void openOptionUrl(SubscriptionStatus.SettingOptions options, View view) {
        String url = TextUtils.isEmpty(options.getUrl()) ? "" : options.getUrl();
        AppUtils.openDeepLink(userManualLayout.getContext(), url);
    }

    private void onRestoreClicked(SubscriptionStatus.SettingOptions options, View view) {
        openDataManagementScreen(options);
    }

    private void onEditBackupClicked(SubscriptionStatus.SettingOptions options, View view) {
        openDataManagementScreen(options);
    }

    /**
     * Any message in the options is shown as a toast first, so a disabled row still shows its
     * message and then returns without navigating. DM_FLOW_SELECTED is logged before the screen
     * type is checked. Example: screenType "information_screen" with type "x" opens
     * InformationActivity with both extras, while screenType "" logs the event and opens nothing.
     */
    private void openDataManagementScreen(SubscriptionStatus.SettingOptions options) {
        if (!TextUtils.isEmpty(options.getMessage())) {
            Toast.makeText(host, options.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (options.isDisabled()) {
            return;
        }
        String screenType = TextUtils.isEmpty(options.getScreenType()) ? "" : options.getScreenType();
        String type = TextUtils.isEmpty(options.getType()) ? "" : options.getType();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("DM_FLOW_SELECTED", bundle));
        // The acknowledgement and instruction screens share AcknowledgementActivity, and the
        // app-lock and information screens share InformationActivity. Any other value, including
        // empty, falls through to default.
        switch (screenType) {
            case "dynamic_navigation":
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), PickerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("SCREEN_TYPE", screenType);
                    // Only the dynamic_navigation route marks the picker launch as a migration.
                    intent.putExtra("IS_MIGRATION", true);
                    getActivity().startActivity(intent);
                }
                break;
            case "acknowledgement_screen":
            case "instruction_screen":
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), AcknowledgementActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("SCREEN_TYPE", screenType);
                    getActivity().startActivity(intent);
                }
                break;
            case "app_lock_screen":
            case "information_screen":
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), InformationActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("SCREEN_TYPE", screenType);
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * toggleGenAi sends the negation of the current opt-in. This dialog is shown only when
     * isOptGenAI() was true, so the request normally asks for false.
     */
    private void onGenAiOptOutConfirmed(DialogInterface dialog, int i) {
        toggleGenAi();
        ChatApplication.logEventByName("GEN_AI_OPT_OUT");
    }

    /**
     * The cancel handlers are static because they only dismiss the dialog and log, and touch no
     * screen state.
     */
    private static void onGenAiOptOutCancelled(DialogInterface dialog, int i) {
        ChatApplication.logEventByName("GEN_AI_OPT_OUT_CANCEL");
        dialog.dismiss();
    }

    private void onResearchOptOutConfirmed(DialogInterface dialog, int i) {
        optOutResearch();
    }

    private static void onResearchOptOutCancelled(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    /**
     * The dialog is passed down the chain instead of being dismissed here.
     * ProductRevokeCallback.onResult dismisses it, so if the request fails the dialog stays on
     * screen.
     */
    private void onRevokeConsentConfirmed(DialogInterface dialog, int which) {
        ApiClient.getInstance().getService().revokeConsent().enqueue(new RevokeConsentCallback(this, dialog));
    }

    private static void onRevokeConsentCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onDataSharingConfirmed(DialogInterface dialog, int which) {
        toggleDataSharing2();
    }

    private static void onDataSharingCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * VALUE is true when the opt-out dialog is shown, and false after a successful opt-in popup.
     */
    private void logGenAiClicked(boolean isOptedOut) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("VALUE", isOptedOut);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("GEN_AI_CLICKED", bundle));
    }

    /**
     * Bound only in non-release builds. Returning false leaves the long click unconsumed after the
     * ID has been copied.
     */
    private boolean onIdLongClick(View v) {
        copyUserId(getContext());
        return false;
    }

    /**
     * Returning true for ACTION_MOVE swallows drags on the theme switch, so its thumb cannot be
     * slid. Down and up events still reach the view, and the click listener then handles the
     * change.
     */
    private static boolean isMoveEvent(View view, MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    private static void onLaterClicked(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    /**
     * An empty code shows the incorrect-code toast and makes no request. Any other code dismisses
     * the dialog and asks the host to redeem it, with null as the second argument.
     */
    private void onRedeemClicked(DialogInterface dialog, int i) {
        String code = referralInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getContext(), TranslationManager.getTranslation(host, "incorrect_code", R.string.incorrect_code), Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            host.redeemAccessCode(code, null);
        }
    }

    /**
     * Support fragment manager of the host, used by the full-screen image viewers.
     */
    private FragmentManager getFragmentManager() {
        return host.getSupportFragmentManager();
    }

    /**
     * TOUR_FINISHED is stored before the host is finished. applyTheme is then posted 10 ms later
     * on the looper of the calling thread.
     */
    private void finishThemeChange(int nightMode, TextView versionText, Switch theme, View v) {
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.TOUR_FINISHED, true);
        getActivity().finish();
        new Handler().postDelayed(() -> applyTheme(nightMode, versionText, theme), 10);
    }

    /**
     * Flips the app between night and day. A captured MODE_NIGHT_YES switches to MODE_NIGHT_NO,
     * and any other value switches to MODE_NIGHT_YES. IS_DAY stores nightMode == MODE_NIGHT_YES,
     * so it is true exactly when moving to day. Example: nightMode YES gives IS_DAY true and
     * default mode NO. NavigationActivity is then started with FLAG_ACTIVITY_NEW_TASK, after
     * finishThemeChange has already finished the host.
     */
    private void applyTheme(int nightMode, TextView versionText, Switch theme) {
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            ChatApplication.logEventByName("DAY_MODE");
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which is why the M check is
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (versionText != null) {
                    versionText.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
            theme.setChecked(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, nightMode == AppCompatDelegate.MODE_NIGHT_YES);
            Intent intent1 = new Intent(getActivity(), NavigationActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent1);
            getActivity().overridePendingTransition(0, 0);
        } else {
            theme.setChecked(true);
            // Clearing all system UI flags removes the light status bar that day mode sets.
            versionText.setSystemUiVisibility(0);
            ChatApplication.logEventByName("NIGHT_MODE");
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, nightMode == AppCompatDelegate.MODE_NIGHT_YES);
            Intent intent1 = new Intent(getActivity(), NavigationActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent1);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Each change is stored at once, with no confirm step.
     */
    private static void setAutoplayGif(CompoundButton compoundButton, boolean checked) {
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.AUTOPLAY_GIF, checked);
    }

    /**
     * Flips the flag, stores it, and shows the new value as a toast, for example "Logger :true".
     */
    private void toggleEventLog(ConfigPreferences configPreferences, View v) {
        eventLogEnabled = !eventLogEnabled;
        configPreferences.putBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG, eventLogEnabled);
        Toast.makeText(getContext(), "Logger :" + eventLogEnabled, Toast.LENGTH_SHORT).show();
    }

    /**
     * Help image viewer for the fallback CE-marking row set up by showCeMarking.
     */
    private void openHelp(View v) {
        AppUtils.showFullScreenImage(getActivity().getResources().getString(R.string.cm_help_link), getFragmentManager(), true);
    }

    /**
     * Click action of the research row once the user has opted out. It only shows a notice.
     */
    private void showNoticeToast(View v) {
        Toast.makeText(getContext(), host.getString(R.string.notice_settings_screen), Toast.LENGTH_SHORT).show();
    }

    private void onOptLayoutClicked(View v) {
        confirmOptOutResearch();
    }

    /**
     * Uses the options URL as given, with no fallback, unlike the FAQ, privacy and terms rows.
     */
    private void openCeMarking(SubscriptionStatus.SettingOptions options, View v) {
        AppUtils.showFullScreenImage(options.getUrl(), getFragmentManager(), true);
    }

    /**
     * URL choice: a non-empty options URL wins. Otherwise sleep builds use the bot host plus
     * /sleep/faq, and other builds use the faq_url string. Example: an empty URL in a sleep build
     * opens getBotHost() + "/sleep/faq".
     */
    private void openFaq(SubscriptionStatus.SettingOptions options, View v) {
        ChatApplication.logEventByName("DRAWER_FAQ");
        AppUtils.showFullScreenImage(TextUtils.isEmpty(options.getUrl()) ? ChatApplication.isSleepApp() ? AppUtils.getBotHost() + "/sleep/faq" : host.getString(R.string.faq_url) : options.getUrl(), getFragmentManager(), true);
    }

    /**
     * Same fallback as openFaq, used when the settings map has no faq entry.
     */
    private void openDefaultFaq(View v) {
        ChatApplication.logEventByName("DRAWER_FAQ");
        AppUtils.showFullScreenImage(ChatApplication.isSleepApp() ? AppUtils.getBotHost() + "/sleep/faq" : host.getString(R.string.faq_url), getFragmentManager(), true);
    }

    /**
     * Falls back to the privacy_policy string when the options URL is null or empty.
     */
    private void openPrivacyPolicy(SubscriptionStatus.SettingOptions options, View v) {
        ChatApplication.logEventByName("DRAWER_PRIVACY_POLICY");
        AppUtils.showFullScreenImage(TextUtils.isEmpty(options.getUrl()) ? host.getString(R.string.privacy_policy) : options.getUrl(), getFragmentManager(), true);
    }

    /**
     * Used when the settings map has no privacy entry.
     */
    private void openDefaultPrivacyPolicy(View v) {
        ChatApplication.logEventByName("DRAWER_PRIVACY_POLICY");
        AppUtils.showFullScreenImage(host.getString(R.string.privacy_policy), getFragmentManager(), true);
    }

    /**
     * Falls back to the terms_url string when the options URL is null or empty.
     */
    private void openTerms(SubscriptionStatus.SettingOptions options, View v) {
        ChatApplication.logEventByName("DRAWER_TNC");
        AppUtils.showFullScreenImage(TextUtils.isEmpty(options.getUrl()) ? host.getString(R.string.terms_url) : options.getUrl(), getFragmentManager(), true);
    }

    /**
     * Used when the settings map has no terms entry.
     */
    private void openDefaultTerms(View v) {
        ChatApplication.logEventByName("DRAWER_TNC");
        AppUtils.showFullScreenImage(host.getString(R.string.terms_url), getFragmentManager(), true);
    }

    /**
     * Fallback used when the settings map has no ce_marking entry with text. It acts only in
     * CE-marking builds, where it fills the row from local resources and opens the help image on
     * click.
     */
    private void showCeMarking() {
        if (ChatApplication.isCeMarkingApp()) {
            ceMarkingContainer.setVisibility(View.VISIBLE);
            ceMarkingSeparator.setVisibility(View.VISIBLE);
            ceMarkingText.setText(R.string.ce_marking);
            ceMarkingIcon.setImageResource(R.drawable.ce_marking_ico);
            ceMarkingContainer.setOnClickListener(v -> openHelp(v));
        }
    }

    /**
     * Must be called before any other method, because it sets host and every view field the
     * handlers use. The steps run in this order: labels, view lookup, lock and consent state,
     * theme, debug tools, flavour hiding, then bindSettingOptions and syncGenAiSwitch. Running
     * bindSettingOptions late lets server settings override flavour defaults for shared rows.
     */
    public void bindView(View mRoot, BillingBaseActivity aq) {
        // Assigned first because getContext(), used a few lines below, returns host.
        this.host = aq;


        feedbackView = mRoot.findViewById(R.id.feedback_div);
        feedbackView.setOnClickListener(this);
        TextView changeLanguage = mRoot.findViewById(R.id.change_language);
        TextView settings_text = mRoot.findViewById(R.id.settings_text);
        TextView share_text = mRoot.findViewById(R.id.share_text);
        TextView changeTheme = mRoot.findViewById(R.id.change_theme);
        TextView followInstagram = mRoot.findViewById(R.id.follow_instagram);
        TextView referral_code = mRoot.findViewById(R.id.referral_code_text);
        TextView feedback_text = mRoot.findViewById(R.id.feedback_text);
        TextView notification_text = mRoot.findViewById(R.id.notification_text);
        TextView setpin_text = mRoot.findViewById(R.id.set_pin_text);
        TextView update_pin_text = mRoot.findViewById(R.id.update_pin_text);
        TextView revoke = mRoot.findViewById(R.id.revoke_consent);
        TextView data_sharing_text = mRoot.findViewById(R.id.stop_data_sharing);
        TextView reset_my_data_text = mRoot.findViewById(R.id.reset_my_data_text);
        TextView subs_title = mRoot.findViewById(R.id.subs_title);
        TextView manage_subs_title = mRoot.findViewById(R.id.subs_upgrade_title);
        // Each label is the TranslationManager entry for its key, with the bundled string resource
        // passed as the fallback.
        changeLanguage.setText(TranslationManager.getTranslation(aq, "change_language", R.string.change_language));
        settings_text.setText(TranslationManager.getTranslation(getContext(), "settings_fragment_title", R.string.settings_fragment_title));
        changeTheme.setText(TranslationManager.getTranslation(aq, "change_theme", R.string.change_theme));
        followInstagram.setText(TranslationManager.getTranslation(aq, "follow_on_instagram", R.string.follow_on_instagram));
        referral_code.setText(TranslationManager.getTranslation(aq, "referral_code", R.string.referral_code));
        feedback_text.setText(TranslationManager.getTranslation(aq, "feedback", R.string.feedback));
        share_text.setText(TranslationManager.getTranslation(aq, "share", R.string.share));
        notification_text.setText(TranslationManager.getTranslation(aq, "notifications", R.string.notifications));
        setpin_text.setText(TranslationManager.getTranslation(aq, "set_pin", R.string.set_pin));
        update_pin_text.setText(TranslationManager.getTranslation(aq, "update_pin", R.string.update_pin));
        revoke.setText(TranslationManager.getTranslation(aq, "revoke_consent", R.string.revoke_consent));
        data_sharing_text.setText(TranslationManager.getTranslation(aq, "stop_data_sharing", R.string.stop_data_sharing));
        reset_my_data_text.setText(TranslationManager.getTranslation(aq, "reset_my_data", R.string.reset_my_data));
        subs_title.setText(TranslationManager.getTranslation(aq, "settings_title", R.string.settings_title));
        manage_subs_title.setText(TranslationManager.getTranslation(aq, "manage_subscription", R.string.manage_subscription));
        resources = getContext().getResources();
        // bindSettingOptions reads these row fields later, so they must be looked up before it
        // runs.
        dataManagementLayout = mRoot.findViewById(R.id.data);
        backupLayout = mRoot.findViewById(R.id.backup);
        editBackupLayout = mRoot.findViewById(R.id.update);
        restoreLayout = mRoot.findViewById(R.id.restore_backup);
        autoplayView = mRoot.findViewById(R.id.ll_autoplay);
        autoplayLabel = mRoot.findViewById(R.id.autoplay_label);
        mRoot.findViewById(R.id.feedback_div).setOnClickListener(this);
        referralView = mRoot.findViewById(R.id.ll_ref);
        referralView.setOnClickListener(this);
        shareView = mRoot.findViewById(R.id.ll_share);
        shareView.setOnClickListener(this);
        resetView = mRoot.findViewById(R.id.ll_reset);
        mRoot.findViewById(R.id.ll_reset).setOnClickListener(this);
        instagramView = mRoot.findViewById(R.id.instagram);
        instagramView.setOnClickListener(this);
        ceMarkingSeparator = mRoot.findViewById(R.id.ce_marking_separator);
        ceMarkingContainer = mRoot.findViewById(R.id.ce_marking_container);
        ceMarkingIcon = mRoot.findViewById(R.id.ce_marking_icon);
        ceMarkingText = mRoot.findViewById(R.id.ce_marking_text);
        changeLanguageView = mRoot.findViewById(R.id.change_language_container);
        changeLanguageView.setOnClickListener(this);
        userManualLayout = mRoot.findViewById(R.id.user_manual);
        genAiLayout = mRoot.findViewById(R.id.rl_custom_theme);
        genAiLayout.setOnClickListener(this);
        genAiSwitch = mRoot.findViewById(R.id.switch_mode_gen_ai);
        // Touches on the switch itself go to onGenAiTouch, which turns them into clicks on the
        // surrounding row.
        genAiSwitch.setOnTouchListener((view, event) -> onGenAiTouch(view, event));
        ExpandableLayout extendedLayout = mRoot.findViewById(R.id.ll_switch);

        pinText = mRoot.findViewById(R.id.set_pin_text);
        pinIcon = mRoot.findViewById(R.id.img_pin_app);

        // When SubscriptionManager reports the lock as enabled, the PIN label and icon are hidden,
        // though later code still sets their text and image.
        if (SubscriptionManager.isLockEnabled()) {

            mRoot.findViewById(R.id.set_app_lock_container);
            pinText.setVisibility(View.GONE);
            pinIcon.setVisibility(View.GONE);
        }

        // The notification row opens NotificationActivity through onClick, unless the
        // "notification" entry hides it.
        notificationLayout = mRoot.findViewById(R.id.ll_noti);
        notificationLayout.setOnClickListener(this);
        TextView updatePinView = mRoot.findViewById(R.id.update_pin_text);
        tourLayout = mRoot.findViewById(R.id.tour);
        contentPreference = ContentPreference.getInstance();
        dataSharingLayout = mRoot.findViewById(R.id.data_sharing);
        dataSharingText = mRoot.findViewById(R.id.stop_data_sharing);
        dataSharingIcon = mRoot.findViewById(R.id.right_arrow);
        // The manage-subscription row appears and listens for clicks only for subscribers.
        if (SubscriptionManager.isSubscribed()) {
            mRoot.findViewById(R.id.ll_manage_subscription).setOnClickListener(this);
            mRoot.findViewById(R.id.ll_manage_subscription).setVisibility(View.VISIBLE);
        } else {
            mRoot.findViewById(R.id.ll_manage_subscription).setVisibility(View.GONE);
        }
        // The partner flavour runs after the subscription check, so it hides the
        // manage-subscription row even for subscribers, and it also hides data sharing.
        String showPartnerOption = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.FLAVOUR_TO_SHOW);
        if (!TextUtils.isEmpty(showPartnerOption) && showPartnerOption.equals("partner")) {
            dataSharingLayout.setVisibility(View.GONE);
            mRoot.findViewById(R.id.ll_manage_subscription).setVisibility(View.GONE);
        }
        // The label changes only when DATA_SHARING has been stored. Otherwise the layout's own
        // text stays, and the icon is not set here.
        if (contentPreference.contains(ContentPreference.PreferenceKey.DATA_SHARING)) {
            boolean isDataShared = contentPreference.getBoolean(ContentPreference.PreferenceKey.DATA_SHARING);
            updateDataSharingLabel(isDataShared);
        }
        dataSharingLayout.setOnClickListener(this);
        switchArrow = mRoot.findViewById(R.id.right_arrow_two);
        dataArrow = mRoot.findViewById(R.id.data_arrow);
        revokeConsentLabel = mRoot.findViewById(R.id.revoke_consent);
        extendedLayout.setOnChildToggleListener((layout, isHideChild) -> rotateTopArrow(layout, isHideChild));
        dataManagementLayout.setOnChildToggleListener((layout, isHideChild) -> onDataManagementToggled(layout, isHideChild));
        // Without consent, the revoke label is greyed and gets no click listener, so it never
        // sends revoke_consent to onClick.
        boolean isStarted = SubscriptionManager.isConsent();
        if (!isStarted) {
            revokeConsentLabel.setTextColor(ContextCompat.getColor(aq, R.color.text_view_grayed_out));
        } else {
            revokeConsentLabel.setOnClickListener(this);
        }
        mRoot.findViewById(R.id.set_app_lock_container).setOnClickListener(this);
        // With no app PIN and no system lock, the row offers to set a PIN and the update-PIN row
        // is hidden. Otherwise the row offers removal and the update-PIN row is shown and
        // clickable.
        boolean pinAvailable = AppUtils.hasLockPin();
        if (!pinAvailable && !contentPreference.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
            updatePinView.setVisibility(View.GONE);
            pinText.setText(TranslationManager.getTranslation(aq, "set_pin", R.string.set_pin));
            pinText.setContentDescription(TranslationManager.getTranslation(aq, "set_pin", R.string.set_pin));
            pinIcon.setImageResource(R.drawable.arrow_circle_ico);
        } else {
            pinText.setText(TranslationManager.getTranslation(aq, "remove_pin", R.string.remove_pin));
            pinText.setContentDescription(TranslationManager.getTranslation(aq, "remove_pin", R.string.remove_pin));
            pinIcon.setImageResource(R.drawable.cross_ico);
            updatePinView.setVisibility(View.VISIBLE);
            updatePinView.setOnClickListener(this);
        }
        // On API 21 and above this overrides the block before it. The update-PIN row is hidden,
        // and the label and icon follow SYSTEM_LOCK_ENABLE alone. Example: with an app PIN set but
        // system lock off, the row still shows set_lock with the arrow icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updatePinView.setVisibility(View.GONE);
            pinText.setText(contentPreference.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE) ? TranslationManager.getTranslation(aq, "remove_lock", R.string.remove_lock) : TranslationManager.getTranslation(aq, "set_lock", R.string.set_lock));
            pinText.setContentDescription(contentPreference.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE) ? TranslationManager.getTranslation(aq, "remove_lock", R.string.remove_lock) : TranslationManager.getTranslation(aq, "set_lock", R.string.set_lock));
            pinIcon.setImageResource(!contentPreference.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE) ? R.drawable.arrow_circle_ico : R.drawable.cross_ico);
        }

        TextView versionText = mRoot.findViewById(R.id.version_name);
        // The version label fills the app_version pattern with two fixed values through
        // MessageFormat.
        String version = MessageFormat.format(aq.getString(R.string.app_version), Integer.valueOf(914), "4.0.1");
        versionText.setText(version);
        versionText.setContentDescription(version);

        Switch theme = mRoot.findViewById(R.id.theme);
        theme.setOnTouchListener((v, event) -> isMoveEvent(v, event));
        // Sleep builds force night mode before the mode is read, so for them the switch always
        // starts checked and IS_DAY is stored as false.
        if (ChatApplication.isSleepApp()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        // IS_DAY is rewritten on every bind to match the current default night mode.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            theme.setChecked(true);
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, false);
        } else {
            theme.setChecked(false);
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, true);
        }
        // nightMode is captured here, so finishThemeChange and applyTheme act on the mode at bind
        // time, not the mode at click time.
        theme.setOnClickListener(view -> finishThemeChange(nightMode, versionText, theme, view));
        Switch autoplayGif = mRoot.findViewById(R.id.autoplay);
        // Autoplay defaults to on when the preference has never been stored.
        autoplayGif.setChecked(ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.AUTOPLAY_GIF, true));
        autoplayGif.setOnCheckedChangeListener((compoundButton, checked) -> setAutoplayGif(compoundButton, checked));
        // Non-release builds get ID copying on a long press of the version label, the event-log
        // toggle and the suggestions row.
        if (!BuildFlags.isRelease) {
            versionText.setOnLongClickListener(v -> onIdLongClick(v));
            ConfigPreferences configPreferences = ConfigPreferences.getInstance(getContext());
            eventLogEnabled = configPreferences.getBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG);
            View eventLogsView = mRoot.findViewById(R.id.ll_logs);
            eventLogsView.setVisibility(View.VISIBLE);
            eventLogsView.setOnClickListener(v -> toggleEventLog(configPreferences, v));
            mRoot.findViewById(R.id.ll_suggestions).setVisibility(View.VISIBLE);
        }
        // These flavour rules can overlap, and the later call wins for a shared row.
        // bindSettingOptions below can override the visibility of the share, instagram, referral
        // and CE-marking rows.
        if (ChatApplication.isSleepApp()) {
            hideDebugRows(mRoot);
        }
        if (ChatApplication.isRestrictedApp()) {
            hideRestrictedRows(mRoot);
        }
        if (ChatApplication.isCeMarkingApp()) {
            showPrivacyRows(mRoot);
        }
        bindSettingOptions(mRoot);
        // The switch state always comes from SubscriptionManager.isOptGenAI(), not from a
        // stored preference.
        syncGenAiSwitch();
    }

    /**
     * Only "language_selection" is handled, and it opens the picker after 1500 ms. Null, empty or
     * other types do nothing.
     */
    protected void onNavigateTo(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "language_selection": {
                    new Handler().postDelayed(this::openLanguagePicker, 1500);
                    break;
                }
            }
        }
    }

    /**
     * Consumes down and up events, so the switch never toggles itself and the row's click handler
     * decides. Example: a tap gives DOWN at t and UP at t+120 ms. DOWN triggers performClick, and
     * UP falls inside the one-second window and is dropped. Other actions return false and are
     * handled by the switch as usual.
     */
    private boolean onGenAiTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // ignore repeated touches within a second
            if (System.currentTimeMillis() - lastGenAiTouchTime > 1000) {
                // performClick goes through onClick, so its own one-second debounce also applies.
                genAiLayout.performClick();
                lastGenAiTouchTime = System.currentTimeMillis();
            }
            return true;
        }
        return false;

    }

    /**
     * The event is logged only when isHideChild is true. The arrow is at 180 degrees while the
     * children are hidden and at 0 while they are shown.
     */
    private void onDataManagementToggled(ExpandableLayout layout, boolean isHideChild) {
        if (isHideChild)
            ChatApplication.logEventByName("SETTINGS_DT_MGMT_CLICKED");
        dataArrow.setRotation(isHideChild ? 180 : 0);
    }

    /**
     * Sends an empty JSON body, so the new state comes only from the server's reply.
     */
    private void toggleDataSharing2() {
        JSONObject param = new JSONObject();
        ApiClient.getInstance().getService().toggleDataSharing(RequestBodies.fromJson(param)).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                Logger.log("error: ", t.getMessage());
            }

            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                Map<String, Object> consent = response.body();
                // Only an HTTP 200 whose body contains "granted" changes anything: the value is
                // stored, then the label and icon are updated. Other responses change nothing and
                // show no message, and failures are only logged.
                if (response.code() == HttpURLConnection.HTTP_OK && consent != null) {
                    if (consent.containsKey("granted")) {
                        boolean variable = (boolean) consent.get("granted");
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.DATA_SHARING, variable);
                        updateDataSharingLabel(variable);
                        setDataSharingIcon(variable);
                    }
                }
            }
        });
    }

    private void setDataSharingIcon(boolean variable) {
        dataSharingIcon.setImageResource(variable ? R.drawable.consent_granted_ico : R.drawable.consent_revoked_ico);
    }

    /**
     * true shows the unauthorize text, which offers to stop sharing, and false shows the authorize
     * text. The same text becomes the layout's content description.
     */
    void updateDataSharingLabel(boolean variable) {
        dataSharingText.setText(variable ? TranslationManager.getTranslation(host, "unauthorize_data_sharing", R.string.unauthorize_data_sharing) : TranslationManager.getTranslation(host, "authorize_data_sharing", R.string.authorize_data_sharing));
        dataSharingLayout.setContentDescription(variable ? TranslationManager.getTranslation(host, "unauthorize_data_sharing", R.string.unauthorize_data_sharing) : TranslationManager.getTranslation(host, "authorize_data_sharing", R.string.authorize_data_sharing));
    }

    /**
     * Rotates the arrow of the ll_switch section to 180 degrees while its children are hidden.
     */
    private void rotateTopArrow(ExpandableLayout layout, boolean isHideChild) {
        switchArrow.setRotation(isHideChild ? 180 : 0);

    }

    /**
     * Sets the switch from SubscriptionManager.isOptGenAI() at the time of the call. bindView
     * calls it last, and any caller can use it to resync.
     */
    public void syncGenAiSwitch() {
        genAiSwitch.setChecked(SubscriptionManager.isOptGenAI());
    }

    public void setListener(SettingsListener listener) {
        try {
            this.listener = listener;
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes both lock keys and resets the row so it offers to set a lock. Any app PIN is left as
     * it is.
     */
    public void clearSystemLock() {
        contentPreference.remove(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE);
        contentPreference.remove(ContentPreference.PreferenceKey.DEFAULT_LOCK);
        pinText.setText(TranslationManager.getTranslation(host, "set_lock", R.string.set_lock));
        pinText.setContentDescription(TranslationManager.getTranslation(host, "set_lock", R.string.set_lock));
        pinIcon.setImageResource(R.drawable.arrow_circle_ico);
    }

    /**
     * Stores both lock flags, switches the row to its remove-lock form, calls AppUtils.setLockPin,
     * and then shows the security_set_popup confirmation.
     */
    public void enableSystemLock() {
        contentPreference.putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE, true);
        contentPreference.putBoolean(ContentPreference.PreferenceKey.DEFAULT_LOCK, true);
        pinText.setText(TranslationManager.getTranslation(host, "remove_lock", R.string.remove_lock));
        pinText.setContentDescription(TranslationManager.getTranslation(host, "remove_lock", R.string.remove_lock));
        pinIcon.setImageResource(R.drawable.cross_ico);
        AppUtils.setLockPin("");
        String message = TranslationManager.getTranslation(host, "security_set_popup", R.string.security_set_popup);
        showMessageDialog(message);
    }

    public FragmentActivity getActivity() {
        return host;
    }

    /**
     * Starts the revoke chain. Yes calls onRevokeConsentConfirmed, which sends the request with a
     * RevokeConsentCallback, and No only dismisses.
     */
    public void showRevokeConsentDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AlertDialogStyle);
        builder.setMessage(TranslationManager.getTranslation(v.getContext(), "reset_consent_msg", R.string.reset_consent_msg)).setCancelable(true).setPositiveButton(TranslationManager.getTranslation(v.getContext(), "yes", R.string.yes_str), (dialog, which) -> onRevokeConsentConfirmed(dialog, which)).setNegativeButton(TranslationManager.getTranslation(v.getContext(), "no", R.string.no_str), (dialog, which) -> onRevokeConsentCancelled(dialog, which));
        builder.create().show();

    }

    Context getContext() {
        return host;
    }

    /**
     * Chooses one of four paths, each with its own request code. If a lock exists and the system
     * lock is on with API 21+, it shows the device credential prompt with 1089. If a lock exists
     * otherwise, it opens ApplicationPinScreen with CHECK_REMOVE and 2105. With no lock on API
     * 21+, it shows the device credential prompt with 5634. With no lock below API 21, it opens
     * ApplicationPinScreen with 1302. A device with no secure keyguard gets the system_pin_missing
     * toast instead.
     */
    public void verifyPinOrLock() {
        if (AppUtils.hasLockPin() || contentPreference.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && contentPreference.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
                KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                if (km != null && km.isKeyguardSecure()) {
                    Intent i = km.createConfirmDeviceCredentialIntent(getActivity().getString(R.string.pin_title), getActivity().getString(R.string.pin_description));
                    try {
                        getActivity().startActivityForResult(i, 1089);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.system_pin_missing, Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(host, ApplicationPinScreen.class);
                intent.putExtra("REQUEST", "CHECK_REMOVE");
                host.startActivityForResult(intent, 2105);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                if (km != null && km.isKeyguardSecure()) {
                    Intent i = km.createConfirmDeviceCredentialIntent(getActivity().getString(R.string.pin_title), getActivity().getString(R.string.pin_description));
                    try {
                        getActivity().startActivityForResult(i, 5634);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.system_pin_missing, Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent i = new Intent(getActivity(), ApplicationPinScreen.class);
                getActivity().startActivityForResult(i, 1302);
            }
        }
    }

    /**
     * Hands the reset confirmation to SessionReset with the host activity.
     */
    void showResetHelper() {
        SessionReset.showResetConfirmation(getActivity());
    }

    /**
     * The title and message follow the stored DATA_SHARING value. Stored true asks whether to stop
     * sharing; anything else asks whether to start. Yes calls onDataSharingConfirmed.
     */
    public void showDataSharingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AlertDialogStyle);
        boolean isDataSharing = ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.DATA_SHARING);
        builder.setTitle(isDataSharing ? TranslationManager.getTranslation(host, "stop_sharing_data", R.string.stop_sharing_data) : TranslationManager.getTranslation(host, "start_sharing_data", R.string.start_sharing_data)).setMessage(isDataSharing ? TranslationManager.getTranslation(host, "settings_revoked_text", R.string.settings_revoked_text) : TranslationManager.getTranslation(host, "settings_granted_text", R.string.settings_granted_text)).setCancelable(true).setPositiveButton(TranslationManager.getTranslation(host, "yes", R.string.yes_str), (dialog, which) -> onDataSharingConfirmed(dialog, which)).setNegativeButton(TranslationManager.getTranslation(host, "no", R.string.no_str), (dialog, which) -> onDataSharingCancelled(dialog, which));
        builder.create().show();


    }

    /**
     * Single-button OK dialog, built with the androidx AlertDialog instead of the platform one
     * used by the other dialogs here.
     */
    void showMessageDialog(String str) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
        builder.setMessage(str).setCancelable(true).setPositiveButton(TranslationManager.getTranslation(host, "ok", R.string.ok_str), (dialog, i) -> onOkClicked(dialog, i));
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static void onOkClicked(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that come within a second of the last one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Cases are matched on view ids. Rows given lambdas in bindView or bindSettingOptions do
        // not come through here.
        switch (v.getId()) {
            case R.id.ce_marking_container:
                AppUtils.showFullScreenImage("https://legal.brightpath.example/ce", getFragmentManager(), true);
                break;
            case R.id.change_language_container:
                getActivity().startActivity(new Intent(getActivity(), PickerActivity.class));
                break;
            // Reached only when consent was given at bind time, since only then is this listener
            // attached.
            case R.id.revoke_consent:
                showRevokeConsentDialog(v);
                break;
            case R.id.ll_share:
                ChatApplication.logEventByName("SHARE_CLICKED");
                host.startActivity(new Intent(host, ReferralActivity.class));
                break;
            case R.id.instagram:
                try {
                    Intent awarenessIntent = AppUtils.getInstagramIntent(getActivity().getPackageManager(), "wysa_buddy");
                    host.startActivity(awarenessIntent);
                } catch (ActivityNotFoundException anfe) {
                    FirebaseCrashlytics.getInstance().log(anfe.getMessage());
                    Logger.log("EXCEPTION", anfe.getMessage());
                }
                break;
            case R.id.feedback_div:
                ChatApplication.logEventByName("FEEDBACK_CLICKED");
                AppUtils.sendFeedbackEmail(host);
                break;
            // If not opted in, it fetches the gen_ai_opt popup, whose result goes to
            // onGenAiOptResult, and registers checkGenAiSwitch with BottomSheetDialog. If already
            // opted in, it asks for confirmation before opting out.
            case R.id.rl_custom_theme:
                if (!SubscriptionManager.isOptGenAI()) {
                    InAppManager.getInstance().fetchPopup("gen_ai_opt", getActivity().getSupportFragmentManager(), (result, success) -> onResearchOptOutResult(this, (Bundle) result, success));
                    BottomSheetDialog.registerCallback(() -> checkGenAiSwitch());
                } else {
                    showWysaPlusOptOut();
                }
                break;
            // Opens the store's subscription page for this package. If no app can handle the view
            // intent, a toast is shown and the error is logged.
            case R.id.ll_manage_subscription: {
                ChatApplication.logEventByName("MANAGE_SUBSCRIPTION");
                try {
                    getActivity().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/account/subscriptions?package=bot.touchkin")
                            )
                    );
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(v.getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    Logger.log("EXCEPTION", anfe.getMessage());
                }
                break;
            }
            case R.id.ll_noti: {
                Bundle event = new Bundle();
                event.putString("source", "settings");
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("NOTIFICATION_SCREEN_OPENED", event));
                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.set_app_lock_container:
            case R.id.update_pin_text:
                verifyPinOrLock();
                break;
            // A new dialog and input are built on every click. Both button colours are set after
            // show(), because getButton returns the buttons only once the dialog has been shown.
            case R.id.ll_ref: {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                builder.setTitle(TranslationManager.getTranslation(host, "redeem_code", R.string.redeem_code));
                builder.setMessage(TranslationManager.getTranslation(getContext(), "referral_popup_title", R.string.referral_popup_title));
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.referral_popup_view, null);
                referralInput = view.findViewById(R.id.edt_referral);
                referralInput.setBackgroundResource(R.drawable.edit_background);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    referralInput.setElevation(4);
                }
                referralInput.setHint(TranslationManager.getTranslation(host, "referral_code", R.string.referral_code));
                referralInput.setSelection(referralInput.getText().length());
                builder.setView(view);
                builder.setPositiveButton(TranslationManager.getTranslation(host, "button_redeem", R.string.button_redeem), (dialog, id1) -> onRedeemClicked(dialog, id1));
                builder.setNegativeButton(TranslationManager.getTranslation(host, "button_later", R.string.button_later), (dialog, id1) -> onLaterClicked(dialog, id1));
                androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(host.getResources().getColor(R.color.pink_accent));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(host.getResources().getColor(R.color.pink_accent));
                break;
            }
            // Reset first asks for whichever lock is set: the app PIN through ApplicationPinScreen
            // with 9912, or the device credential with 4532 when only the system lock is on. With
            // no lock, it goes straight to the SessionReset confirmation.
            case R.id.ll_reset:
                if (AppUtils.hasLockPin()) {
                    Intent intent = new Intent(host, ApplicationPinScreen.class);
                    intent.putExtra("REQUEST", "CHECK_REMOVE");
                    host.startActivityForResult(intent, 9912);
                } else if (contentPreference.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                        if (km != null && km.isKeyguardSecure()) {
                            Intent i = km.createConfirmDeviceCredentialIntent(resources.getString(R.string.pin_title), resources.getString(R.string.pin_description));
                            getActivity().startActivityForResult(i, 4532);
                        } else {
                            Toast.makeText(getActivity(), R.string.system_pin_missing, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else SessionReset.showResetConfirmation(getActivity());
                break;
            // Both ids open the same data-sharing confirmation.
            case R.id.data_sharing:
            case R.id.stop_data_sharing:
                showDataSharingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Static bridge used by the gen-AI popup callback in onClick. It only forwards to
     * onGenAiOptResult.
     */
    public static void onResearchOptOutResult(SettingsScreen screen, Bundle data, boolean isSuccess) {
        screen.onGenAiOptResult(data, isSuccess);
    }

    /**
     * Shown only when already opted in to gen AI. GEN_AI_CLICKED with VALUE true is logged as soon
     * as the dialog appears, whatever the user picks next.
     */
    private void showWysaPlusOptOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AlertDialogStyle);
        builder.setTitle(TranslationManager.getTranslation(host, "wysa_plus_opt_out_title", R.string.wysa_plus_opt_out_title))
                .setMessage(TranslationManager.getTranslation(host, "wysa_plus_opt_out_desc", R.string.wysa_plus_opt_out_desc))
                .setPositiveButton(TranslationManager.getTranslation(host, "opt_out", R.string.opt_out),
                        (dialog, which1) -> onGenAiOptOutConfirmed(dialog, which1))
                .setNegativeButton(TranslationManager.getTranslation(host, "cancel", R.string.cancel), (dialog, which12) -> onGenAiOptOutCancelled(dialog, which12));
        builder.create().show();
        logGenAiClicked(true);
    }

    /**
     * The toast appears before the copy, so if the clipboard service is null nothing is copied
     * even though the toast was shown. The copied value is the stored ID preference.
     */
    private void copyUserId(Context context) {
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Id", ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.ID));
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Restarts the app's launch activity in a cleared task and finishes the host. It does nothing
     * when there is no host or no launch intent.
     */
    private void restartApp() {
        if (getActivity() == null) return;
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        if (intent != null) {
            Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
            getActivity().startActivity(mainIntent);
            getActivity().finish();
        }
    }

    /**
     * Yes sends the research opt-out request, and No only dismisses.
     */
    private void confirmOptOutResearch() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(host, R.style.AlertDialogStyle);
        alertDialogBuilder.setTitle(host.getString(R.string.opt_research_title))
                .setMessage(host.getString(R.string.opt_research_message))
                .setCancelable(true)
                .setPositiveButton(R.string.yes_str, (dialog, id) -> onResearchOptOutConfirmed(dialog, id))
                .setNegativeButton(R.string.no_str, (dialog, id) -> onResearchOptOutCancelled(dialog, id));
        alertDialogBuilder.create().show();
    }

    /**
     * Sends clinicalProgramOptedOut true. On HTTP 200 it restarts the app if the body has
     * soft_restart, then greys the row, sets the preference and the static flag, and replaces the
     * row's click action with a notice. Other statuses show errToCheckb. A failure shows
     * errToCheckb when connected and no_internet_connection when not.
     */
    private void optOutResearch() {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("clinicalProgramOptedOut", true);
            ApiClient.getInstance().getService().researchOpt(RequestBodies.fromJson(requestBody)).enqueue(new Callback<Map<String, Object>>() {
                @Override
                public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        // restartApp does not stop this callback, so the UI updates below still
                        // run after a soft restart starts.
                        if (response.body() != null && response.body().containsKey("soft_restart")) {
                            restartApp();
                        }
                        optLayout.setAlpha(0.5f);
                        Toast.makeText(getContext(), "You have opted out of research data sharing", Toast.LENGTH_SHORT)
                                .show();
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.RESEARCH_OPTED_OUT, true);
                        researchOptedOut = true;
                        optLayout.setOnClickListener(v -> showOptedOutMessage(v));
                    } else {
                        Toast.makeText(getContext(), R.string.errToCheckb, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                    String localizedString = NetworkUtils.isConnected(host)
                            ? resources.getString(R.string.errToCheckb)
                            : resources.getString(R.string.no_internet_connection);
                    Toast.makeText(getContext(), localizedString, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {

        }
    }

    private void showOptedOutMessage(View view) {
        Toast.makeText(getContext(), "You have opted out of research data sharing.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the opposite of isOptGenAI(). Every response, including error statuses, triggers a
     * new subscription status fetch. The switch follows the server only when a 200 body carries
     * status, and a false status also shows the disabled toast. A network failure shows the retry
     * toast and leaves the switch unchanged.
     */
    private void toggleGenAi() {
        ApiClient.getInstance().getService().toggleGenAI(MapUtils.singleEntryMap("status", !SubscriptionManager.isOptGenAI())).enqueue(new Callback<Map<String, Object>>() {

            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                SubscriptionManager.getInstance().fetchSubscriptionStatus();
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && response.body().containsKey("status")) {
                    // The cast unboxes the Boolean stored under "status" in the response map.
                    boolean isEnabled = (boolean) response.body().get("status");
                    genAiSwitch.setChecked(isEnabled);
                    if (!isEnabled) {
                        Toast.makeText(host, TranslationManager.getTranslation(host, "wysa_plus_disabled", R.string.wysa_plus_disabled), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                Toast.makeText(getContext(), TranslationManager.getTranslation(host, "error_try_again", R.string.error_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies the server SettingOptions map to rows bound in bindView. For most keys nothing
     * changes unless the key is present with a non-null value. FAQ, privacy and terms fall back to
     * default URLs, and CE marking falls back to showCeMarking.
     */
    private void bindSettingOptions(View mRoot) {
        ///////////// opt /////////////
        SubscriptionStatus.SettingOptions settingOptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("opt");
        if (SubscriptionManager.getSettings().containsKey("opt") && settingOptions != null) {
            optLayout = mRoot.findViewById(R.id.opt_layout);
            optText = mRoot.findViewById(R.id.optText);
            optText.setText(TextUtils.isEmpty(settingOptions.getText()) ? host.getResources().getString(R.string.optText) : settingOptions.getText());
            optLayout.setVisibility(View.VISIBLE);
            // Either the server flag or the static flag from an earlier opt-out in this process
            // greys the row and swaps its action for a notice.
            if (SubscriptionManager.isClinicalProgramOptedOut() || researchOptedOut) {
                optLayout.setAlpha(0.5f);
                optLayout.setOnClickListener(v -> showNoticeToast(v));
            } else {
                optLayout.setAlpha(1f);
                optLayout.setOnClickListener(v -> onOptLayoutClicked(v));
            }
        }
        ///////////// CE marking /////////////
        SubscriptionStatus.SettingOptions ceoptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("ce_marking");
        // Server CE marking needs non-empty text; otherwise the local fallback runs.
        if (SubscriptionManager.getSettings().containsKey("ce_marking") && ceoptions != null && !TextUtils.isEmpty(ceoptions.getText())) {
            ceMarkingContainer.setVisibility(ceoptions.isVisible() ? View.VISIBLE : View.GONE);
            ceMarkingSeparator.setVisibility(ceoptions.isVisible() ? View.VISIBLE : View.GONE);
            ceMarkingText.setText(ceoptions.getText());
            ceMarkingContainer.setOnClickListener(v -> openCeMarking(ceoptions, v));
            AppUtils.loadImage(ceMarkingIcon, ceoptions.getIconUrl(), false);
        } else {
            showCeMarking();
        }
        ///////////// faq /////////////
        View faq = mRoot.findViewById(R.id.faq_container);
        SubscriptionStatus.SettingOptions faqoptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("faq");
        // Text and icon are replaced only when non-empty, so the layout defaults stay otherwise.
        // The click always uses openFaq, with its URL fallback.
        if (faqoptions != null) {
            faq.setVisibility(faqoptions.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(faqoptions.getText()))
                ((TextView) mRoot.findViewById(R.id.faq_text)).setText(faqoptions.getText());
            if (!TextUtils.isEmpty(faqoptions.getIconUrl()))
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.faq_icon), faqoptions.getIconUrl(), false);
            faq.setOnClickListener(v -> openFaq(faqoptions, v));
        } else {
            faq.setOnClickListener(v -> openDefaultFaq(v));
        }
        ///////////// privacy /////////////
        View privacy = mRoot.findViewById(R.id.privacy_container);
        SubscriptionStatus.SettingOptions privacyoptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("privacy");
        if (privacyoptions != null) {
            privacy.setVisibility(privacyoptions.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(privacyoptions.getText()))
                ((TextView) mRoot.findViewById(R.id.privacy_text)).setText(privacyoptions.getText());
            if (!TextUtils.isEmpty(privacyoptions.getIconUrl()))
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.privacy_icon), privacyoptions.getIconUrl(), false);
            // Same pattern as the FAQ row, with the privacy fallback URL.
            privacy.setOnClickListener(v -> openPrivacyPolicy(privacyoptions, v));
        } else {
            privacy.setOnClickListener(v -> openDefaultPrivacyPolicy(v));
        }
        ///////////// terms /////////////
        View terms = mRoot.findViewById(R.id.terms_container);
        SubscriptionStatus.SettingOptions termsoptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("terms");
        if (termsoptions != null) {
            terms.setVisibility(termsoptions.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(termsoptions.getText()))
                ((TextView) mRoot.findViewById(R.id.terms_text)).setText(termsoptions.getText());
            if (!TextUtils.isEmpty(termsoptions.getIconUrl()))
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.terms_icon), termsoptions.getIconUrl(), false);
            terms.setOnClickListener(v -> openTerms(termsoptions, v));
        } else {
            terms.setOnClickListener(v -> openDefaultTerms(v));
        }
        ///////////// share /////////////
        SubscriptionStatus.SettingOptions shareOptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("share");
        // From here on, a row's visibility changes only when its key is present. Absent keys keep
        // whatever bindView and the flavour rules set.
        if (SubscriptionManager.getSettings().containsKey("share") && shareOptions != null) {
            shareView.setVisibility(shareOptions.isVisible() ? View.VISIBLE : View.GONE);
        }
        ///////////// autoplay /////////////
        SubscriptionStatus.SettingOptions autoplaygifOptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("autoplay_gif");
        if (SubscriptionManager.getSettings().containsKey("autoplay_gif") && autoplaygifOptions != null) {
            autoplayView.setVisibility(autoplaygifOptions.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(autoplaygifOptions.getText())) autoplayLabel.setText(autoplaygifOptions.getText());
        }
        ///////////// reset /////////////
        SubscriptionStatus.SettingOptions resetOptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("reset");
        if (SubscriptionManager.getSettings().containsKey("reset") && resetOptions != null) {
            resetView.setVisibility(resetOptions.isVisible() ? View.VISIBLE : View.GONE);
            String confirmationText = resetOptions.getConfirmationText();
            // A non-empty confirmation text is handed to SessionReset, so later reset prompts use
            // it.
            if (!TextUtils.isEmpty(confirmationText)) SessionReset.setConfirmationMessage(confirmationText);
        }

        ///////////// language_selection /////////////
        SubscriptionStatus.SettingOptions language_selectionOptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("language_selection");
        if (SubscriptionManager.getSettings().containsKey("language_selection") && language_selectionOptions != null) {
            changeLanguageView.setVisibility(language_selectionOptions.isVisible() ? View.VISIBLE : View.GONE);
        }
        ///////////// gen_ai /////////////
        SubscriptionStatus.SettingOptions genaiOptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("gen_ai");
        if (SubscriptionManager.getSettings().containsKey("gen_ai") && genaiOptions != null) {
            // Only the row's look changes here; its click still goes to onClick through the
            // listener set in bindView.
            genAiLayout.setVisibility(genaiOptions.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(genaiOptions.getText()))
                ((TextView) mRoot.findViewById(R.id.rl_custom_theme_text)).setText(genaiOptions.getText());
            if (!TextUtils.isEmpty(genaiOptions.getIconUrl()))
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.rl_custom_theme_icon), genaiOptions.getIconUrl(), false);
        }
        ///////////// feedback /////////////
        SubscriptionStatus.SettingOptions feedbackOptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("feedback");
        if (SubscriptionManager.getSettings().containsKey("feedback") && feedbackOptions != null) {
            feedbackView.setVisibility(feedbackOptions.isVisible() ? View.VISIBLE : View.GONE);
        }
        ///////////// instagram /////////////
        SubscriptionStatus.SettingOptions instagramOptions = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("instagram");
        if (SubscriptionManager.getSettings().containsKey("instagram") && instagramOptions != null) {
            instagramView.setVisibility(instagramOptions.isVisible() ? View.VISIBLE : View.GONE);
        }
        ///////////// referral code /////////////
        SubscriptionStatus.SettingOptions ref = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("redeem_referral");
        if (SubscriptionManager.getSettings().containsKey("redeem_referral") && ref != null) {
            referralView.setVisibility(ref.isVisible() ? View.VISIBLE : View.GONE);
        }
        ///////////// notification /////////////
        SubscriptionStatus.SettingOptions not = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("notification");
        if (SubscriptionManager.getSettings().containsKey("notification") && not != null) {
            notificationLayout.setVisibility(not.isVisible() ? View.VISIBLE : View.GONE);
        }
        ///////////// user manual /////////////
        SubscriptionStatus.SettingOptions ifu = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("ifu");
        if (SubscriptionManager.getSettings().containsKey("ifu") && ifu != null) {
            userManualLayout.setVisibility(ifu.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(ifu.getText()))
                ((TextView) mRoot.findViewById(R.id.i_f_u_text)).setText(ifu.getText());
            if (!TextUtils.isEmpty(ifu.getIconUrl()))
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.i_f_u_icon), ifu.getIconUrl(), false);
            // This is the only row bound to openOptionUrl, which needs userManualLayout for its
            // context.
            userManualLayout.setOnClickListener(v -> openOptionUrl(ifu, v));
        }
        ///////////// tour /////////////
        SubscriptionStatus.SettingOptions tour = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("tour");
        // Unlike the other rows, the tour label is cleared to an empty string when no text is
        // given.
        if (SubscriptionManager.getSettings().containsKey("tour") && tour != null) {
            tourLayout.setVisibility(tour.isVisible() ? View.VISIBLE : View.GONE);
            ((TextView) mRoot.findViewById(R.id.txt_about_app)).setText(TextUtils.isEmpty(tour.getText()) ? "" : tour.getText());
            if (!TextUtils.isEmpty(tour.getIconUrl())) {
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.about_app_icon), tour.getIconUrl(), false);
            }
            tourLayout.setOnClickListener(v -> onTourClicked(tour, v));
        }
        ///////////// data_management /////////////
        SubscriptionStatus.SettingOptions datamanagement = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("data_management");
        if (SubscriptionManager.getSettings().containsKey("data_management") && datamanagement != null) {
            dataManagementLayout.setVisibility(datamanagement.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(datamanagement.getText()))
                ((TextView) mRoot.findViewById(R.id.data_text)).setText(datamanagement.getText());
            if (!TextUtils.isEmpty(datamanagement.getIconUrl()))
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.data_icon), datamanagement.getIconUrl(), false);
        }
        ///////////// backup /////////////
        SubscriptionStatus.SettingOptions backup = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("backup_data");
        if (SubscriptionManager.getSettings().containsKey("backup_data") && backup != null) {
            // A disabled row is only dimmed and keeps its click handler. openDataManagementScreen
            // then shows the row's message and returns without navigating.
            if (backup.isDisabled()) backupLayout.setAlpha(0.5f);
            backupLayout.setVisibility(backup.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(backup.getText()))
                ((TextView) mRoot.findViewById(R.id.backup_text)).setText(backup.getText());
            if (!TextUtils.isEmpty(backup.getIconUrl()))
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.data_backup_icon), backup.getIconUrl(), false);
            backupLayout.setOnClickListener(v -> onBackupClicked(backup, v));
        }
        ///////////// edit_backup /////////////
        SubscriptionStatus.SettingOptions edit_backup = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("edit_backup");
        if (SubscriptionManager.getSettings().containsKey("edit_backup") && edit_backup != null) {
            if (edit_backup.isDisabled()) editBackupLayout.setAlpha(0.5f);
            editBackupLayout.setVisibility(edit_backup.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(edit_backup.getText()))
                ((TextView) mRoot.findViewById(R.id.update_backup_text)).setText(edit_backup.getText());
            if (!TextUtils.isEmpty(edit_backup.getIconUrl()))
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.data_update_icon), edit_backup.getIconUrl(), false);
            editBackupLayout.setOnClickListener(v -> onEditBackupClicked(edit_backup, v));
        }
        ///////////// restore /////////////
        SubscriptionStatus.SettingOptions restore = (SubscriptionStatus.SettingOptions) SubscriptionManager.getSettings().get("restore_data");
        if (SubscriptionManager.getSettings().containsKey("restore_data") && restore != null) {
            if (restore.isDisabled()) restoreLayout.setAlpha(0.5f);
            restoreLayout.setVisibility(restore.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(restore.getText()))
                ((TextView) mRoot.findViewById(R.id.restore_backup_text)).setText(restore.getText());
            if (!TextUtils.isEmpty(restore.getIconUrl()))
                AppUtils.loadImage((ImageView) mRoot.findViewById(R.id.data_restore_icon), restore.getIconUrl(), false);
            restoreLayout.setOnClickListener(v -> onRestoreClicked(restore, v));
        }
    }

    /**
     * Callbacks to the host. ProductRevokeCallback calls revokeConsent once a revoke has finished.
     */
    public interface SettingsListener {
        void onDataSharingChanged(boolean isGranted);

        void revokeConsent();
    }
}
