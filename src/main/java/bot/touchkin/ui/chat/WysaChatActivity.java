/*
 * Hosts the chat screen, which shows a ChatFragment after a delay, themes its window from the
 * launch extras and fills a top subtitle link from SubscriptionManager data. Navigation requests
 * go through onPageSelected, which either opens the privacy or terms screen, opens
 * ConversionPlans, or finishes with a "result" bundle that holds "tab_index" and "CHANNEL". The
 * back and cross buttons either restart NavigationActivity or return a tab_index of -1. State
 * comes from onCreate: chatFragment, extras, fromBackStack and the token flags, so the callbacks
 * that use chatFragment rely on onCreate having run first.
 */
package bot.touchkin.ui.chat;

import app.base.BillingBaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.Content;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.MessageActions;
import bot.touchkin.utils.SpecialMenu;
import bot.touchkin.utils.ViewUtils2;
import bot.touchkin.utils.Logger;

import inapp.wysa.InAppManager;
import inapp.wysa.ui.model.TriggerModel;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class WysaChatActivity extends BillingBaseActivity implements PlanSettingsListener, SpecialMenu.IssueListener, MessageActions.FeedbackListener {


    /**
     * Created in onCreate. onActivityResult checks it for null, but the back, cross, content and
     * new-intent paths use it directly.
     */
    private ChatFragment chatFragment;
    /**
     * Extras of the launching intent, or null when it has none; also passed to the fragment as its
     * arguments.
     */
    private Bundle extras;
    /**
     * True when the intent carries "BACK_STACK", which makes a back press act as it does at the
     * task root.
     */
    private boolean fromBackStack;
    /**
     * Read once in onCreate. When true and the activity is neither the task root nor from the back
     * stack, a back press does nothing.
     */
    private boolean tokenMissing = false;
    boolean isReady;
    private TextView therapistLink;
    /**
     * Owns the delayed showChatFragment post so that onDestroy can cancel it.
     */
    private final Handler h = new Handler();


    /**
     * Wraps the chosen tab and source for the caller. For example, the coach shortcut passes
     * position 1 and "CHAT_COACH_SHORTCUT", which also adds the OPEN_COACH_WEBVIEW flag. src must
     * not be null, because equals is called on it.
     */
    private void finishWithResult(int position, String src) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", position);
        bundle.putString("CHANNEL", src);
        if (src.equals("CHAT_COACH_SHORTCUT")) {
            bundle.putString("OPEN_COACH_WEBVIEW", "OPEN_COACH_WEBVIEW");
        }
        intent.putExtra("result", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showChatFragment() {
        // Uses commitAllowingStateLoss because this runs from a delayed post, which can come after
        // the state is saved; a plain commit would throw at that point.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment, "").commitAllowingStateLoss();
        // Fills the subtitle link 100 ms after the fragment is swapped in.
        new Handler().postDelayed(this::updateTherapistLink, 100);
    }

    private void onCrossClicked(View view) {
        ChatApplication.logEvent("CHAT_SCREEN_CROSS_CLICKED");
        chatFragment.logChatClosedOnUi("cross");
        onBackPressed();
    }

    /**
     * When the in-app content opened, logs OPEN_IN_APP_DIALOG with the trigger name. Otherwise it
     * forwards the callback's data bundle as IN_APP_OPEN_FAILED.
     */
    private static void sendInAppResult(TriggerModel triggerModel, Bundle data, boolean result) {
        if (result) {
            Bundle bundle = new Bundle();
            bundle.putString("TRIGGER", triggerModel.getTrigger());
            ChatApplication.postEvent(new AnalyticsUtils.AnalyticsEvent("OPEN_IN_APP_DIALOG", bundle));
        } else {
            ChatApplication.postEvent(new AnalyticsUtils.AnalyticsEvent("IN_APP_OPEN_FAILED", data));
        }
    }

    private void onTherapistLinkClicked(View view) {
        chatFragment.logChatClosedOnUi("shortcut");
        // The tag holds the "uri" stored by updateTherapistLink.
        AppUtils.openDeepLink(this, (String) view.getTag());
    }

    private void onCoachShortcutClicked(View view) {
        chatFragment.logChatClosedOnUi("shortcut");
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL", "WYSA_CHAT");
        ChatApplication.postEvent(new AnalyticsUtils.AnalyticsEvent("COACH_SHORTCUT_CLICKED", bundle));
        // Goes through onPageSelected so the coach flow decides whether to finish with a result or
        // open ConversionPlans.
        onPageSelected(1, "CHAT_COACH_SHORTCUT");
    }


    /**
     * Uses the first color of "window_background" as the status bar color and the whole list for a
     * gradient. A missing key, a null list or a null first entry falls back to the default status
     * bar color and light background.
     */
    private void applyWindowTheme() {
        if (extras != null && extras.containsKey("window_background")) {
            ArrayList<String> bgcolors = extras.getStringArrayList("window_background");
            if (bgcolors == null || bgcolors.get(0) == null) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.chat_screen_bg_light));

            } else {
                try {
                    getWindow().setBackgroundDrawable(ViewUtils2.createGradientBackground(bgcolors));
                } catch (Exception e) {
                    // A gradient failure is only logged; the status bar color is still set from
                    // the first entry.
                    Logger.log("EXCEPTION", e.getMessage());
                }

                getWindow().setStatusBarColor(Color.parseColor(bgcolors.get(0)));
            }
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.chat_screen_bg_light));
        }
    }

    /**
     * Hides the link first, so it stays hidden when the top bar gives an empty "text".
     */
    private void updateTherapistLink() {
        Map topBarData = SubscriptionManager.getTopBar();
        therapistLink.setVisibility(View.GONE);
        if (topBarData != null && topBarData.containsKey("text")) {
            String text = (String) topBarData.get("text");
            if (!TextUtils.isEmpty(text)) {
                therapistLink.setText(text);
                therapistLink.setVisibility(View.VISIBLE);
            }
        } else {
            therapistLink.setText(SubscriptionManager.hasCoach() ? "Therapist >" : "Add a therapist");
            therapistLink.setVisibility(View.VISIBLE);
        }
        // With a "uri", a click opens that deep link; without one, a click takes the
        // coach-shortcut route.
        if (topBarData != null && topBarData.containsKey("uri")) {
            therapistLink.setTag(topBarData.get("uri"));
            therapistLink.setOnClickListener(this::onTherapistLinkClicked);
        } else {
            therapistLink.setOnClickListener(this::onCoachShortcutClicked);
        }
    }

    /**
     * Interface callback that is a no-op on this screen.
     */
    @Override
    public void showMessage(String msg, String removedPlanTitle) {

    }

    @Override
    public void openPlanDetails(ArrayList plans, PlanDetailsModel details, String title, String source) {

    }

    public void onDismissed() {
    }

    /**
     * The order of the checks matters: 12 (privacy) and 11 (terms) open legal pages even for a
     * coach_url flavor, and a coach_url flavor always finishes. For example, position 1 with no
     * coach_url, the new conversion design on and no coach opens ConversionPlans. Every other case
     * finishes with a result.
     */
    @Override
    public void onPageSelected(int position, String from) {
        if (12 == position) {
            Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
            intent.putExtra("QUERY", "privacy");
            startActivity(intent);
        } else if (11 == position) {
            Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
            intent.putExtra("QUERY", "terms");
            startActivity(intent);
        } else if (SubscriptionManager.getFlavorDetails() != null
                && SubscriptionManager.getFlavorDetails().containsKey("coach_url")) {
            finishWithResult(position, from);
        } else if ((position == 1) && ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION) && !SubscriptionManager.hasCoach()) {
            Intent intent = new Intent(this, ConversionPlans.class);
            intent.putExtra("source", "coach");
            intent.putExtra("SRC_OPEN", from);
            // The result for 3432 comes back through onActivityResult, which hands it to
            // chatFragment.
            startActivityForResult(intent, 3432);
        } else {
            finishWithResult(position, from);
        }
    }

    @Override
    public void onReportSubmitted(String issue, String text) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onItemChanged(PlansModel.Item selectedItem, boolean shouldStartPayment, boolean allowUnselect) {

    }

    @Override
    public void finish() {
        // Skips the slide-down exit animation when the activity was launched with "on_boarding".
        if (getIntent() == null || getIntent().getExtras() == null
                || !getIntent().getExtras().containsKey("on_boarding")) {
            overridePendingTransition(R.anim.no_x, R.anim.slide_down);
        }

        super.finish();
    }

    @Override
    public void onContentChanged(Content content) {
        chatFragment.updateMessage(content);
    }

    @Override
    public void onPageScrolled(int previousposition, int positon) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chatFragment != null) {
            // Forwards every result to the fragment, because the activity, not the fragment,
            // started requests such as 3432.
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onBackPressed() {
        ChatApplication.logEvent("CHAT_SCREEN_CROSS_CLICKED");
        chatFragment.logChatClosedOnUi("cross");
        if (isTaskRoot() || fromBackStack) {

            // Without a chat token, the default back behavior runs. With one, NavigationActivity
            // starts in a cleared task, so the user lands on the main screen instead of leaving
            // the app.
            if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN))
                super.onBackPressed();
            else {
                overridePendingTransition(R.anim.no_x, R.anim.slide_down);
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        } else if (!tokenMissing) {
            overridePendingTransition(R.anim.no_x, R.anim.slide_down);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // A tab_index of -1 together with BACK_PRESSED tells the caller that no tab was
            // chosen.
            bundle.putInt("tab_index",
                    -1);
            bundle.putBoolean("BACK_PRESSED", true);
            intent.putExtra("result", bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ChangeBounds slideTransition = new ChangeBounds();
            // Sets a 1500 ms bounds transition for shared elements and lays content out behind the
            // status bar.
            slideTransition.setDuration(1000 + 500);
            getWindow().setSharedElementEnterTransition(slideTransition);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        setContentView(R.layout.wysa_chat_activity_layout);
        // Assigns extras inside the condition, so extras stays null when the intent has none.
        if ((extras = getIntent().getExtras()) != null) {
            fromBackStack = getIntent().getExtras().containsKey("BACK_STACK");
        }


        // Window theming runs only from Lollipop on, because setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyWindowTheme();

        } else {
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this,
                    R.drawable.chat_screen_bg_light));

        }
        // tokenMissing and isReady come from the same preference check at creation and are not
        // refreshed later.
        tokenMissing = !ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN);
        therapistLink = findViewById(R.id.txt_subtitle);


        chatFragment = new ChatFragment();
        chatFragment.setArguments(extras);
        isReady = ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN);

        // Shows the fragment after 100 ms when a chat token exists, otherwise after 1500 ms.
        h.postDelayed(this::showChatFragment, isReady ? 100 : 1500);
        findViewById(R.id.img_cross).setOnClickListener(this::onCrossClicked);
    }


    @Override
    protected void onDestroy() {
        // Drops a pending showChatFragment so it cannot run after the activity is destroyed.
        h.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TriggerModel triggerModel) {
        // Delivered on the main thread, since fetchContent is given the fragment manager; the
        // callback's data is cast to Bundle for failure logging.
        InAppManager.getInstance().fetchContent(this.getSupportFragmentManager(), triggerModel, (data, result) -> sendInAppResult(triggerModel, (Bundle) data, result));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands later intents to the existing fragment instead of recreating it.
        chatFragment.handleIntent(intent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered guard avoids the exception EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    @Override
    public void onFeedbackSubmitted(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPlanDetails(PlanDetailsModel plan, String title, boolean xOnBoarding, boolean openReviewDialog) {
        // On a purchase, the items are consumed first. A successful consume then continues to the
        // coach flow through onPageSelected(1, "BOT_CHAT_PAYMENT").
        purchaseProduct(plan.getProductId(), plan.getItemType(), new PaymentCallback() {
            @Override
            public void onPurchased(JSONArray array) {
                consumePurchases(array, success -> finishPurchase(success), WysaChatActivity.this);
            }

            @Override
            public void onCancelled() {
                // Ends the billing flow only when a billing manager exists.
                if (getBillingManager() != null)
                    getBillingManager().finishFlow();
            }

            @Override
            public void onFailed() {


            }

            private void finishPurchase(boolean success) {
                // Ends the billing flow and removes the progress dialog whether the consume
                // succeeded or not.
                getBillingManager().finishFlow();
                dismissProgressDialog();
                if (success) {
                    onPageSelected(1, "BOT_CHAT_PAYMENT");
                }
            }
        }, title);
    }
}
