/*
 * Hosts the full-screen coach chat: onCreate secures the window outside debug builds, fits the
 * toolbar and action bar to system insets, sets the title, fetches the coach menu items and places
 * a new CoachChatFragment in the fragment layout. Tapping the logo view opens a popup built from
 * webViewItems. loadCoachWebViews detaches that tap listener and reattaches it only after a 200
 * response with a body. Menu choices open web views, consent screens, starred messages, session
 * booking or in-app popups. Screens launched with request code 4574 that return RESULT_OK cause
 * the menu to reload and the chat to be cleared and re-synced.
 */
package bot.touchkin.ui.coach;

import app.adapters.FeedCardAdapter;
import app.api.ApiClient;
import app.config.AppConfig;
import app.databinding.TitleRowBinding;
import app.databinding.ToolbarBinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.services.SyncCoachChat;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;

import inapp.wysa.InAppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.core.graphics.Insets;

public class CoachChatActivity extends NavigationActivity implements PlanSettingsListener,
        SettingsScreen.SettingsListener, FeedCardAdapter.CardActionListener {
    /**
     * Created in onCreate. It stays null only before that, which is why onActivityResult checks
     * it.
     */
    CoachChatFragment chatFragment;
    ToolbarBinding binding;
    /**
     * True when the launching intent's extras contain the key "BACK_STACK", whatever its value;
     * onBackPressed then relaunches NavigationActivity before finishing.
     */
    private boolean hasBackStack;
    /**
     * Raw list holding CoachWebViewsModel elements, replaced wholesale by each successful
     * loadCoachWebViews response. Popup rows store their position in this list as their view tag,
     * and onMenuItemSelected indexes back into it with that tag.
     */
    private List webViewItems = new ArrayList<>();
    /**
     * Last plan handed to onItemChanged while the network was available; it is sent to
     * WysaChatActivity as "trigger_tools".
     */
    PlansModel.Item selectedPlan;

    /**
     * Kept as a field so loadCoachWebViews can detach and later reattach the same listener
     * instance.
     */
    View.OnClickListener menuClickListener = view -> showMenuPopup(view);

    @Override
    public void openPlans(String plansSource) {
    }

    @Override
    public void onDataSharingChanged(boolean dataPrivacyEnabled) {

    }

    @Override
    public void showMessage(String url, String pageTitle) {
        // Passes the page title and true straight through to the shared full-screen web view
        // helper.
        AppUtils.showFullScreenWebView(url, getSupportFragmentManager(),
                pageTitle, true);
    }

    @Override
    public void revokeConsent() {

    }

    @Override
    public void revokeConsent2() {

    }


    @Override
    public void onPageSelected(int pos, String source) {
        // Tab 1, with the new conversion design enabled and no coach subscription, opens
        // ConversionPlans under request 3432 and keeps this screen open. Any other case returns
        // the tab to the caller and finishes. For example, pos 2 gives a "result" bundle with
        // tab_index 2 and CHANNEL set to source.
        if (pos == 1 && ContentPreference.f().d(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION) && !SubscriptionManager.hasCoach()) {
            Intent conversionIntent = new Intent(this, ConversionPlans.class);
            conversionIntent.putExtra("source", "coach");
            conversionIntent.putExtra("SRC_OPEN", source);
            startActivityForResult(conversionIntent, 3432);
            return;
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putInt("tab_index", pos);
        b.putString("CHANNEL", source);
        intent.putExtra("result", b);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPageScrolled(int pos, int state) {

    }

    @Override
    public void onInboxRequested() {
    }

    @Override
    public void onCardAction(CardsItem card) {

    }


    @Override
    public void setLoading(boolean show, String indiDisplay) {

    }

    public void closeActivity(View view) {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for request 4574 triggers a refresh. The refresh reloads the
        // menu, clears the chat, marks sync history as not loaded and rebinds the sync service.
        // CoachConsentActivity always finishes with RESULT_OK, so every return from it takes this
        // path.
        if (resultCode == Activity.RESULT_OK && requestCode == 4574) {
            if (chatFragment != null) {
                loadCoachWebViews();
                chatFragment.clearChat();
                SyncCoachChat.historyLoaded = false;
                chatFragment.bindSyncService(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onMenuItemSelected(PopupWindow popupWindow, View view) {
        // The tag is the row's index, set in showMenuPopup, and is used to look up the item in
        // webViewItems.
        int id = (Integer) view.getTag();
        // Items with an empty action log nothing and only dismiss the popup.
        if (!TextUtils.isEmpty(((CoachWebViewsModel) webViewItems.get(id)).getAction())) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", ((CoachWebViewsModel) webViewItems.get(id)).getAction());
            ChatApplication.logEvent(new AnalyticsEvent("T_MENU_CHOSEN", bundle));

            // Action strings not listed here fall through to the dismissal below with no other
            // effect.
            switch (((CoachWebViewsModel) webViewItems.get(id)).getAction()) {
                case "open_secure_webview":
                    // The item's host type is used as the base URL, and its token type is passed
                    // in the helper's third argument.
                    String baseUrl = ((CoachWebViewsModel) webViewItems.get(id)).getHostType();
                    String tokenType = ((CoachWebViewsModel) webViewItems.get(id)).getTokenType();
                    String url = AppUtils.buildUrlWithDarkMode(baseUrl, ((CoachWebViewsModel) webViewItems.get(id)).getUrl());
                    AppUtils.showFullScreenWebView(url,
                            getSupportFragmentManager(), tokenType, true);
                    break;
                // Both consent actions open CoachConsentActivity with a Steps object. Its action
                // selects the fragment shown there, and "coach_menu" becomes the analytics source.
                case "open_emergency_contact": {
                    Intent consentIntent = new Intent(this, CoachConsentActivity.class);
                    DataItem.Steps steps = new DataItem.Steps();
                    steps.setAction("open_emergency_contact");
                    steps.setmSource("coach_menu");
                    consentIntent.putExtra("STEP_OBJECT", steps);
                    startActivityForResult(consentIntent, 4574);
                }
                break;
                case "open_starred_messages": {
                    Intent consentIntent = new Intent(this, StarredMessageActivity.class);
                    consentIntent.putExtra("TITLE", ((CoachWebViewsModel) webViewItems.get(id)).getTitle());
                    startActivityForResult(consentIntent, 4574);
                }
                break;
                case "book_session":
                    // When coach messaging is disabled, a toast is shown and the method returns
                    // before the dismissal below runs.
                    if (SubscriptionManager.isCoachMessagingDisabled()) {
                        Toast.makeText(this, getString(R.string.session_unavailable), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent sessionIntent = new Intent(this, BookSessionActivity.class);
                    sessionIntent.putExtra("source", "coach_feed");
                    // Request 653 has no branch in this class's onActivityResult; only the
                    // superclass sees it.
                    startActivityForResult(sessionIntent, 653);
                    break;
                case "open_informed_consent": {
                    Intent consentIntent = new Intent(this, CoachConsentActivity.class);
                    DataItem.Steps steps = new DataItem.Steps();
                    steps.setAction("open_informed_consent");
                    steps.setmSource("coach_menu");
                    consentIntent.putExtra("STEP_OBJECT", steps);
                    startActivityForResult(consentIntent, 4574);
                }
                break;
                case "open_popup":
                    InAppManager.getInstance().showDialog(((CoachWebViewsModel) webViewItems.get(id)).getPopup(), getSupportFragmentManager());
                    break;
            }
        }
        popupWindow.dismiss();

    }


    /**
     * Builds a vertical list with one TextView per menu item. Each row is tagged with its index so
     * the click handler can find the item.
     */
    private void showMenuPopup(View view) {
        ChatApplication.logEventByName("T_MENU_OPENED");
        PopupWindow popupWindow = new PopupWindow(getApplicationContext());
        TitleRowBinding menuBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()),
                R.layout.title_row, null, false);
        menuBinding.rootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                R.color.configBackgroundColor));
        menuBinding.rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Clears whatever title_row inflates so that only the menu rows below appear.
        menuBinding.rootLayout.removeAllViews();
        if (!webViewItems.isEmpty()) {
            for (int i = 0; i < webViewItems.size(); i++) {
                TextView tv = new TextView(this);
                tv.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.configBackgroundColor));
                tv.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.colorTitle));
                tv.setTextSize(16);
                tv.setText(((CoachWebViewsModel) webViewItems.get(i)).getTitle());
                tv.setPadding(50, 50, 50, 50);
                tv.setTag(i);
                tv.setOnClickListener(v -> onMenuItemSelected(popupWindow, v));
                menuBinding.rootLayout.addView(tv);
            }
        }
        popupWindow.setContentView(menuBinding.getRoot());
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            popupWindow.setElevation(15f);
        // Anchored under the logo view and shifted 40 pixels left.
        popupWindow.showAsDropDown(binding.logoView, -40, 0);
    }


    @Override
    public void onItemChanged(PlansModel.Item item, boolean isBot, boolean currentSession) {
        // Does nothing when offline, so selectedPlan keeps its previous value.
        if (NetworkUtils.isNetworkAvailable(this)) {
            selectedPlan = item;
            // Question and task ids come from the payload of the plan's first button. A group that
            // is empty or null is reported as "Unknown".
            String question = (String) item.getButtons().get(0).getPayload().get("questionId");
            String task = (String) item.getButtons().get(0).getPayload().get("taskId");
            String group = !TextUtils.isEmpty(item.getGroup()) ?
                    item.getGroup() : "Unknown";
            int level = item.getLevel();
            // For bot items, the science-behind sheet is shown and enabled only when the plan is
            // available and not locked. Otherwise a new WysaChatActivity chat is started with the
            // plan under request 2324.
            if (isBot) {
                boolean isEnable = item.isAvailable() && !item.isLocked();
                AppUtils.showScienceBehind(getSupportFragmentManager(), question, task, group,
                        level, currentSession, isEnable, item.getRequirement(), "CoachChatActivity");
            } else {
                // Resets the chat fragment's static resumed flag before the new chat opens.
                ChatFragment.sessionResumed = false;
                Intent intent = new Intent(this, WysaChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("trigger_tools", selectedPlan);
                bundle.putBoolean("start-new-chat", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2324);
                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Relaunching NavigationActivity with NEW_TASK|CLEAR_TASK replaces the whole task. finish
        // runs in both cases.
        if (hasBackStack) {
            overridePendingTransition(R.anim.no_change, R.anim.slide_down);
            Intent navigationIntent = new Intent(this, NavigationActivity.class);
            navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(navigationIntent);
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives a non-null bundle with "ACTIVITY" set to this class name, even
        // on a fresh start where savedInstanceState is null.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : new Bundle();
        // FLAG_SECURE blocks screenshots and screen capture of this window in non-debug builds.
        if (!AppConfig.isDebug) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        bundle.putString("ACTIVITY", getClass().getSimpleName());
        super.onCreate(bundle);
        if (getIntent().getExtras() != null)
            hasBackStack = getIntent().getExtras().containsKey("BACK_STACK");

        ChatApplication.logEventByName("FULLSCREEN_COACH_OPEN");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.colorPrimary));
        }

        binding = DataBindingUtil.setContentView(this, R.layout.toolbar);
        // The navigation bar height becomes the bottom padding of actionsLayout. The insets are
        // returned unconsumed so that other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.actionsLayout,
                (v, windowInsets) -> applyBottomInset(v, windowInsets));

        // Apply top inset to toolbar for edge-to-edge
        Toolbar toolbar = binding.toolbar;
        ViewCompat.setOnApplyWindowInsetsListener(toolbar,
                (v, windowInsets) -> applyToolbarInset(toolbar, v, windowInsets));

        // Uses the "coach" tab's title when the subscription tab map has that key, and expects its
        // value to be a BaseModel.
        Map tabMap = SubscriptionManager.getTabMap();
        if (tabMap != null && tabMap.containsKey("coach")) {
            binding.titleView.setText(((BaseModel) SubscriptionManager.getTabMap().get("coach")).getTitle());
        }
        // loadCoachWebViews runs asynchronously and clears the listener at once, so the line below
        // reattaches it straight away. Until items arrive, the popup opens empty.
        loadCoachWebViews();
        // Open the pop up menu on click
        binding.logoView.setOnClickListener(menuClickListener);
        // A new fragment replaces the layout's contents on every onCreate, including recreation.
        chatFragment = new CoachChatFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout,
                chatFragment, "").commit();
    }

    /**
     * Pads the view's bottom by the navigation bar inset, for example 48px becomes a bottom
     * padding of 48, and zeroes its other padding.
     */
    private static WindowInsetsCompat applyBottomInset(View v, WindowInsetsCompat windowInsets) {
        Insets navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        v.setPadding(0, 0, 0, navBarInsets.bottom);
        return windowInsets;
    }

    /**
     * Only the toolbar's top padding changes, to the status bar height; its left, right and bottom
     * padding are kept.
     */
    private static WindowInsetsCompat applyToolbarInset(Toolbar toolbar,
            View v, WindowInsetsCompat windowInsets) {
        Insets statusBarInsets = windowInsets.getInsets(
                WindowInsetsCompat.Type.statusBars());
        toolbar.setPadding(
                toolbar.getPaddingLeft(), statusBarInsets.top,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom()
        );
        // Consuming the insets stops them from reaching the toolbar's children.
        return WindowInsetsCompat.CONSUMED;
    }


    /**
     * The listener stays detached unless the response is a 200 with a body. After a failed reload
     * from onActivityResult, the menu cannot be opened until a later load succeeds.
     */
    protected void loadCoachWebViews() {
        binding.logoView.setOnClickListener(null);
        ApiClient.getInstance().getCoachService()
                .getCoachWebViews().enqueue(new Callback<ArrayList<CoachWebViewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CoachWebViewsModel>> call,
                                   Response<ArrayList<CoachWebViewsModel>> response) {
                // A null body or a non-200 code leaves the previous webViewItems in place.
                if (response.body() != null) {
                    if (response.code() == 200) {
                        webViewItems = response.body();
                        binding.logoView.setOnClickListener(menuClickListener);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CoachWebViewsModel>> call, Throwable t) {
                Logger.log("CoachChatActivity", "onFailure: ");
            }
        });
    }
}
